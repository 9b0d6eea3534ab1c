/*
 * Shows the device's remaining cloud time and lets the user send a top-up for one of three fixed
 * day counts. onCreate loads the device record for the intent's client id and registers its
 * observer on the shared message LiveData under the value 23. It then wires three mutually
 * exclusive plan icons and a charge button, and sends a query. Replies are taken from
 * CustomApplication's single pending-message slot by DealWithMsg and decoded in DealWithOneMsg,
 * and both handled reply types rewrite the remaining-days text. chargeDays is the only state
 * shared between the plan icons and the charge button.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgClouderUsrInfo;
import lg.cam.liaowang.datamodle.NetMsgHead1;

public class ClouderChargeActivity extends AppCompatActivity {
    private String tag = "ClouderChargeActivity";
    private int devId = 0;
    /**
     * Filled from the SDK bytes for devId; its name and pwd go into both requests.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();
    private TextView tvLeftDays = null;
    private ImageView ivOneMonth = null;
    private ImageView ivHalfYear = null;
    private ImageView ivOneYear = null;
    /**
     * Days set by the last plan icon tapped. It stays 0 until one is tapped, and while it is 0 the
     * charge button sends nothing.
     */
    private int chargeDays = 0;
    private Button btCharge = null;

    /**
     * Same rule as the other screens, with 23 as this activity's value: unforced calls re-register
     * only after another screen replaced it.
     */
    private void SetMsgViewModel(boolean forceReregister) {
        if (forceReregister || CustomApplication.activityMsgViewModel != 23) {
            CustomApplication.mClouderChargeActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
            CustomApplication.mClouderChargeActivityMsgViewModel.getMsgDatModel().removeObservers(this);//one observer per screen
            CustomApplication.mClouderChargeActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
                @Override
                public void onChanged(MsgDatModel msgDatModel) {
                    Log.i(tag, "onChanged");
                    DealWithMsg();
                }
            });
            CustomApplication.activityMsgViewModel = 23;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clouder_charge);
        SetMsgViewModel(true);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        devId = bundle.getInt("clientId");
        byte[] mCameraDispDevByte = CustomApplication.CameraDispDevFromSDK(devId);
        if (mCameraDispDevByte == null) {
            Log.i(tag, " clientid=" + devId + "not find");
        } else {
            CameraDispDev.CameraDispDevToHost(mCameraDispDev, mCameraDispDevByte, 0);
        }
        Log.i(tag, "devName=" + mCameraDispDev.appShowName + "showName" + mCameraDispDev.name + " clientid=" + devId + " dbFlags=" + mCameraDispDev.dbFlags + " hardVer=" + mCameraDispDev.hardVer +
                " softVer=" + mCameraDispDev.softVer);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClouderChargeActivity.this.finish();
            }
        });

        ivOneMonth = (ImageView) findViewById(R.id.iv_one_month);
        // These listeners use ivHalfYear and ivOneYear, which are assigned a few lines later; all
        // three are set before onCreate returns, so any tap sees them.
        ivOneMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivOneMonth.setImageResource(R.mipmap.ic_pir_select_open);
                ivHalfYear.setImageResource(R.mipmap.ic_pir_unselect);
                ivOneYear.setImageResource(R.mipmap.ic_pir_unselect);
                chargeDays = 31 ;
            }
        });
        ivHalfYear = (ImageView)findViewById(R.id.iv_half_year);
        ivHalfYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivOneMonth.setImageResource(R.mipmap.ic_pir_unselect);
                ivHalfYear.setImageResource(R.mipmap.ic_pir_select_open);
                ivOneYear.setImageResource(R.mipmap.ic_pir_unselect);
                chargeDays = 186 ;
            }
        });
        ivOneYear = (ImageView)findViewById(R.id.iv_one_year);
        ivOneYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivOneMonth.setImageResource(R.mipmap.ic_pir_unselect);
                ivHalfYear.setImageResource(R.mipmap.ic_pir_unselect);
                ivOneYear.setImageResource(R.mipmap.ic_pir_select_open);
                chargeDays = 365 ;
            }
        });

        btCharge = (Button)findViewById(R.id.bt_charge);
        btCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until a plan is picked. The amount is chargeDays scaled by
                // JniComunicationThread.DAY_S, so the one-year plan sends 365 times DAY_S.
                if( chargeDays  != 0) {
                    MsgClouderUsrInfo.sendMsgSetClouderUsrInfo(mCameraDispDev.name, mCameraDispDev.pwd, devId, (byte) 7, chargeDays *JniComunicationThread.DAY_S);
                }
            }
        });

        tvLeftDays = (TextView)findViewById(R.id.tv_left_days);
        // Sent last, after tvLeftDays is bound, because both reply handlers write to it.
        MsgClouderUsrInfo.sendMsgGetClouderUsrInfo(mCameraDispDev.name, mCameraDispDev.pwd, devId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag, "onResume");
        SetMsgViewModel(false);
        // Picks up a reply that may have arrived while the screen was in the background.
        DealWithMsg();
    }

    /**
     * Takes the shared message only when it is addressed to 23, and clears the slot under the lock
     * so the message is handled once. Decoding runs after unlocking, and WakeupJavaDealwithJni
     * runs on every call.
     */
    private void DealWithMsg() {
        byte[] tmsg = null;
        CustomApplication.mMsgLock.lock();
        if (CustomApplication.msgToActivity == 23) {
            // take the pending message addressed to this activity
            tmsg = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag, "enum_ClouderChargeActivity  msgIndex=" + CustomApplication.msgIndex);
        } else {
            Log.e(tag, "no to self msg enum_ClouderChargeActivity" + CustomApplication.msgToActivity + " msgIndex=" + CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        CustomApplication.WakeupJavaDealwithJni();

        if(tmsg != null){
            DealWithOneMsg(tmsg);
        }
    }
    /**
     * Decodes the reply body from index and rewrites the remaining-days text as leftTimeS divided
     * by JniComunicationThread.DAY_S; the other fields only reach the log.
     */
    private void RecMsgSetClouderUsrInfo(byte[] msgdata,int index){
        MsgClouderUsrInfo msgClouderUsrInfo = new MsgClouderUsrInfo();
        MsgClouderUsrInfo.MsgClouderUsrInfoToHost(msgClouderUsrInfo,msgdata,index);
        String s = JniComunicationThread.getStringFromByte(msgClouderUsrInfo.name);
        String retState = s+"2222" + "state=" + msgClouderUsrInfo.state + " dayType=" + msgClouderUsrInfo.dayType + " timeOutS=" + msgClouderUsrInfo.timeOutS + " timeOutUtc=" + msgClouderUsrInfo.timeOutUtc + " leftTimeS=" + msgClouderUsrInfo.leftTimeS;
        Log.i(tag, "retState" + retState);
        s = getString(R.string.clouder_left_days).toString() + msgClouderUsrInfo.leftTimeS/JniComunicationThread.DAY_S ;
        tvLeftDays.setText(s);
    }
    /**
     * Same decoding and display as RecMsgSetClouderUsrInfo, differing only in the log marker, so a
     * query reply and a top-up reply both refresh the text.
     */
    private void RecMsgGetClouderUsrInfo(byte[] msgdata,int index){
        MsgClouderUsrInfo msgClouderUsrInfo = new MsgClouderUsrInfo();
        MsgClouderUsrInfo.MsgClouderUsrInfoToHost(msgClouderUsrInfo,msgdata,index);
        String s = JniComunicationThread.getStringFromByte(msgClouderUsrInfo.name);
        String retState = s+"111" + "state=" + msgClouderUsrInfo.state + " dayType=" + msgClouderUsrInfo.dayType + " timeOutS=" + msgClouderUsrInfo.timeOutS + " timeOutUtc=" + msgClouderUsrInfo.timeOutUtc + " leftTimeS=" + msgClouderUsrInfo.leftTimeS;
        Log.i(tag, "retState" + retState);
        s = getString(R.string.clouder_left_days).toString() + msgClouderUsrInfo.leftTimeS/JniComunicationThread.DAY_S ;
        tvLeftDays.setText(s);
    }
    private void DealWithOneMsg(byte[] msgdata) {

        // Messages under 22 bytes are dropped before the header is parsed; the byte dump reads
        // only indexes 0 to 13.
        if (msgdata.length < 22) {
            Log.w(tag, "msg len error" + msgdata.length);
            return;
        }

        NetMsgHead1 pMsgHead = new NetMsgHead1();
        Log.i("jni", "byte=" + msgdata[0] + "," + msgdata[1] + "," + msgdata[2] + "," + msgdata[3] + "," + msgdata[4] + "," + msgdata[5] + "," + msgdata[6] + ","
                + msgdata[7] + "," + msgdata[8] + "," + msgdata[9] + "msgType" + msgdata[10] + "," + msgdata[11] + "," + msgdata[12] + "," + msgdata[13]);
        int index = NetMsgHead1.NetMsgHead1ToHost(pMsgHead, msgdata, 0);

        Log.i(tag, "onNativaCallBack CamSetActivity1 msg=" + pMsgHead.msgType + "," + (pMsgHead.msgType& 0x7FFFFFFF));
        // The top bit of msgType is masked off before matching. The default branch logs the
        // unmasked value and passes the message to the application-wide handler.
        switch (pMsgHead.msgType& 0x7FFFFFFF) {
            case 231: {
                RecMsgSetClouderUsrInfo(msgdata,index);
            }
            break;
            case 234: {
                RecMsgGetClouderUsrInfo(msgdata,index);
            }
            break;
            default:
                Log.w(tag, "no support " + (pMsgHead.msgType));
                CustomApplication.UnknowMsgDealwith(pMsgHead,msgdata);
        }
    }

}
