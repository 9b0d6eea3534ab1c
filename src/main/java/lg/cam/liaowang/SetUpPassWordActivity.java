/*
 * Changes the password of the current camera entry and shows progress while waiting for the reply.
 * onCreate refreshes the shared CustomApplication.pCameraDispList from the SDK and shows its name.
 * The OK button sends a change-password message and, if the send returns 0, starts a one-second
 * LoadingRunnable countdown. Replies come through the same locked mailbox and view-model observer
 * as the other screens. A type-315 ack stores retState and calls LoadCompelet, which switches the
 * countdown into a short result display that closes the screen on state 0.
 */
package lg.cam.liaowang;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.CameraDispList;
import lg.cam.liaowang.datamodle.MsgChangePwd;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.LoadingView;

public class SetUpPassWordActivity extends AppCompatActivity {
    private final  String TAG="SetUpPassWordActivity";
    private TextView tvName=null;
    private EditText etPwd=null;
    private LoadingView loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_password);

        byte[] listBytes=CustomApplication.CameraListFromSDK();
        // When the SDK returns null the shared list keeps whatever it held before, and that name
        // is shown.
        if(listBytes!=null){
            CameraDispList.CameraDispListToHost(CustomApplication.pCameraDispList,listBytes,0);
        }
        Log.i(TAG,"devName="+CustomApplication.pCameraDispList.name);
        SetMsgViewModel(true);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        tvName=findViewById(R.id.tv_name);
        // The name bytes are appended to the label's existing layout text, not replacing it.
        tvName.setText(tvName.getText().toString()+ JniComunicationThread.getStringFromByte(CustomApplication.pCameraDispList.name));
        etPwd=findViewById(R.id.et_pwd);
        loadingView =findViewById(R.id.loadingView);
        findViewById(R.id.id_btOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd=etPwd.getText().toString();
                if(pwd.isEmpty()){
                    Log.w(TAG,"pwd isEmpty");
                    return ;
                }
                // The third argument is null; only the new password bytes are supplied along with
                // the entry's client id and name.
                int res=MsgChangePwd.SendMsgChangePwd(CustomApplication.pCameraDispList.clientID,CustomApplication.pCameraDispList.name,null,pwd.getBytes());
                if(res==0){
                    loadingView.showLoading();
                    // This allows 60 one-second ticks of waiting for the ack, then 2 ticks of
                    // showing the outcome before the overlay is hidden.
                    loadWaitCount=60;
                    loadDelayCount=2;
                    loadingView.setText("等待"+loadWaitCount);
                    loadingView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(loadingRunnable,1000);
                }

            }
        });

    }
    /**
     * Seconds left to wait for the ack; while this is above 0 the runnable counts it down and
     * shows it.
     */
    private int loadWaitCount=0;
    private int loadDelayCount=0;

    private LoadingRunnable loadingRunnable = new LoadingRunnable();
    /**
     * Set only by DealWithOneMsg from a 315 ack, before LoadCompelet runs.
     */
    private int retState=-1;
    /**
     * Ends the wait early. With loadWaitCount at 0 and loadDelayCount at 2, the next tick goes to
     * the delay branch and the result stays up for 2 ticks: first 2 to 1 and repost, then 1 to 0,
     * which hides the overlay and finishes if retState is 0.
     */
    void LoadCompelet(int state){
        loadWaitCount=0;
        loadDelayCount=2;
        if(state==0){
            loadingView.setText("设置成功");
            loadingView.showSuccess();
        }else{
            loadingView.setText("失败" + state);
            loadingView.showFail();
        }

    }
    /**
     * Each run reposts itself through a new Handler after 1000 ms until both counters reach 0, so
     * the chain stops by itself when it completes or when onDestroy zeroes the counters.
     */
    class  LoadingRunnable implements Runnable {

        @Override
        public void run(){
            // Timeout trace from 60: the 60th tick takes loadWaitCount to 0, shows the timeout and
            // reposts. The next two ticks count loadDelayCount from 2 to 0 and hide the overlay,
            // and the screen stays open unless retState is 0.
            if(loadWaitCount>0) {
                loadWaitCount--;
                if(loadWaitCount==0){
                    if(loadDelayCount>0){
                        loadingView.setText("超时");
                        loadingView.showFail();
                        new Handler().postDelayed(loadingRunnable,1000);
                    }else{
                        loadingView.setVisibility(View.GONE);
                    }

                }else {
                    loadingView.setText("等待" + loadWaitCount);
                    new Handler().postDelayed(loadingRunnable, 1000);
                }
            }else{
                if(loadDelayCount>0){
                    loadDelayCount--;
                    if(loadDelayCount==0){

                        loadingView.setVisibility(View.GONE);
                        // retState is -1 until an ack stores its state, and the screen closes only
                        // when it is 0.
                        if(retState==0) {
                            finish();
                        }
                    }else {
                        new Handler().postDelayed(loadingRunnable, 1000);
                    }
                }
            }
        }
    }
    private void SetMsgViewModel(boolean enterApp){
        // From onResume (enterApp false) this does nothing while this screen is still the
        // registered receiver; otherwise it takes over by observing its own MsgViewModel after
        // clearing this owner's old observers.
        if(enterApp==false&&CustomApplication.activityMsgViewModel==CustomApplication.enum_SetUpPassWordActivity){
            return ;
        }
        CustomApplication.mSetUpPassWordActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
        CustomApplication.mSetUpPassWordActivityMsgViewModel.getMsgDatModel().removeObservers(this);
        CustomApplication.mSetUpPassWordActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {

            @Override
            public void onChanged(MsgDatModel newMsgDatModel) {
                Log.i(TAG, "onChanged");
                DealWithMsg();
            }
        });
        CustomApplication.activityMsgViewModel=CustomApplication.enum_SetUpPassWordActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        SetMsgViewModel(false);
        // Also checks the mailbox directly, so a message already waiting is handled without a new
        // change notification.
        DealWithMsg();
    }

    private void DealWithMsg() {
        CustomApplication.mMsgLock.lock();
        byte[] dealmsg=null;
        // Only a message tagged for this screen is taken and the slot cleared; others stay for
        // their target.
        if (CustomApplication.msgToActivity==CustomApplication.enum_SetUpPassWordActivity) {
            dealmsg=CustomApplication.oneMsg;
            CustomApplication.oneMsg=null;
            Log.i(TAG,"enum_SetUpPassWordActivity"+" "+" msgIndex="+CustomApplication.msgIndex);
        }else {
            Log.e(TAG,"no to self msg "+"enum_SetUpPassWordActivity"+CustomApplication.msgToActivity+" msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        // Runs after the lock is released whether or not a message was taken, and decoding happens
        // outside the lock.
        CustomApplication.WakeupJavaDealwithJni();
        //deal msg
        if(dealmsg!=null) {
            DealWithOneMsg(dealmsg);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Zeroing both counters makes any still-posted tick do nothing and stop reposting, so the
        // runnable no longer touches this screen's views.
        loadWaitCount=0;
        loadDelayCount=0;
    }

    private  void DealWithOneMsg(final byte[] msgByte) {
        if(msgByte.length<JniComunicationThread.NetMsgHead1_Len){
            Log.w(TAG,"msg len error"+msgByte.length);
            return ;
        }
        NetMsgHead1 msgHead1=new NetMsgHead1();
        Log.i("jni", "byte=" + msgByte[0] + "," + msgByte[1] + "," + msgByte[2] + "," + msgByte[3] + "," + msgByte[4] + "," + msgByte[5] + "," + msgByte[6] + "," + msgByte[7] + "," + msgByte[8] + "," + msgByte[9] + "msgType" + msgByte[10] + "," + msgByte[11] + "," + msgByte[12] + "," + msgByte[13] );
        int bodyOffset = NetMsgHead1.NetMsgHead1ToHost(msgHead1,msgByte,0);
        Log.i(TAG, "onNativaCallBack " + "SetUpPassWordActivity"+ " msg=" + msgHead1.msgType+","+ (msgHead1.msgType & 0x7fffffff ));
        // the low 31 bits carry the message type, the top bit marks an ack
        switch ((msgHead1.msgType& 0x7fffffff)){
            case 315:{
                MsgChangePwd msgChangePwdAck=new MsgChangePwd();
                MsgChangePwd.MsgChangePwdToHost(msgChangePwdAck,msgByte,bodyOffset);
                // retState is stored before LoadCompelet so the closing check in the runnable sees
                // this ack's state.
                retState=msgChangePwdAck.mMsgToDnsSevHead.mMsgComHead.state;
                Log.i(TAG,"Msg_ChangePwd state="+msgChangePwdAck.mMsgToDnsSevHead.mMsgComHead.state);
                LoadCompelet(msgChangePwdAck.mMsgToDnsSevHead.mMsgComHead.state);
                break;
            }
            default:
                Log.w(TAG,"no support "+(msgHead1.msgType& 0x7fffffff )+" isAck="+(msgHead1.msgType& 0x80000000));
                CustomApplication.UnknowMsgDealwith(msgHead1, msgByte);
                break;
        }
    }
}
