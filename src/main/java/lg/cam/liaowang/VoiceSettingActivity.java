/*
 * Lets the user read and change a camera device's speaker and microphone volume with two seek
 * bars. onCreate registers an observer on a shared MsgViewModel, decodes the device record for the
 * intent's clientId, and sends a get-volume request. Replies are byte messages that DealWithMsg
 * takes from CustomApplication under its lock, and DealWithOneMsg dispatches them by message type.
 * A 304 reply fills the bars and the cached micVoice/speekVoice. Confirm sends a set request only
 * once those values are known and only if one changed. A one-second LoadingRunnable chain then
 * counts down until a 303 reply reaches LoadCompelet or the wait runs out.
 */
package lg.cam.liaowang;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgDevVoice;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.LoadingView;

public class VoiceSettingActivity extends AppCompatActivity {
    private String tag = "VoiceSettingActivity";
    private int devClientId = 0;
    /**
     * Starts as a default instance and is filled in place by CameraDispDevToHost; its name goes
     * into every request this activity sends.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();
    private LoadingView loadingView;
    private SeekBar speekSeekBar = null;
    private SeekBar listionSeekBar = null;
    private TextView tvSpeekValue = null;
    private TextView tvListionValue = null;
    private Button bt_confirm = null;
    /**
     * Seconds left to wait for the set reply; while it is above zero each tick shows the
     * countdown.
     */
    private int loadWaitCount = 0;
    /**
     * Ticks the result or timeout text stays visible before the loading view is hidden.
     */
    private int loadDelayCount = 0;
    /**
     * One instance is reposted on every tick, so the chain reads and writes the two counters
     * above.
     */
    private LoadingRunnable loadingRunnable = new LoadingRunnable();
    /**
     * -1 means no volume reply has arrived yet, and confirm sends nothing while micVoice is -1; a
     * 304 reply always sets both values, a 303 reply only on state 0, and confirm sets them to
     * what it sends.
     */
    private byte micVoice = -1;
    private byte speekVoice = -1;
    // 18 identifies this activity as the message receiver
    private void SetMsgViewModel(boolean force){
        if(!force){
            if (CustomApplication.activityMsgViewModel == 18) {
                return;
            }
        }
        // ViewModelProvider(this) scopes the model to this activity, and the static field shares
        // it through CustomApplication; observe(this, ...) ties delivery to this activity's
        // lifecycle.
        CustomApplication.mVoiceSettingActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
        CustomApplication.mVoiceSettingActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
            @Override
            public void onChanged(MsgDatModel msgDatModel) {
                Log.i(tag,"onChanged");
                DealWithMsg();
            }
        });
        CustomApplication.activityMsgViewModel = 18;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_setting);
        SetMsgViewModel(true);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Precondition: the intent must carry extras, and getInt yields 0 when the "clientId" key
        // is absent.
        devClientId = getIntent().getExtras().getInt("clientId");
        byte[] disByte = CustomApplication.CameraDispDevFromSDK(devClientId);
        // When the SDK has no record, mCameraDispDev keeps its default values and those are still
        // used in the requests below.
        if (disByte == null) {
            Log.i(tag, " clientid=" + devClientId + "not find");
        } else {
            CameraDispDev.CameraDispDevToHost(mCameraDispDev, disByte, 0);
        }
        Log.i(tag, "devName=" + mCameraDispDev.appShowName + "showName" + mCameraDispDev.name + " clientid=" + devClientId);
        speekSeekBar = (SeekBar)findViewById(R.id.seekbar_loadsperker);
        speekSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSpeekValue.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        listionSeekBar = (SeekBar)findViewById(R.id.seekbar_mic);
        listionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvListionValue.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        loadingView = (LoadingView)findViewById(R.id.loadingView);
        bt_confirm = (Button)findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != loadingView){
                    if(loadingView.getVisibility()==View.GONE) {
                        // The byte cast keeps the low 8 bits, so progress 0 to 127 passes
                        // unchanged and larger values would turn negative.
                        byte speekVoiceTemp = (byte) speekSeekBar.getProgress();
                        byte micVoiceTemp = (byte) listionSeekBar.getProgress();
                        // Example: cached speaker 7 and mic 5, with the user moving the speaker to
                        // 9, sends (5, 9); unchanged bars, or micVoice still -1, send nothing and
                        // show no loading view.
                        if ((micVoice != -1) && ((speekVoice != speekVoiceTemp) || (micVoice != micVoiceTemp) )) {
                            speekVoice = (byte) speekSeekBar.getProgress();
                            micVoice = (byte) listionSeekBar.getProgress();
                            Log.i(tag, "sendMsgSetDevVoice" + speekVoice + "," + micVoice);
                            MsgDevVoice.sendMsgSetDevVoice(mCameraDispDev.name, devClientId, micVoice, speekVoice);
                            loadingView.showLoading();
                            // 60 one-second ticks of waiting, then 2 ticks in which the timeout
                            // text stays up.
                            loadWaitCount = 60;
                            loadDelayCount = 2;

                            loadingView.setText("等待"+loadWaitCount);
                            loadingView.setVisibility(View.VISIBLE);
                            // The first tick runs after one second; each tick posts the next one
                            // itself.
                            new Handler().postDelayed(loadingRunnable,1000);
                        }
                    }
                }
            }
        });
        // The seek bar listeners above write to these views, so the views must be found before any
        // progress change.
        tvSpeekValue = (TextView)findViewById(R.id.tv_loadsperker);
        tvListionValue = (TextView)findViewById(R.id.tv_mic);

        // The 304 reply to this request fills in the bars and unlocks confirm.
        MsgDevVoice.sendMsgGetDevVoice(mCameraDispDev.name, devClientId);
    }
    /**
     * errCode is the device state: 0 is success, and anything else is shown as failure with its
     * code. Zeroing loadWaitCount switches the running tick chain to its final 2 ticks, so the
     * result stays up about 2 seconds.
     */
    void LoadCompelet(int errCode){
        loadWaitCount = 0;
        loadDelayCount = 2;
        if(errCode == 0){
            loadingView.setText("设置成功");
            loadingView.showSuccess();
        }else{
            loadingView.setText("失败"+errCode);
            loadingView.showFail();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag, "onResume");
        SetMsgViewModel(false);
        // Handles a message that may have been stored while the activity was inactive; if the
        // observer also fires, the second call finds oneMsg already null and does nothing.
        DealWithMsg();
    }
    /**
     * 销毁活动
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy");
        // With both counters zero any pending tick falls through both branches, so the chain ends
        // without touching the views.
        loadWaitCount = 0;
        loadDelayCount = 0;
    }

    private void DealWithMsg() {
        byte[] oneMsg = null;
        // oneMsg is taken and cleared under the lock so each message is handled once; it is
        // handled only after the lock is released.
        CustomApplication.mMsgLock.lock();
        if (CustomApplication.msgToActivity == 18) {//给本activity
            oneMsg = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag, "enum_VoiceSettingActivity  msgIndex=" + CustomApplication.msgIndex);
        } else {
            Log.e(tag, "no to self msg enum_VoiceSettingActivity" + CustomApplication.msgToActivity +" msgIndex=" + CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        // Called whether or not a message addressed to this activity was taken.
        CustomApplication.WakeupJavaDealwithJni();
        if (oneMsg != null) {
            DealWithOneMsg(oneMsg);
        }
    }

    private void DealWithOneMsg(byte[] oneMsg) {
        // Messages shorter than 22 bytes are dropped with a warning before any header parsing.
        if (oneMsg.length < 22) {
            Log.w(tag, "msg len error" + oneMsg.length);
            return;
        }
        NetMsgHead1 netMsgHead = new NetMsgHead1();

        Log.i("jni", "byte="+oneMsg[0]+","+oneMsg[1]+","+oneMsg[2]+","+oneMsg[3]+","+oneMsg[4]+","+oneMsg[5]+","
                +oneMsg[6]+","+oneMsg[7]+","+oneMsg[8]+","+oneMsg[9]+"msgType"+oneMsg[10]+","+oneMsg[11]+","+oneMsg[12]+","+oneMsg[13]);

        // The returned index is the offset just past the header, where the message body starts.
        int index = NetMsgHead1.NetMsgHead1ToHost(netMsgHead, oneMsg, 0);

        Log.i(tag, "onNativaCallBack  msg=" + netMsgHead.msgType+","+(netMsgHead.msgType & 0x7FFFFFFF));
        // The mask clears the top bit before matching, e.g. 0x8000012F & 0x7FFFFFFF = 0x12F = 303,
        // so both forms reach the same case.
        switch (netMsgHead.msgType & 0x7FFFFFFF) {
            case 303: {// Msg_SetDevVoice
                MsgDevVoice devVoice = new MsgDevVoice();
                MsgDevVoice.MsgDevVoiceToHost(devVoice, oneMsg, index);
                Log.i(tag,"Msg_SetDevVoice state="+devVoice.state );
                // A failed set keeps the old cached values, so the next confirm compares against
                // the last values the device reported.
                if(devVoice.state == 0){
                    micVoice = devVoice.micVoice;
                    speekVoice = devVoice.speekVoice;
                }
                // Runs on failure too, showing the fail state with the device's code.
                LoadCompelet(devVoice.state );
            }
                break;
            case 304: {// Msg_GetDevVoice
                MsgDevVoice devVoice = new MsgDevVoice();
                MsgDevVoice.MsgDevVoiceToHost(devVoice, oneMsg, index);
                Log.i(tag,"Msg_GetDevVoice state="+devVoice.state );
                // A get reply is applied whatever its state, which also sets micVoice and so
                // allows confirm to send.
                micVoice = devVoice.micVoice;
                speekVoice = devVoice.speekVoice;

                speekSeekBar.setProgress(speekVoice);
                listionSeekBar.setProgress(micVoice);
                // The labels are set directly as well as through the seek bar listeners.
                tvSpeekValue.setText("" + speekVoice);
                tvListionValue.setText("" + micVoice);
            }
            break;
            default:
                Log.w(tag, "unknow msg=" + (netMsgHead.msgType & 0x7FFFFFFF)+" ,"+netMsgHead.msgType);
                break;

        }
    }

    /**
     * Each tick first counts loadWaitCount down, posting again while it is above zero; when it
     * reaches zero it shows the timeout text, and from then on loadDelayCount counts down and the
     * view is hidden at zero. Example: after LoadCompelet sets wait 0 and delay 2, the next tick
     * makes delay 1 and posts, and the tick after makes it 0 and hides the view. A timeout shows
     * the same way for about 2 seconds.
     */
    class LoadingRunnable implements Runnable {
        @Override
        public void run() {
            if(loadWaitCount > 0){
                loadWaitCount--;
                if(loadWaitCount != 0){
                    loadingView.setText("等待"+loadWaitCount);
                    new Handler().postDelayed(loadingRunnable,1000);
                }else{//超时关闭
                    if(loadDelayCount > 0){
                        loadingView.setText("超时");
                        loadingView.showFail();
                        new Handler().postDelayed(loadingRunnable,1000);
                    }else{
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }else if(loadDelayCount > 0) {
                loadDelayCount--;
                if (loadDelayCount == 0) {//超时关闭
                    loadingView.setVisibility(View.GONE);
                } else {
                    new Handler().postDelayed(loadingRunnable, 1000);
                }
            }
        }
    }
}
