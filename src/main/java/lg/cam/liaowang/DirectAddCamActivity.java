/*
 * Runs a screen that sends one device-binding request, built from the intent extras, and reacts to
 * the server's reply. onCreate registers a MsgViewModel observer, checks the extras, and sends
 * either a client-bind message (qrType "2") or a share-bind message. Replies come through
 * CustomApplication fields guarded by mMsgLock. DealWithMsg takes oneMsg only when msgToActivity
 * is 9, then wakes the native side so the next message can be delivered. DealWithOneMsg parses the
 * header and passes types 114 and 125 to RecMsgClientBind, which shows the result and closes the
 * screen.
 */
package lg.cam.liaowang;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.MsgClientBind;
import lg.cam.liaowang.datamodle.MsgMakeDevShareQrcode;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.DialogNeedLogin;

public class DirectAddCamActivity extends AppCompatActivity {
    private final String tag="DirectAddCamActivity";

    private String devName=null;
    private String devPwd=null;
    private String qrType=null;
    private String ip=null;
    private String shareId=null;

    private DialogNeedLogin mDialogNeedLogin=null;

    /**
     * When isNewShow is false and activityMsgViewModel is already 9, the existing observer stays
     * in place. Otherwise it takes this activity's view model, clears old observers, attaches a
     * new one and marks this screen as the receiver. onResume passes false, so returning to the
     * screen while it is still the receiver does not register again.
     */
    private void SetMsgViewModel(final boolean isNewShow){
        // 9 identifies this activity as the current message receiver
        if(isNewShow==false&&CustomApplication.activityMsgViewModel==9){
            return;
        }
        CustomApplication.mDirectAddCamActivityMsgViewModel =new ViewModelProvider(this).get(MsgViewModel.class);
        final Observer<MsgDatModel> msgObserver=new Observer<MsgDatModel>() {
            @Override
            public void onChanged(MsgDatModel item) {
                Log.i(tag,"onChanged");
                DealWithMsg();
            }
        };
        CustomApplication.mDirectAddCamActivityMsgViewModel.getMsgDatModel().removeObservers(this);//one observer per screen
        CustomApplication.mDirectAddCamActivityMsgViewModel.getMsgDatModel().observe(this,msgObserver);
        CustomApplication.activityMsgViewModel=9;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directadd_cam);
        SetMsgViewModel(true);

        Bundle bd=getIntent().getExtras();
        devName=(String)bd.get("id");
        // && binds tighter than ||, so this rejects a missing id, or qrType "2" with no pwd; other
        // qrTypes need no password here.
        if(devName==null||"2".equals(bd.get("qrType"))&&bd.get("pwd")==null){
            Log.e(tag,"param error");
            finish();return;
        }
        devPwd=(String)bd.get("pwd");
        qrType=(String)bd.get("qrType");
        ip=(String)bd.get("ip");
        shareId=(String)bd.get("shareId");
        Log.i(tag,"etName="+devName+" qrType="+qrType);
        if(qrType.equals("2")){
            MsgClientBind.sendMsgClientBind(devName,devPwd);
        }else {
            if (devName == null || shareId == null || ip == null) {
                Log.e(tag, "param");
            } else {
                // id, shareId and ip extras are parsed as decimal integers for the share-bind
                // request; the client id comes from the shared camera list.
                MsgMakeDevShareQrcode.SendMsgBindDevShare(CustomApplication.pCameraDispList.clientID, Integer.valueOf(devName), Integer.valueOf(shareId), Integer.valueOf(ip));
            }
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag,"onResume");
        SetMsgViewModel(false);
        // Also checks for a message that was queued while the screen was not resumed, since the
        // observer may not have fired for it.
        DealWithMsg();
    }
    private void DealWithMsg(){
        byte[] msgContent=null;
        // The lock covers only taking and clearing oneMsg, so each message is consumed at most
        // once.
        CustomApplication.mMsgLock.lock();
        if(CustomApplication.msgToActivity==9){
            msgContent=CustomApplication.oneMsg;
            CustomApplication.oneMsg=null;
            Log.i(tag,"enum_DirectAddCamActivity  msgIndex="+CustomApplication.msgIndex);
        }else{
            Log.e(tag,"no to self msg "+"enum_DirectAddCamActivity"+ CustomApplication.msgToActivity+" msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        // Called whether or not a message was taken, and before processing, so the native queue
        // keeps moving.
        CustomApplication.WakeupJavaDealwithJni();//执行下一条
        if(msgContent!=null){
            DealWithOneMsg(msgContent);
        }
    }
    private void RecMsgClientBind(byte[] msgRec,int msgIndex){
        MsgClientBind mMsgClientBind=new MsgClientBind();
        MsgClientBind.MsgClientBindToHost(mMsgClientBind,msgRec,msgIndex);
        int retState=mMsgClientBind.mMsgComHead.state;
        String devName=JniComunicationThread.getStringFromByte(mMsgClientBind.bindName);
        devName=devName+" state="+retState;
        Log.i(tag,"retState"+devName);
        Toast.makeText(this.getApplicationContext(),devName,Toast.LENGTH_LONG).show();
        if(retState==16){// login required again
            // For state 16 the screen closes only after the user confirms the relogin dialog;
            // every other state closes it at once.
            mDialogNeedLogin=new DialogNeedLogin(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag,"agree click");
                    mDialogNeedLogin.dismiss();
                    finish();
                }
            },this.getString(R.string.need_relogin).toString());
            mDialogNeedLogin.show();
        }else{
            finish();
        }
    }
    private void DealWithOneMsg(byte[] msgContent){
            // The header log below reads bytes 0 to 13, and shorter messages are dropped before
            // parsing.
            if(msgContent.length<22){
                Log.w(tag,"msg len error"+msgContent.length);
                return;
            }
            NetMsgHead1 mNetMsgHead=new NetMsgHead1();

            Log.i("jni","byte="+msgContent[0]+","+msgContent[1]+","+msgContent[2]+","+msgContent[3]
                    +","+msgContent[4]+","+msgContent[5]+","+msgContent[6]
                    +","+msgContent[7]+","+msgContent[8]+","+msgContent[9]
                    +"msgType"+msgContent[10]+","+msgContent[11]
                    +","+msgContent[12]+","+msgContent[13]
            );
            int nextIndex=NetMsgHead1.NetMsgHead1ToHost(mNetMsgHead,msgContent,0);
            Log.i(tag,"onNativaCallBack  msg="+mNetMsgHead.msgType+","+(mNetMsgHead.msgType&0x7fffffff));
            // The top bit is masked off, so 0x80000072 and 114 both reach the bind handler
            // (0x80000072 & 0x7fffffff = 114).
            switch (mNetMsgHead.msgType&0x7fffffff){
                case 114:
                case 125:{
                    // nextIndex is the offset just past the parsed header, where the bind body
                    // starts.
                    RecMsgClientBind(msgContent,nextIndex);break;
                }
                default:
                    Log.w(tag,"no support "+mNetMsgHead.msgType);
                    // Other types go to the application-wide handler along with the parsed header.
                    CustomApplication.UnknowMsgDealwith(mNetMsgHead,msgContent);break;
            }
    }
}
