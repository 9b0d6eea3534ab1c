/*
 * Opens for one device, chosen by the clientId extra, sends it a set-time request at once and
 * shows a 60-second countdown on a loading view until the reply comes. Replies arrive through a
 * MsgViewModel observer. DealWithMsg takes the pending message from CustomApplication under its
 * lock, and DealWithOneMsg parses the header and passes a type-92 reply's state to LoadCompelet.
 * LoadingRunnable re-posts itself each second on the main thread, so it shares the two countdown
 * fields with the LiveData callbacks without a lock.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgSetTime;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.LoadingView;

public class TimeSettingActivity extends AppCompatActivity {
    private String tag = "TimeSettingActivity";
    private int devClientId;
    private CameraDispDev mCameraDispDev = new CameraDispDev();
    /**
     * Runs on first create, or on resume when activityMsgViewModel no longer holds 25.
     * ViewModelProvider gives this activity the same MsgViewModel each time, so removing its
     * observers first leaves one callback. Writing 25 marks this screen as the one registered.
     */
    private void SetMsgViewModel(boolean first){
        if(first||CustomApplication.activityMsgViewModel!= 25) {
            CustomApplication. mTimeSetActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
            CustomApplication. mTimeSetActivityMsgViewModel.getMsgDatModel().removeObservers(this);//one observer per screen
            CustomApplication. mTimeSetActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
                @Override
                public void onChanged(MsgDatModel model) {
                    Log.i(tag,"onChanged");
                    DealWithMsg();
                }
            });
            CustomApplication.activityMsgViewModel=25;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        SetMsgViewModel(true);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras, since getExtras gives null when there are none;
        // a missing clientId key reads as 0.
        devClientId = bundle.getInt("clientId");
        byte data[] = CustomApplication.CameraDispDevFromSDK(devClientId);
        // If the device is not found, mCameraDispDev keeps its defaults and the request below is
        // still sent with its name field.
        if(data==null) {
            Log.i(tag," clientid="+devClientId+"not find");
        }else {
            mCameraDispDev.CameraDispDevToHost(mCameraDispDev, data, 0);
        }
        Log.i(tag,"devName="+mCameraDispDev.appShowName+"showName"+mCameraDispDev.name+
                " clientid="+devClientId+" dbFlags="+mCameraDispDev.dbFlags+
                " hardVer="+mCameraDispDev.hardVer+" softVer="+mCameraDispDev.softVer);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView=(LoadingView)findViewById(R.id.loadingView);
        loadingView.showLoading();

        // 60 one-second ticks of waiting, then 2 ticks to keep a timeout or result on screen
        // before hiding.
        loadWaitCount=60;
        loadDelayCount=2;

        loadingView.setText("等待"+loadWaitCount);

        loadingView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(loadingRunnable,1000);

        MsgSetTime.sendMsgSetTime(mCameraDispDev.name, devClientId);
    }

    private LoadingView loadingView;
    private  int loadWaitCount = 0;
    private  int loadDelayCount = 0;
    /**
     * One tick per second. Example from 60/2 with no reply: the 60th tick brings loadWaitCount to
     * 0 and, since loadDelayCount is 2, shows the timeout; the next two ticks count loadDelayCount
     * to 0 and hide the view. A tick that finds both counts at 0 does nothing and posts nothing.
     */
    class LoadingRunnable implements Runnable {
        @Override
        public void run() {
            if(loadWaitCount>0){
                loadWaitCount--;
                if(loadWaitCount==0){
                    if(loadDelayCount>0){
                        loadingView.setText("超时");
                        loadingView.showFail();
                        new Handler().postDelayed(loadingRunnable,1000);
                    }else {
                        loadingView.setVisibility(View.GONE);
                    }
                }else {
                    loadingView.setText("等待"+loadWaitCount);
                    new Handler().postDelayed(loadingRunnable,1000);
                }
            }else{
                if(loadDelayCount>0){
                    loadDelayCount--;
                    if(loadDelayCount==0){
                        loadingView.setVisibility(View.GONE);
                    }else {
                        new Handler().postDelayed(loadingRunnable,1000);
                    }
                }
            }
        }
    }
    /**
     * Ends the wait early: with loadWaitCount at 0, the tick already posted takes the delay
     * branch, keeps this text up for two ticks, then hides the view. errCode 0 means success; any
     * other value is shown after the failure text.
     */
    void  LoadCompelet(int errCode){
        loadWaitCount=0;
        loadDelayCount=2;
        if(errCode==0){
            loadingView.setText("设置成功");
            loadingView.showSuccess();
        }else {
            loadingView.setText("失败"+errCode);
            loadingView.showFail();
        }
    }
    private TimeSettingActivity.LoadingRunnable loadingRunnable = new TimeSettingActivity.LoadingRunnable();
    //从onresume开始，恢复主动界面，才能接消息
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag,"onResume");

        // Re-registers only if another screen changed activityMsgViewModel meanwhile, then handles
        // any message left waiting for this screen.
        SetMsgViewModel(false);

        DealWithMsg();

    }
    //onDestroy结束，主动界面消失，不再接收消息
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag,"onDestroy");
        // Zeroing both counts makes the next queued tick a no-op that posts nothing more, ending
        // the chain.
        loadWaitCount=0;
        loadDelayCount=0;
    }

    private void DealWithMsg(){

        // A message is taken only when msgToActivity is 25, and oneMsg is cleared under the lock
        // so it is handled once. The lock is released before the wake-up call, which is made
        // either way, and before parsing.
        CustomApplication.mMsgLock.lock();
        byte[] msg=null;
        if(CustomApplication.msgToActivity==25){//netmsg
            msg = CustomApplication.oneMsg;
            CustomApplication.oneMsg=null;
            Log.i(tag,"enum_TimeSetActivity  msgIndex="+CustomApplication.msgIndex);
        }else {
            Log.e(tag,"no to self msg enum_TimeSetActivity"+ CustomApplication.msgToActivity+" msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        CustomApplication.WakeupJavaDealwithJni();
        if(msg!=null){
            DealWithOneMsg(msg);
        }
    }
    private void DealWithOneMsg(byte[] msg){
        // At least 22 bytes are required; the log below reads bytes 0 to 13 and the header starts
        // at offset 0.
        if(msg.length<22){
            Log.w(tag,"msg len error"+msg.length);
            return;
        }
        NetMsgHead1 head1 = new NetMsgHead1();
        Log.i("jni","byte="+msg[0]+","+msg[1]+","+msg[2]+","+msg[3]+","+msg[4]+","+
                msg[5]+","+msg[6]+","+msg[7]+","+msg[8]+","+msg[9]+"msgType"+msg[10]+","+msg[11]+","+msg[12]+","+msg[13]);
        int msgStart = head1.NetMsgHead1ToHost(head1,msg,0);


        // The top bit of msgType is masked off, so 0x8000005C and 0x5C both match the type-92
        // reply below.
        Log.i(tag,"onNativaCallBack  msg="+head1.msgType+","+(head1.msgType&0x7FFFFFFF));


        // 92: reply to the time-set request
        if((head1.msgType&0x7FFFFFFF)== 92){
            MsgSetTime msgSetTime= new MsgSetTime();
            msgSetTime.MsgSetTimeToHost(msgSetTime,msg,msgStart);
            Log.i(tag,"MsgSetTime state="+msgSetTime.state);
            LoadCompelet(msgSetTime.state);
        }else{
            Log.w(tag,"unknow msg="+(head1.msgType&0x7FFFFFFF)+" ,"+head1.msgType);
        }
    }
}
