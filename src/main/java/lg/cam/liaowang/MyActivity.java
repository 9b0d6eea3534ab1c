/*
 * Registers the shared message LiveData with this activity and, on each notification, takes the
 * pending message from CustomApplication if it is addressed here. SetMsgViewModel stores the
 * ViewModel in CustomApplication and records this activity as the current observer; onChanged then
 * runs DealWithMsg, which copies and clears the shared buffer under mMsgLock, wakes the native
 * side and parses the header outside the lock. Every message type ends in
 * CustomApplication.UnknowMsgDealwith.
 */
package lg.cam.liaowang;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.NetMsgHead1;

/*
注册, 监听 数据改变, 本界面只需要 监听 申请的msg 是否是自己.
*/
public class MyActivity extends AppCompatActivity {

    private final String tag = "MyActivity";

    /*
    不同activity 共用一个viewModel, 注册前判断是否已经由本activity 注册.
    */
    private void SetMsgViewModel(boolean bInit){

        // With bInit false the call is skipped when this activity is already the recorded
        // observer; onCreate passes true, so each new instance registers its own observer.
        if (!bInit && CustomApplication.activityMsgViewModel == CustomApplication.enum_MyActivity)
        {
            //already set, no need to do again.
            return;
        }

        {
            CustomApplication.mMyActivityMsgViewModel = new ViewModelProvider(MyActivity.this).get(MsgViewModel.class);
            CustomApplication.mMyActivityMsgViewModel.getMsgDatModel().observe(MyActivity.this, new Observer<MsgDatModel>() {
                @Override
                public void onChanged(MsgDatModel msg) {
                    Log.i(tag,"onChanged");

                    DealWithMsg();
                }
            });
            CustomApplication.activityMsgViewModel = CustomApplication.enum_MyActivity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag,"onCreate");
        setContentView(R.layout.activity_main);

        SetMsgViewModel(true);
    }

    private void DealWithMsg(){

        byte[] onebyte = null;

        //1.get the byte buffer
        CustomApplication.mMsgLock.lock();
        // Taking the buffer and nulling oneMsg under the lock lets a message be consumed once; a
        // message for another activity is left in place.
        if (CustomApplication.msgToActivity == CustomApplication.enum_MyActivity)
        {
            onebyte = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag,"enum_MyActivity  msgIndex=" + CustomApplication.msgIndex);
        }
        else{
            Log.e(tag,"no to self msg enum_MyActivity"+CustomApplication.msgToActivity + " msgIndex=" + CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();

        CustomApplication.WakeupJavaDealwithJni();

        //2.deal with msg
        if (onebyte != null){
            DealWithOneMsg(onebyte);
        }
    }

    private void DealWithOneMsg(byte[] onebyte){
        // Buffers shorter than the header length are dropped before parsing.
        if (onebyte.length<JniComunicationThread.NetMsgHead1_Len){
            Log.w(tag,"msg len error"+onebyte.length);
            return;
        }

        NetMsgHead1 head = new NetMsgHead1();
        Log.i("jni","byte="+onebyte[0]+","+onebyte[1]+
        ","+onebyte[2]+","+onebyte[3]+
         ","+onebyte[4]+","+onebyte[5]+
        ","+onebyte[6]+","+onebyte[7]+
        ","+onebyte[8]+","+onebyte[9]+"msgType"+onebyte[10]+
        ","+onebyte[11]+","+onebyte[12]+
        ","+onebyte[13]);

        NetMsgHead1.NetMsgHead1ToHost(head, onebyte, 0);

        Log.i(tag,"onNativaCallBack MainActivity msg="+head.msgType+","+(head.msgType & 0x7FFFFFFF));
        // The switch has only a default branch, so every type is logged and passed to
        // UnknowMsgDealwith.
        switch(head.msgType)
        {
            default:
            {
                Log.w(tag,"no support "+head.msgType);

                CustomApplication.UnknowMsgDealwith(head, onebyte);
            }
            break;
        }
    }

}
