/*
 * Lets a user register a name and password and shows the server's reply. The button sends a
 * type-36 registration message. Replies arrive through a single-slot mailbox in CustomApplication
 * that is guarded by mMsgLock and tagged with its target screen, and a change on the observed
 * MsgViewModel data model tells this screen to check it. DealWithMsg takes the message only when
 * it is tagged for this screen, and DealWithOneMsg decodes the header and handles the type-36 ack.
 */
package lg.cam.liaowang;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.MsgRegist;
import lg.cam.liaowang.datamodle.NetMsgHead1;

public class RegisterActivity extends AppCompatActivity  {
    private final  String TAG="RegisterActivity";

    private EditText etName=null;
    private EditText etPwd=null;
    private  Button btRegist=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etName=findViewById(R.id.et_name);
        etPwd=findViewById(R.id.et_pwd);
        btRegist=findViewById(R.id.id_registerBt);
        btRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "regist button");

                SendRegisteMsg();

            }
        });


        SetMsgViewModel(true);

    }
    /**
     * enterApp is true from onCreate and forces a fresh observer. From onResume it is false, and
     * the work is skipped when this screen is still the registered receiver, so it only
     * re-attaches after another screen took over the routing.
     */
    private void SetMsgViewModel(boolean enterApp){

        if(enterApp==false&&CustomApplication.activityMsgViewModel==CustomApplication.enum_RegisterActivity){
            return ;
        }

        CustomApplication.mRegisterActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
        // Removing this owner's observers first keeps a repeated call from adding a second
        // observer that would run DealWithMsg twice per change.
        CustomApplication.mRegisterActivityMsgViewModel.getMsgDatModel().removeObservers(this);

        CustomApplication.mRegisterActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {

            @Override
            public void onChanged(MsgDatModel newMsgDatModel) {
                Log.i(TAG, "onChanged");
                DealWithMsg();
            }
        });
        // Marks this screen as the current receiver so the onResume check can tell whether another
        // screen replaced it.
        CustomApplication.activityMsgViewModel=CustomApplication.enum_RegisterActivity;
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        SetMsgViewModel(false);
        // Also reads the mailbox directly, so a message already waiting for this screen is handled
        // without a new change notification.
        DealWithMsg();
    }

    private void DealWithMsg() {
        CustomApplication.mMsgLock.lock();
        byte[] dealmsg=null;
        // The slot is emptied only when it is tagged for this screen; otherwise it is left for its
        // target.
        if (CustomApplication.msgToActivity==CustomApplication.enum_RegisterActivity) {
            dealmsg=CustomApplication.oneMsg;
            CustomApplication.oneMsg=null;
            Log.i(TAG,"enum_RegisterActivity"+" "+" msgIndex="+CustomApplication.msgIndex);
        }else {
            Log.e(TAG,"no to self msg "+"enum_RegisterActivity"+CustomApplication.msgToActivity+" msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        // Called after unlocking and whether or not a message was taken; the decoding below runs
        // outside the lock.
        CustomApplication.WakeupJavaDealwithJni();
        //deal msg
        if(dealmsg!=null) {
            DealWithOneMsg(dealmsg);
        }
    }

    private void SendRegisteMsg() {
        String name=etName.getText().toString();
        String pwd=etPwd.getText().toString();

        Log.i(TAG, "onClick name= "+name);
        // Nothing is sent if either field is empty; the 36 passed here is the same type the ack
        // handler matches below.
        if((!name.isEmpty())&&(!pwd.isEmpty())){
            MsgRegist.SendMsg(name.getBytes(),pwd.getBytes(),36);
        }
        else {
            Log.i(TAG, "please input name pwd");
        }

    }
    private  void DealWithOneMsg(final byte[] msgByte) {
        if(msgByte.length<JniComunicationThread.NetMsgHead1_Len){
             Log.w(TAG,"msg len error"+msgByte.length);
             return ;
        }
        NetMsgHead1 msgHead1=new NetMsgHead1();
        Log.i("jni", "byte=" + msgByte[0] + "," + msgByte[1] + "," + msgByte[2] + "," + msgByte[3] + "," + msgByte[4] + "," + msgByte[5] + "," + msgByte[6] + "," + msgByte[7] + "," + msgByte[8] + "," + msgByte[9] + "msgType" + msgByte[10] + "," + msgByte[11] + "," + msgByte[12] + "," + msgByte[13] );
        int bodyOffset = NetMsgHead1.NetMsgHead1ToHost(msgHead1,msgByte,0);
        Log.i(TAG, "onNativaCallBack " + "RegisterActivity" + " msg=" + msgHead1.msgType+","+ (msgHead1.msgType & 0x7fffffff ));

        // the low 31 bits carry the message type
        switch ((msgHead1.msgType& 0x7fffffff )) {

            case 36:{
                // The ack reuses the MsgRegist layout, and its state is only shown in a toast and
                // the log.
                MsgRegist msgRegistAck = new MsgRegist();
                MsgRegist.MsgRegistToHost(msgRegistAck, msgByte, bodyOffset);
                Toast.makeText(getApplicationContext(),
                        "stat="+ msgRegistAck.state,
                        Toast.LENGTH_LONG).show();
                Log.i(TAG, "get Msg_RegistUsr ack " + msgRegistAck.state);
                break;
            }
            default:
                Log.w(TAG,"unknow msg="+(msgHead1.msgType& 0x7fffffff ));
                CustomApplication.UnknowMsgDealwith(msgHead1, msgByte);
                break;
        }
    }
 }
