/*
 * Reads a device's video flip bits and lets the user change them with two switches and a confirm
 * button. On open it sends a get request; the type-106 reply sets flit and the switches. Confirm
 * sends a set request only when the bits changed and no countdown is showing, saving the previous
 * bits in oldFlit. A type-100 failure or a 60-second timeout puts them back through restoreFlit.
 * Messages flow as on the other screens: an observer calls DealWithMsg, which takes the pending
 * message under CustomApplication's lock.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.kyleduo.switchbutton.SwitchButton;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgVideoFlit;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.LoadingView;

public class VideoFlitActivity  extends AppCompatActivity  {
    private final String tag="VideoFlitActivity";
    private int devClientId = 0;
    private CameraDispDev mCameraDispDev = new CameraDispDev();
    /**
     * Registers on first create, or on resume when activityMsgViewModel no longer holds 19, the
     * value this screen writes to mark itself registered.
     */
    private void SetMsgViewModel(boolean first){
        if(first||CustomApplication.activityMsgViewModel!= 19) {
            CustomApplication.mVideoFlitActivityMsgViewModel  = new ViewModelProvider(this).get(MsgViewModel.class);
            CustomApplication.mVideoFlitActivityMsgViewModel.getMsgDatModel().removeObservers(this);//one observer per screen
            CustomApplication.mVideoFlitActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
                @Override
                public void onChanged(MsgDatModel model) {
                    Log.i(tag,"onChanged");
                    DealWithMsg();
                }
            });
            CustomApplication.activityMsgViewModel=19;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_flit);
        SetMsgViewModel(true);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras; a missing clientId key reads as 0.
        devClientId = bundle.getInt("clientId");
        byte data[] = CustomApplication.CameraDispDevFromSDK(devClientId);
        if(data==null) {
            Log.i(tag," clientid="+devClientId+"not find");
        }else {
            mCameraDispDev.CameraDispDevToHost(mCameraDispDev, data, 0);
        }
        Log.i(tag,"devName="+mCameraDispDev.appShowName+"showName"+mCameraDispDev.name+
                " clientid="+devClientId);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftRight = (SwitchButton) findViewById(R.id.videoFlitLeftRight);
        upDown = (SwitchButton)findViewById(R.id.videoFlitTopBottom);

        // flit stays -1 and the switches keep their layout state until the type-106 reply to this
        // request.
        MsgVideoFlit.sendMsgGetVideoFlit(mCameraDispDev.name, devClientId);

        loadingView=(LoadingView)findViewById(R.id.loadingView);

        bt_confirm=(Button)findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a countdown or result is still showing, so only one set request is
                // outstanding at a time.
                if(loadingView==null||loadingView.getVisibility() != View.GONE){
                    return;
                }
                // Bit 0x01 is left-right and 0x02 top-bottom. Example: flit 1 with top-bottom
                // turned on gives new_Flit 3, so oldFlit becomes 1 and 3 is sent. Nothing is sent
                // before the get reply (flit -1) or when the bits are unchanged.
                byte new_Flit=0;
                if(leftRight.isChecked()) {
                    new_Flit=0x01;
                }
                if(upDown.isChecked()){
                    new_Flit|=0x02;
                }
                if(flit!=-1&&new_Flit!=flit){
                    oldFlit=flit;//put back by restoreFlit if the set fails or times out
                    flit=new_Flit;
                    Log.i(tag,"sendMsgSetVideoFlit"+flit);
                    MsgVideoFlit.sendMsgSetVideoFlit(mCameraDispDev.name,devClientId,flit);

                    loadingView.showLoading();

                    // 60 ticks to wait for the reply, then 2 ticks to show the outcome.
                    loadWaitCount=60;
                    loadDelayCount=2;

                    loadingView.setText("等待"+loadWaitCount);

                    loadingView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(loadingRunnable,1000);
                }

            }
        });
    }

    private SwitchButton leftRight;
    private SwitchButton upDown;
    private Button bt_confirm=null;
    /**
     * -1 until the device's current bits arrive in a type-106 reply.
     */
    private byte flit=-1;
    private LoadingView loadingView;
    private  int loadWaitCount = 0;
    private  int loadDelayCount = 0;

    /**
     * Ticks once a second on the main thread. With 60/2 and no reply, the 60th tick shows the
     * timeout and calls restoreFlit, and two more ticks hide the view. A tick that finds both
     * counts at 0 hides the view and posts nothing, which is how zeroing them in onDestroy ends
     * the chain.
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
                        restoreFlit();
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
                }else {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Cuts the wait short; the tick already posted then runs the 2-tick delay branch and hides the
     * view. Restoring the bits on failure is left to the caller.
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
    private LoadingRunnable loadingRunnable = new LoadingRunnable();
    /**
     * Bits in force before the last confirm; restoreFlit copies them back.
     */
    private byte oldFlit=-1;

    // The device kept its value: flit and the switches show it again, and confirm can send the
    // same change again.
    private void restoreFlit(){
        flit=oldFlit;
        leftRight.setChecked((flit&0x01)!=0);
        upDown.setChecked((flit&0x02)!=0);
    }

    //从onresume开始，恢复主动界面，才能接消息
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag,"onResume");

        SetMsgViewModel(false);

        // Handles any reply that reached this screen while it was not resumed.
        DealWithMsg();
    }
    //onDestroy结束，主动界面消失，不再接收消息
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag,"onDestroy");
        loadWaitCount=0;
        loadDelayCount=0;
    }

    private void DealWithMsg(){

        // Takes oneMsg only when msgToActivity is 19 and clears it under the lock so it is handled
        // once. The wake-up call is made either way, and parsing runs after unlock.
        CustomApplication.mMsgLock.lock();
        byte[] msg=null;
        if(CustomApplication.msgToActivity==19){//netmsg
            msg = CustomApplication.oneMsg;
            CustomApplication.oneMsg=null;
            Log.i(tag,"enum_VideoFlitActivity  msgIndex="+CustomApplication.msgIndex);
        }else {
            Log.e(tag,"no to self msg enum_VideoFlitActivity"+ CustomApplication.msgToActivity+" msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        CustomApplication.WakeupJavaDealwithJni();
        if(msg!=null){
            DealWithOneMsg(msg);
        }
    }
    private void DealWithOneMsg(byte[] msg){
        // At least 22 bytes; the log reads bytes 0 to 13 and the header begins at offset 0.
        if(msg.length<22){
            Log.w(tag,"msg len error"+msg.length);
            return;
        }
        NetMsgHead1 head1 = new NetMsgHead1();
        Log.i("jni","byte="+msg[0]+","+msg[1]+","+msg[2]+","+msg[3]+","+msg[4]+","+
                msg[5]+","+msg[6]+","+msg[7]+","+msg[8]+","+msg[9]+"msgType"+msg[10]+","+msg[11]+","+msg[12]+","+msg[13]);
        int msgStart = head1.NetMsgHead1ToHost(head1,msg,0);


        Log.i(tag,"onNativaCallBack  msg="+head1.msgType+","+(head1.msgType&0x7FFFFFFF));
        // The high bit of msgType is masked off, so a reply with it set lands in the same case.
        switch (head1.msgType&0x7FFFFFFF) {
            // reply to the set-flip request
            case 100:{
                MsgVideoFlit data = new MsgVideoFlit();
                data.MsgVideoFlitToHost(data,msg,msgStart);
                // A non-zero state shows the error and returns the switches to oldFlit. On 0, flit
                // keeps the bits just sent.
                LoadCompelet(data.state);
                if(data.state!=0){
                    restoreFlit();
                }
                break;
            }
            // reply to the get-flip request
            case 106:{
                MsgVideoFlit data = new MsgVideoFlit();
                data.MsgVideoFlitToHost(data,msg,msgStart);
                // Both switches follow the device's bits. For example, flit 2 leaves left-right
                // off and top-bottom on.
                flit = data.flit;
                Log.i(tag,"flit="+flit);
                if((flit&0x01)!=0){
                    leftRight.setChecked(true);
                }else {
                    leftRight.setChecked(false);
                }
                if((flit&0x02)!=0){
                    upDown.setChecked(true);
                }else {
                    upDown.setChecked(false);
                }

                break;
            }

            default:
                Log.w(tag,"unknow msg="+(head1.msgType&0x7FFFFFFF)+" ,"+head1.msgType);
                break;
        }
    }
}
