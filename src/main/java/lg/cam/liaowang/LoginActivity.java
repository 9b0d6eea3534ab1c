/*
 * Shows a phone-and-password login screen, sends the credentials with MsgLoginSetup, and shows a
 * countdown overlay until an acknowledgement arrives through a shared message slot in
 * CustomApplication. The activity registers a ViewModel observer and marks itself as the current
 * receiver. Each notification makes DealWithMsg take the pending buffer under mMsgLock, and
 * DealWithOneMsg parses it. LoadingRunnable is reposted once a second on the main thread and
 * drives the overlay through loadWaitCount and loadDelayCount. It hides the overlay and finishes
 * the activity once a zero login state has been recorded.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.CameraDispList;
import lg.cam.liaowang.datamodle.MsgLoginSetup;
import lg.cam.liaowang.datamodle.MsgLoginSetupAck;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.DialogNeedLogin;
import lg.cam.liaowang.dialog.LoadingView;

public class LoginActivity extends AppCompatActivity {
    private final String TAG = "LoginActivity";
    private EditText etName = null;
    private EditText etPwd = null;
    private TextView agree_tip_textView = null;
    private Button btLogin = null;
    private Button btRegist = null;
    private CheckBox cbAgree = null;
    private LoadingView loadingView;
    /**
     * Seconds left before a timeout. Login sets it to 60, and it drops to zero when an ack arrives
     * or the wait runs out.
     */
    private int loadWaitCount = 0;
    /**
     * Extra one-second ticks that keep the result text visible before the overlay hides.
     */
    private int loadDelayCount = 0;
    /**
     * State from the last login ack. It stays -1 until an ack arrives, and only 0 lets
     * LoadingRunnable finish the activity.
     */
    private int loginRet = -1;
    /**
     * The same runnable instance is posted for every tick, so all ticks read and change the
     * counters above.
     */
    private LoadingRunnable loadingRunnable = new LoadingRunnable();
    private DialogNeedLogin mDialogNeedLogin = null;
    /**
     * With isCreate false it returns early if this activity is already the recorded receiver.
     * Otherwise it gets this activity's MsgViewModel, attaches a fresh observer that calls
     * DealWithMsg and records this activity as the receiver.
     */
    private void SetMsgViewModel(boolean isCreate){
        // 3 identifies this activity as the current message receiver
        if (isCreate == false){
            if (CustomApplication.activityMsgViewModel == CustomApplication.enum_LoginActivity)
                return;
        }
        CustomApplication.mLoginActivityMsgViewModel = new ViewModelProvider(LoginActivity.this).get(MsgViewModel.class);
        // Clearing this owner's observers first keeps a single observer, so one change does not
        // run DealWithMsg several times after re-registration.
        CustomApplication.mLoginActivityMsgViewModel.getMsgDatModel().removeObservers(this);
        CustomApplication.mLoginActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
            @Override
            public void onChanged(@Nullable MsgDatModel msgDatModel) {
                Log.i(TAG, "onChanged");
                DealWithMsg();
            }
        });
        CustomApplication.activityMsgViewModel = CustomApplication.enum_LoginActivity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // On null, pCameraDispList keeps its previous contents, and the name prefill below still
        // reads from it.
        byte[] arrByte = CustomApplication.CameraListFromSDK();
        if (arrByte == null) {
            Log.e("JniComunicationThread","CameraListFromSDK error");
        } else {
            CameraDispList.CameraDispListToHost(CustomApplication.pCameraDispList,arrByte,0);
        }
        etName = findViewById(R.id.et_name);
        // A zero first byte leaves the field empty. A name starting with '+' loses its first three
        // characters, so "+86" followed by 11 digits shows just the digits, matching the prefix
        // the login click adds back.
        if (CustomApplication.pCameraDispList.name[0] ==0){

        }else if ( CustomApplication.pCameraDispList.name[0] == '+'){
            etName.setText(JniComunicationThread.getStringFromByte(CustomApplication.pCameraDispList.name).substring(3));
        }
        else
            etName.setText(JniComunicationThread.getStringFromByte(CustomApplication.pCameraDispList.name));
        findViewById(R.id.deleteNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etName.setText("");
            }
        });

        etPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.deletePwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPwd.setText("");
            }
        });

        agree_tip_textView = findViewById(R.id.agree_tip_textView);
        agree_tip_textView.setText(getSpannableString());
        agree_tip_textView.setMovementMethod(LinkMovementMethod.getInstance());

        cbAgree = findViewById(R.id.selectCheckBox);
        // The box starts checked. Unchecking it makes the login click show DialogNeedLogin instead
        // of sending.
        cbAgree.setChecked(true);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadingView = findViewById(R.id.loadingView);

        btLogin = findViewById(R.id.id_loginBt);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name,pwf;
                // Without agreement the click stops after showing the dialog, whose button only
                // dismisses it.
                if (cbAgree.isChecked() == false){
                    mDialogNeedLogin = new DialogNeedLogin(LoginActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.i("JniComunicationThread","agree click");
                                    mDialogNeedLogin.dismiss();
                                }
                            },getString(R.string.please_read_privacy).toString());
                    mDialogNeedLogin.show();
                    return;
                }
                Log.i(TAG,"onclick login");
                // Exactly 11 characters gets "+86" prepended. Any other length, for example a
                // 10-digit entry, is sent exactly as typed.
                if (etName.getText().length() == 11){
                    name = "+86" + etName.getText().toString();
                }
                else {
                    name = etName.getText().toString();
                }
                pwf = etPwd.getText().toString();
                Log.i(TAG,"onClick name= " + name);
                // An empty name or password is only logged. Nothing is sent and no overlay
                // appears.
                if (name.isEmpty() || pwf.isEmpty()){
                    Log.i(TAG,"please input name pwd");
                }else {
                    MsgLoginSetup.SendMsg(name,pwf);
                    loadingView.showLoading();
                    // Gives 60 ticks before a timeout, then 2 more before hiding. The first tick
                    // is posted here, and LoadingRunnable reposts itself after that.
                    loadWaitCount = 60;
                    loadDelayCount = 2;
                    loadingView.setText("等待" + loadWaitCount);
                    loadingView.setVisibility(View.VISIBLE);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(loadingRunnable,1000);
                }
            }
        });

        btRegist = findViewById(R.id.id_registerBt);
        btRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Log.i(TAG,"goto RegisterActivity");
                // Finishing after the start means pressing back from the code-login screen does
                // not return here.
                intent.setClass(LoginActivity.this, LoginByMessageCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Passing true always attaches the observer on creation, even if the receiver flag already
        // names this activity.
        SetMsgViewModel(true);
    }
    /**
     * Makes characters 7–13 a blue, non-underlined link to the privacy policy page and characters
     * 14–22 one to the user agreement page. Both open ShowLocalHttpPageActivity with a GOTO extra.
     * The offsets are fixed, so they must match R.string.usr_privacy, and setSpan throws if the
     * text is shorter than 22 characters.
     */
    private SpannableString getSpannableString() {
        String text = getString(R.string.usr_privacy).toString();
        SpannableString spanText = new SpannableString(text);

        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.putExtra("GOTO", "privacyPolicy");
                intent.setClass(LoginActivity.this, ShowLocalHttpPageActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // ClickableSpan underlines by default. The color comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.BLUE),7,13,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.putExtra("GOTO", "userAgreement");
                intent.setClass(LoginActivity.this, ShowLocalHttpPageActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 14, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.BLUE),14,22,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spanText;
    }
        /**
         * Zeroing loadWaitCount moves LoadingRunnable from its countdown into its delay phase.
         * Setting loadDelayCount to 2 keeps the success text, or the failure text with the code,
         * visible for two more ticks.
         */
        void LoadCompelet(int rev){
        loadWaitCount = 0;
        loadDelayCount = 2;
        if (rev == 0){
            loadingView.setText("设置成功");
            loadingView.showSuccess();
        }else {
            loadingView.setText("失败" + rev);
            loadingView.showFail();
        }
    }
    /**
     * Each run is one second. After a login click (60/2), 59 runs update the wait text. The 60th
     * shows the timeout text. Two delay runs then take loadDelayCount from 2 to 0 and hide the
     * overlay. When an ack arrives, LoadCompelet skips straight to those two delay runs.
     */
    class LoadingRunnable implements Runnable{
        @Override
        public void run() {
            if (loadWaitCount > 0){
                loadWaitCount--;
                if (loadWaitCount == 0){
                    // time out
                    if (loadDelayCount > 0){
                        loadingView.setText("超时");
                        loadingView.showFail();
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(loadingRunnable,1000);
                    }else {
                        // Reached only if the delay ticks are already used up when the wait
                        // expires, so the overlay hides without a timeout message.
                        loadingView.setVisibility(View.GONE);
                    }
                }else {
                    loadingView.setText("等待" + loadWaitCount);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(loadingRunnable,1000);
                }
            }else {
                // post msg delay
                if (loadDelayCount > 0){
                    loadDelayCount -- ;
                    if (loadDelayCount == 0){
                        loadingView.setVisibility(View.GONE);
                        // Only a zero state closes the screen. A failure or a timeout leaves it
                        // open for another attempt.
                        if (loginRet == 0) {
                            finish();
                        }
                    }else {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(loadingRunnable,1000);
                    }
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG,"onResume");
        // Passing false avoids re-attaching the observer when this activity is still the receiver.
        // DealWithMsg then collects a message left in the shared slot.
        SetMsgViewModel(false);
        DealWithMsg();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With both counters at 0, a tick still queued returns without touching views or reposting.
        loadWaitCount = 0;
        loadDelayCount = 0;
    }
    /**
     * Takes the buffer only if msgToActivity names this activity, and nulls the slot under
     * mMsgLock so each message is consumed once. The lock is released before WakeupJavaDealwithJni
     * and before parsing, and the wakeup runs even when nothing was taken.
     */
    private void DealWithMsg(){
        byte[] oneMsgFromNet = null;
        CustomApplication.mMsgLock.lock();
        if (CustomApplication.msgToActivity  ==   CustomApplication.enum_LoginActivity){
            oneMsgFromNet = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i("JniComunicationThread","enum_LoginActivity  msgIndex="+ CustomApplication.msgIndex);
        }else {
            Log.e("JniComunicationThread","no to self msg enum_LoginActivity" + CustomApplication.msgToActivity + " msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        CustomApplication.WakeupJavaDealwithJni();
        // Null when another activity is addressed or the slot was empty.
        if (oneMsgFromNet != null){
            DealWithOneMsg(oneMsgFromNet);
        }
    }
    private void DealWithOneMsg(byte[] arrByteBuf){
        // 22 is the length of the network message header
        if (arrByteBuf.length <  JniComunicationThread.NetMsgHead1_Len){
            Log.w(TAG,"msg len error" + arrByteBuf.length);
            return;
        }
        NetMsgHead1 netMsgHead1 = new NetMsgHead1();
        Log.i("jni","byte=" + arrByteBuf[0] + "," + arrByteBuf[1] + "," + arrByteBuf[2] + "," + arrByteBuf[3]
                + "," + arrByteBuf[4] + "," + arrByteBuf[5] + "," + arrByteBuf[6] + "," + arrByteBuf[7]
                + "," + arrByteBuf[8] + "," + arrByteBuf[9] + "msgType" + arrByteBuf[10] + "," + arrByteBuf[11] + "," + arrByteBuf[12] + "," + arrByteBuf[13]);
        // The returned offset is where the body starts, and the ack parser below reads from it.
        int pointPos = NetMsgHead1.NetMsgHead1ToHost(netMsgHead1,arrByteBuf,0);
        Log.i(TAG,"onNativaCallBack LoginActivity msg=" + netMsgHead1.msgType + "," + (netMsgHead1.msgType & 0x7FFFFFFF));
        // 128 is the login setup ack message type
        if ((netMsgHead1.msgType & 0x7FFFFFFF) == 128){
            MsgLoginSetupAck msgLoginSetupAck = new MsgLoginSetupAck();
            MsgLoginSetupAck.MsgLoginSetupAckToHost(msgLoginSetupAck,arrByteBuf,pointPos);
            // Stored before LoadCompelet so that the final delay tick can decide whether to
            // finish.
            loginRet = msgLoginSetupAck.state;
            Log.i("JniComunicationThread","loginRet="+loginRet);
            LoadCompelet(msgLoginSetupAck.state);
        }else {
            Log.w(TAG,"no support " + (netMsgHead1.msgType &0x7FFFFFFF) + " isAck=" + (netMsgHead1.msgType & 0x80000000));
            // Every other type goes to UnknowMsgDealwith with the parsed header and the whole
            // buffer.
            CustomApplication.UnknowMsgDealwith(netMsgHead1,arrByteBuf);
        }
    }
}
