/*
 * Shows and changes a camera's motion-detection (PIR) settings through an on/off switch and three
 * levels. On creation it loads the camera record for the intent's clientId, registers as message
 * channel 14 and asks for the current level. Replies reach DealWithMsg through the shared view
 * model, and DealWithOneMsg parses type 300 (current state) and type 299 (result of a set). Each
 * user change sends a set request and starts a one-second countdown in LoadingRunnable, which
 * LoadCompelet cuts short when the result arrives. curPirLev and curPirEnable hold the camera's
 * last reported state and decide whether a tap needs sending.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.kyleduo.switchbutton.SwitchButton;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgPirLevel;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.LoadingView;

public class AlarmSettingActivity extends AppCompatActivity {
    private String tag = "AlarmSettingActivity";
    /**
     * Set from the intent extra in onCreate and passed with every request this screen sends to the
     * camera.
     */
    private int clientId = 0;
    /**
     * Stays a default record when the SDK has no data for clientId; its name field goes with each
     * request.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();

    /**
     * Last level the camera reported. It is 0 until the first reply, so before then a tap on any
     * of the three levels sends a request.
     */
    private byte curPirLev = 0;
    /**
     * -1 matches neither value the switch produces (0 or 1), so a toggle before any reply always
     * sends.
     */
    private byte curPirEnable = -1;


    ImageView ivPirLow = null;
    ImageView ivPirMid = null;
    ImageView ivPirHight = null;


    /**
     * Levels sent by the three buttons; upDatePirState maps any reported value back onto one of
     * them by range.
     */
    private final byte pirLowValue = 25;
    private final byte pirMidValue = 50;
    private final byte pirHightValue = 75;
    private LinearLayout ll_pir_set = null;//移动侦测设置
    private LinearLayout ll_alarm_time_set = null;//报警时间设置


    // 14 标识本界面的消息通道
    private void SetMsgViewModel(boolean reWrite) {
        // onCreate passes true to always register. onResume passes false and re-registers only
        // when activityMsgViewModel no longer holds 14, which means another screen claimed the
        // shared channel since.
        if (reWrite || CustomApplication.activityMsgViewModel != 14) {
            CustomApplication.mAlarmSettingActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
            CustomApplication.mAlarmSettingActivityMsgViewModel.getMsgDatModel().removeObservers(this);//one observer per screen
            CustomApplication.mAlarmSettingActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
                @Override
                public void onChanged(MsgDatModel dat) {
                    Log.i(tag, "onChanged");
                    DealWithMsg();
                }
            });
            // Marks this screen as the current owner, so the next onResume skips re-registering.
            CustomApplication.activityMsgViewModel = 14;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        SetMsgViewModel(true);


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
        findViewById(R.id.alarmPoliceProtection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(AlarmSettingActivity.this, AlarmPoliceActivity.class);
                // The next screen receives the same camera id.
                intent.putExtra("clientId", clientId);
                startActivity(intent);

            }
        });

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        sbEnablePir = (SwitchButton) findViewById(R.id.sb_pir_enable);
        sbEnablePir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switch reports a boolean, but the camera takes 1 or 0; the current level is
                // resent unchanged with it.
                byte tmpEn = b ? (byte) 1 : (byte) 0;
                Log.i(tag, "tmpEn=" + tmpEn + " curPirLev=" + curPirLev);
                // Skips sending when the switch only mirrors a state the camera already reported,
                // as when DealWithOneMsg calls setChecked.
                if (curPirEnable != tmpEn) {
                    MsgPirLevel.SendMsgSetPirLevel(clientId, mCameraDispDev.name, curPirLev, tmpEn);
                    loadingView.showLoading();
                    // Allows 60 one-second ticks before the timeout message; loadDelayCount then
                    // gives 2 more ticks to show the outcome before hiding.
                    loadWaitCount = 60;
                    loadDelayCount = 2;
                    loadingView.setText("等待" + loadWaitCount);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingRunnable = new LoadingRunnable();//an older countdown still queued stops at its next tick
                    // The first tick comes after one second, and LoadingRunnable reposts itself
                    // from there.
                    new Handler().postDelayed(loadingRunnable, 1 * 1000);
                }
            }
        });

        ivPirLow = (ImageView) findViewById(R.id.iv_pir_low);
        ivPirLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is drawn at once. If the camera answers with a different level,
                // the 299 reply redraws from the reported value.
                ivPirLow.setImageResource(R.mipmap.ic_pir_select_open);
                ivPirMid.setImageResource(R.mipmap.ic_pir_unselect);
                ivPirHight.setImageResource(R.mipmap.ic_pir_unselect);
                // Setting a level also sends enable 1, so picking one turns detection on.
                if (curPirLev != pirLowValue) {
                    MsgPirLevel.SendMsgSetPirLevel(clientId, mCameraDispDev.name, pirLowValue, (byte) 1);
                    loadingView.showLoading();
                    loadWaitCount = 60;
                    loadDelayCount = 2;
                    loadingView.setText("等待" + loadWaitCount);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingRunnable = new LoadingRunnable();//an older countdown still queued stops at its next tick
                    new Handler().postDelayed(loadingRunnable, 1 * 1000);
                }

            }
        });
        ivPirMid = (ImageView) findViewById(R.id.iv_pir_mid);
        ivPirMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivPirLow.setImageResource(R.mipmap.ic_pir_unselect);
                ivPirMid.setImageResource(R.mipmap.ic_pir_select_open);
                ivPirHight.setImageResource(R.mipmap.ic_pir_unselect);
                if (curPirLev != pirMidValue) {
                    MsgPirLevel.SendMsgSetPirLevel(clientId, mCameraDispDev.name, pirMidValue, (byte) 1);
                    loadingView.showLoading();
                    loadWaitCount = 60;
                    loadDelayCount = 2;
                    loadingView.setText("等待" + loadWaitCount);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingRunnable = new LoadingRunnable();//an older countdown still queued stops at its next tick
                    new Handler().postDelayed(loadingRunnable, 1 * 1000);
                }

            }
        });
        ivPirHight = (ImageView) findViewById(R.id.iv_pir_hight);
        ivPirHight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivPirLow.setImageResource(R.mipmap.ic_pir_unselect);
                ivPirMid.setImageResource(R.mipmap.ic_pir_unselect);
                ivPirHight.setImageResource(R.mipmap.ic_pir_select_open);
                if (curPirLev != pirHightValue) {
                    MsgPirLevel.SendMsgSetPirLevel(clientId, mCameraDispDev.name, pirHightValue, (byte) 1);
                    loadingView.showLoading();
                    loadWaitCount = 60;
                    loadDelayCount = 2;
                    loadingView.setText("等待" + loadWaitCount);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingRunnable = new LoadingRunnable();//an older countdown still queued stops at its next tick
                    new Handler().postDelayed(loadingRunnable, 1 * 1000);
                }

            }
        });
        ll_pir_set = (LinearLayout) findViewById(R.id.ll_pir_set);
        ll_alarm_time_set = (LinearLayout) findViewById(R.id.ll_alarm_time_set);


        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        clientId = bundle.getInt("clientId");
        // The camera record arrives as bytes and is decoded from offset 0 into mCameraDispDev.
        byte[] dat = CustomApplication.CameraDispDevFromSDK(clientId);
        if (dat == null) {
            Log.i(tag, " clientid=" + clientId + "not find");
        } else {
            CameraDispDev.CameraDispDevToHost(mCameraDispDev, dat, 0);
        }


        Log.i(tag, "devName=" + mCameraDispDev.appShowName + "showName" + mCameraDispDev.name + " clientid=" + clientId);


        // Asks for the current state; the type 300 reply fills in the switch and the level
        // buttons.
        MsgPirLevel.SendMsgGetPirLevel(clientId, mCameraDispDev.name);

    }

    private LoadingView loadingView;
    private SwitchButton sbEnablePir = null;

    /**
     * Ticks left before the pending request counts as timed out.
     */
    private int loadWaitCount = 0;
    /**
     * Ticks to keep the result or timeout visible before the loading view is hidden.
     */
    private int loadDelayCount = 0;
    private LoadingRunnable loadingRunnable = new LoadingRunnable();


    /**
     * One-second countdown for a pending request. Without a reply, loadWaitCount runs from 60 down
     * to 0, and the 60th tick shows the timeout and reposts. The next tick takes loadDelayCount
     * from 2 to 1, and the one after takes it to 0 and hides the view. After LoadCompelet zeroes
     * loadWaitCount, only the delay branch runs, so the result stays about two seconds.
     */
    class LoadingRunnable implements Runnable {

        @Override
        public void run() {
            if (this != loadingRunnable) {
                return;
            }
            if (loadWaitCount > 0) {
                loadWaitCount--;
                if (loadWaitCount == 0) {
                    // Timed out with display time left: show failure and keep ticking, so the
                    // delay branch hides it later.
                    if (loadDelayCount > 0) {
                        loadingView.setText("超时");
                        loadingView.showFail();
                        new Handler().postDelayed(loadingRunnable, 1 * 1000);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }

                } else {
                    loadingView.setText("等待" + loadWaitCount);
                    new Handler().postDelayed(loadingRunnable, 1 * 1000);
                }
            } else {
                // Reached once LoadCompelet or onDestroy has zeroed loadWaitCount. With
                // loadDelayCount also 0, as onDestroy leaves it, the tick does nothing and the
                // chain ends.
                if (loadDelayCount > 0) {
                    loadDelayCount--;
                    if (loadDelayCount == 0) {
                        loadingView.setVisibility(View.GONE);
                    } else {
                        new Handler().postDelayed(loadingRunnable, 1 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Receives the state field of a type 299 reply. 0 means success; any other value is shown,
     * e.g. 3 gives "失败3". Zeroing loadWaitCount moves the queued tick into its delay branch, which
     * hides the view two ticks later.
     */
    void LoadCompelet(int ret) {
        loadWaitCount = 0;
        loadDelayCount = 2;
        if (ret == 0) {
            loadingView.setText("设置成功");
            loadingView.showSuccess();
        } else {
            loadingView.setText("失败" + ret);
            loadingView.showFail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag, "onResume");
        // false keeps the existing observer unless another screen took the channel in the
        // meantime.
        SetMsgViewModel(false);
        // Picks up a message that arrived for this screen while it was not resumed.
        DealWithMsg();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        Log.i(tag, "onDestroy");
        // With both counters at 0, the next queued tick of LoadingRunnable falls through every
        // branch and posts nothing.
        loadWaitCount = 0;
        loadDelayCount = 0;

    }

    /**
     * Maps a reported level onto a button by range: up to 25 is low (negative bytes included), 26
     * to 50 is mid and anything above is high. For example, 40 selects mid and 60 selects high.
     */
    private void upDatePirState(byte pirLevel) {
        ivPirLow.setImageResource(R.mipmap.ic_pir_unselect);
        ivPirMid.setImageResource(R.mipmap.ic_pir_unselect);
        ivPirHight.setImageResource(R.mipmap.ic_pir_unselect);
        if (pirLevel <= pirLowValue) {
            ivPirLow.setImageResource(R.mipmap.ic_pir_select_open);
        } else if (pirLevel <= pirMidValue) {
            ivPirMid.setImageResource(R.mipmap.ic_pir_select_open);

        } else {
            ivPirHight.setImageResource(R.mipmap.ic_pir_select_open);
        }
    }

    private void DealWithMsg() {
        byte[] dealwithMsg = null;
        // The lock guards the single shared slot. The message is taken only if it is addressed to
        // channel 14, and the slot is cleared so it is handled once.
        CustomApplication.mMsgLock.lock();
        if (CustomApplication.msgToActivity == 14) {
            dealwithMsg = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag, "AlarmSettingActivity  msgIndex=" + CustomApplication.msgIndex);
        } else {
            Log.e(tag, "no to self msg AlarmSettingActivity" + CustomApplication.msgToActivity + " msgIndex=" + CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();

        // Runs after the lock is released, whether or not a message was taken; the message itself
        // is parsed outside the lock.
        CustomApplication.WakeupJavaDealwithJni();
        if (dealwithMsg != null) {

            DealWithOneMsg(dealwithMsg);
        }
    }

    private void DealWithOneMsg(byte[] msg) {
        // Anything shorter than 22 bytes is dropped before the header is parsed.
        if (msg.length < 22) {
            Log.w(tag, "msg len error" + msg.length);
            return;
        }
        NetMsgHead1 head = new NetMsgHead1();
        Log.i("jni", "byte=" + msg[0] + "," + msg[1] + "," + msg[2] + "," + msg[3] + "," + msg[4] + "," + msg[5] + "," + msg[6] + "," + msg[7] + "," + msg[8] + "," + msg[9] + "msgType" + msg[10] + "," + msg[11] + "," + msg[12] + "," + msg[13]);

        // The returned offset marks where the message body starts and is handed to the body
        // decoder.
        int offset = NetMsgHead1.NetMsgHead1ToHost(head, msg, 0);
        Log.i(tag, "onNativaCallBack AlarmSettingActivity msg=" + head.msgType + "," + (head.msgType & 0x7fffffff));
        // The top bit of msgType is masked off before matching, so a type with that bit set, e.g.
        // 0x8000012C, still matches 300.
        switch (head.msgType & 0x7fffffff) {
            case 300: {//获取移动侦测等级
                MsgPirLevel recMsgPirLeve = new MsgPirLevel();
                MsgPirLevel.MsgPirLevelToHost(recMsgPirLeve, msg, offset);
                Log.i(tag, "name=" + recMsgPirLeve.name + " pirLevel=" + recMsgPirLeve.pirLevel + " pirEnable=" + recMsgPirLeve.pirEnable);
                // Stored before setChecked, so the switch listener sees a matching state and sends
                // nothing.
                curPirEnable = recMsgPirLeve.pirEnable;
                curPirLev = recMsgPirLeve.pirLevel;
                upDatePirState(recMsgPirLeve.pirLevel);
                if (recMsgPirLeve.pirEnable != 0) {
                    sbEnablePir.setChecked(true);
                    ll_pir_set.setVisibility(View.VISIBLE);
                    ll_alarm_time_set.setVisibility(View.VISIBLE);
                } else {
                    ll_pir_set.setVisibility(View.GONE);
                    ll_alarm_time_set.setVisibility(View.GONE);
                    sbEnablePir.setChecked(false);
                }
            }
            break;
            case 299: {//设置移动侦测等级结果
                MsgPirLevel recMsgPirLeve = new MsgPirLevel();
                MsgPirLevel.MsgPirLevelToHost(recMsgPirLeve, msg, offset);
                Log.i(tag, "name=" + recMsgPirLeve.name + " pirLevel=" + recMsgPirLeve.pirLevel + " pirEnable=" + recMsgPirLeve.pirEnable);
                curPirEnable = recMsgPirLeve.pirEnable;
                curPirLev = recMsgPirLeve.pirLevel;
                upDatePirState(recMsgPirLeve.pirLevel);
                sbEnablePir.setChecked(curPirEnable != 0);//a failed set shows the camera's switch again; the listener sends nothing
                if (curPirEnable != 0) {
                    ll_pir_set.setVisibility(View.VISIBLE);
                    ll_alarm_time_set.setVisibility(View.VISIBLE);
                } else {
                    ll_pir_set.setVisibility(View.GONE);
                    ll_alarm_time_set.setVisibility(View.GONE);
                }
                // Ends the countdown with the camera's result code.
                LoadCompelet(recMsgPirLeve.state);
            }
            break;
            default:
                // Any other type goes to the application-wide handler.
                Log.w(tag, "no support " + (head.msgType & 0x7fffffff));
                CustomApplication.UnknowMsgDealwith(head, msg);
                break;
        }

    }


}
