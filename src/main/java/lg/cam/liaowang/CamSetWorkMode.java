/*
 * Shows a camera's work mode as two selectable icons, sends a request to change it, and runs a
 * countdown overlay until the camera replies. onCreate loads the device record for the intent's
 * client id, registers an observer on a shared message LiveData and sends a get request. Replies
 * are pulled from CustomApplication's single pending-message slot by DealWithMsg and decoded in
 * DealWithOneMsg. A tap sets the chosen mode, sends it and starts a LoadingRunnable chain on the
 * main thread; a set reply or the timeout ends the wait, and the runnable hides the overlay a
 * couple of ticks later. The click handlers, the reply handling and the runnable all share
 * loadWaitCount, loadDelayCount and loadingRunnable.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgDevWorkMode;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.LoadingView;

public class CamSetWorkMode extends AppCompatActivity {
    private static String tag = "CamSetWorkMode";
    /**
     * Filled from the SDK bytes for devClientId in onCreate; if the lookup returns null it stays
     * default-constructed, and its name is still used in the requests.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();
    private int devClientId;
    private LoadingView loadingView;
    private ImageView ivWorkModeLow = null;
    private ImageView ivWorkModeHight = null;
    private TextView back = null;

    /**
     * Mode last confirmed by a camera reply with state 0; stays -1 until such a reply arrives.
     */
    private byte workMode = -1;
    /**
     * Mode the user last picked. A tap on the icon already picked is ignored, and a failed set
     * reply resets this to workMode.
     */
    private byte optionworkMode = -1;
    /**
     * Seconds of waiting left. LoadingRunnable counts it down, and it reaches 0 either by timeout
     * or through LoadCompelet.
     */
    private int loadWaitCount = 0 ;
    /**
     * Ticks to keep the result or timeout shown after the wait ends before the overlay is hidden;
     * 0 means no further ticks.
     */
    private int loadDelayCount = 0 ;
    private LoadingRunnable loadingRunnable = new LoadingRunnable();

    /**
     * Registers this activity's observer and records 20 in CustomApplication.activityMsgViewModel.
     * With forceReregister false it does nothing unless another screen has since stored a
     * different value, so onResume re-attaches only after another screen took over.
     */
    private void SetMsgViewModel(boolean forceReregister) {
        if (forceReregister || CustomApplication.activityMsgViewModel != 20) {
            CustomApplication.mCamSetWorkModeMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
            CustomApplication.mCamSetWorkModeMsgViewModel.getMsgDatModel().removeObservers(this);//one observer per screen
            CustomApplication.mCamSetWorkModeMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
                @Override
                public void onChanged(MsgDatModel msgDatModel) {
                    Log.i(tag, "onChanged");
                    DealWithMsg();
                }
            });
            CustomApplication.activityMsgViewModel = 20;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setworkmode);
        // Forced, so a new instance always attaches its own observer even if the shared value
        // already holds 20 from an earlier instance.
        SetMsgViewModel(true);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        devClientId = bundle.getInt("clientId");
        byte[] mCameraDispDevByte = CustomApplication.CameraDispDevFromSDK(devClientId);
        if (mCameraDispDevByte == null) {
            Log.i(tag, " clientid=" + devClientId + "not find");
        } else {
            CameraDispDev.CameraDispDevToHost(mCameraDispDev, mCameraDispDevByte, 0);
        }
        Log.i(tag, "devName=" + mCameraDispDev.appShowName + "showName" + mCameraDispDev.name + " clientid=" + devClientId + " dbFlags=" + mCameraDispDev.dbFlags + " hardVer=" + mCameraDispDev.hardVer +
                " softVer=" + mCameraDispDev.softVer);

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        ivWorkModeLow = (ImageView)findViewById(R.id.iv_workmode_low);
        ivWorkModeLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: both fields start at -1, so the first tap here sends mode 0,
                // shows 60 seconds of waiting and queues the first tick one second later.
                if( optionworkMode != 0) {
                    optionworkMode = 0;
                    setWorkMode(optionworkMode);
                    MsgDevWorkMode.sendMsgSetDevWorkMode(mCameraDispDev.name, devClientId, optionworkMode);

                    loadingView.showLoading();
                    loadWaitCount = 60 ;
                    loadDelayCount = 2 ;
                    loadingView.setText("等待"+ loadWaitCount);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingRunnable = new LoadingRunnable();//an older countdown still queued stops at its next tick
                    new Handler().postDelayed(loadingRunnable,1000);
                }
            }
        });
        ivWorkModeHight = (ImageView)findViewById(R.id.iv_workmode_hight);
        ivWorkModeHight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( optionworkMode != 1) {
                    optionworkMode = 1;
                    setWorkMode(optionworkMode);
                    MsgDevWorkMode.sendMsgSetDevWorkMode(mCameraDispDev.name, devClientId, optionworkMode);

                    loadingView.showLoading();
                    loadWaitCount = 60 ;
                    loadDelayCount = 2 ;
                    loadingView.setText("等待"+ loadWaitCount);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingRunnable = new LoadingRunnable();//an older countdown still queued stops at its next tick
                    new Handler().postDelayed(loadingRunnable,1000);
                }
            }
        });

        back = (TextView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CamSetWorkMode.this.finish();
            }
        });

        // Sent last, once every view that DealWithOneMsg updates is bound; the reply comes back
        // through the observer and DealWithMsg.
        MsgDevWorkMode.sendMsgGetDevWorkMode(mCameraDispDev.name, devClientId);
    }
    /**
     * Mode 0 selects the low icon; every other value, not only 1, selects the high one.
     */
    private void setWorkMode(int mode){
        if( mode == 0 ){
            ivWorkModeLow.setImageResource(R.mipmap.ic_pir_select_open);
            ivWorkModeHight.setImageResource(R.mipmap.ic_pir_unselect);
        }else{
            ivWorkModeLow.setImageResource(R.mipmap.ic_pir_unselect);
            ivWorkModeHight.setImageResource(R.mipmap.ic_pir_select_open);
        }
    }

    /**
     * Called from a set reply. Zeroing loadWaitCount makes the next queued LoadingRunnable tick
     * take its delay branch, so with loadDelayCount at 2 the success or failure text stays up for
     * about two ticks before the overlay hides. A nonzero state is appended to the failure text.
     */
    void LoadCompelet(int state) {
        loadWaitCount = 0 ;
        loadDelayCount = 2 ;
        if (state == 0) {
            loadingView.setText("设置成功");
            loadingView.showSuccess();
        } else {
            String s = "失败" + state ;
            loadingView.setText(s);
            loadingView.showFail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag, "onResume");
        // Re-attaches only if another screen changed the shared value while this one was in the
        // background. DealWithMsg then picks up a message that may have been queued meanwhile.
        SetMsgViewModel(false);
        DealWithMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy workMode="+workMode+" optionworkMode="+optionworkMode);
        // Zeroing both counters makes any tick still queued fall through without posting again, so
        // the chain ends.
        loadWaitCount = 0 ;
        loadDelayCount = 0 ;
    }

    /**
     * The shared slot holds one message, with its target id beside it. The message is taken only
     * when that id is 20, and the slot is cleared under the lock so the message is handled once.
     * Decoding runs after unlocking, and WakeupJavaDealwithJni is called whether or not a message
     * was taken.
     */
    private void DealWithMsg() {
        byte[] tmsg = null;
        CustomApplication.mMsgLock.lock();
        if (CustomApplication.msgToActivity == 20) {
            // take the pending message addressed to this activity
            tmsg = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag, "enum_CamSetWorkMode  msgIndex=" + CustomApplication.msgIndex);
        } else {
            Log.e(tag, "no to self msg enum_CamSetWorkMode" + CustomApplication.msgToActivity + " msgIndex=" + CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        CustomApplication.WakeupJavaDealwithJni();

        if(tmsg != null){
            DealWithOneMsg(tmsg);
        }
    }

    private void DealWithOneMsg(byte[] msgdata) {

        // Messages under 22 bytes are dropped before the header is read; the byte dump below reads
        // only indexes 0 to 13.
        if (msgdata.length < 22) {
            Log.w(tag, "msg len error" + msgdata.length);
            return;
        }

        NetMsgHead1 pMsgHead = new NetMsgHead1();
        Log.i("jni", "byte=" + msgdata[0] + "," + msgdata[1] + "," + msgdata[2] + "," + msgdata[3] + "," + msgdata[4] + "," + msgdata[5] + "," + msgdata[6] + ","
                + msgdata[7] + "," + msgdata[8] + "," + msgdata[9] + "msgType" + msgdata[10] + "," + msgdata[11] + "," + msgdata[12] + "," + msgdata[13]);
        // Returns the offset where the body starts, which the body decoders below take as their
        // start.
        int index = NetMsgHead1.NetMsgHead1ToHost(pMsgHead, msgdata, 0);

        Log.i(tag, "onNativaCallBack CamSetActivity2 msg=" + pMsgHead.msgType + "," + (pMsgHead.msgType& 0x7FFFFFFF));
        // The top bit is masked off, so a type of 0x80000132 lands on case 306 just as 0x132 does.
        switch (pMsgHead.msgType& 0x7FFFFFFF) {
            case 306: {
                MsgDevWorkMode pMsgDevWorkMode = new MsgDevWorkMode();
                MsgDevWorkMode.MsgDevWorkModeToHost(pMsgDevWorkMode, msgdata, index);
                Log.i(tag, "Msg_GetDevWorkMode state=" + pMsgDevWorkMode.state+","+pMsgDevWorkMode.workMode);
                // A get reply changes the icons only when its state is 0; a reported mode of -1 is
                // shown as mode 0.
                if( pMsgDevWorkMode.state == 0) {
                    if (pMsgDevWorkMode.workMode == -1) {
                        pMsgDevWorkMode.workMode = 0;
                        Log.w(tag, "pMsgDevWorkMode.workMode ==-1");
                    }
                    setWorkMode(pMsgDevWorkMode.workMode);
                    workMode = pMsgDevWorkMode.workMode;
                }
            }
            break;
            case 305: {
                MsgDevWorkMode pMsgDevWorkMode = new MsgDevWorkMode();
                MsgDevWorkMode.MsgDevWorkModeToHost(pMsgDevWorkMode, msgdata, index);
                Log.i(tag, "Msg_SetDevWorkMode state=" + pMsgDevWorkMode.state+","+pMsgDevWorkMode.workMode);
                if( pMsgDevWorkMode.state == 0) {
                    if (pMsgDevWorkMode.workMode == -1) {
                        pMsgDevWorkMode.workMode = 0;
                        Log.w(tag, "pMsgDevWorkMode.workMode ==-1");
                    }
                    setWorkMode(pMsgDevWorkMode.workMode);
                    workMode = pMsgDevWorkMode.workMode;
                }
                if (pMsgDevWorkMode.state != 0) {//not applied: show the camera's mode again, so the user can pick a mode again
                    // Example: if no successful reply ever arrived, workMode is still -1, so both
                    // icons show unselected and either icon can be tapped again.
                    optionworkMode = workMode;
                    ivWorkModeLow.setImageResource(workMode == 0 ? R.mipmap.ic_pir_select_open : R.mipmap.ic_pir_unselect);
                    ivWorkModeHight.setImageResource(workMode > 0 ? R.mipmap.ic_pir_select_open : R.mipmap.ic_pir_unselect);
                }
                // Ends the wait for both outcomes; LoadCompelet sets up the short delay before the
                // overlay hides.
                LoadCompelet(pMsgDevWorkMode.state);
            }
            break;
            default:
                Log.w(tag, "no support " + (pMsgHead.msgType& 0x7FFFFFFF));
                // Any other type is passed, with its header, to the application-wide handler.
                CustomApplication.UnknowMsgDealwith(pMsgHead,msgdata);
        }
    }

    // Counts down the wait once a second, then keeps the result shown briefly before hiding the loading view.
    class LoadingRunnable implements Runnable {
        @Override
        public void run()   {
            // Only the runnable currently stored in loadingRunnable acts. Replaced ones return
            // here without posting again, so each tap leaves one live chain.
            if (this != loadingRunnable) {
                return;
            }
            // Trace after a tap: the wait counts down from 60, one per tick. If it reaches 0 with
            // loadDelayCount at 2, the timeout text shows and the chain posts again. The next two
            // ticks take the outer else branch, where 2 goes to 1 and posts again, then 1 goes to
            // 0 and hides, so the timeout stays shown for about two seconds.
            if( loadWaitCount >  0 ){
                loadWaitCount-- ;
                if( loadWaitCount == 0 ) {
                    if (loadDelayCount > 0) {
                        loadingView.setText("超时");
                        loadingView.showFail();
                        new Handler().postDelayed(loadingRunnable,1000);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                }else {
                    String s = "等待"+ loadWaitCount;
                    loadingView.setText(s);
                    new Handler().postDelayed(loadingRunnable,1000);
                }
            }else{
                // With both counters at 0, as after onDestroy, the tick does nothing and the chain
                // ends.
                if( loadDelayCount > 0 ) {
                    loadDelayCount-- ;
                    if( loadDelayCount  == 0 ){
                        loadingView.setVisibility(View.GONE);
                    }else{
                        new Handler().postDelayed(loadingRunnable,1000);
                    }
                }
            }
        }
    }

}
