/*
 * Runs the hotspot step of adding a camera as a three-state flow held in addDevState. onCreate
 * reads the camera id and the hotspot name and password from the intent, closes the screen when
 * any of those three is missing, and tells the user which hotspot to join. A valid Next click
 * stores the Wi-Fi entries, moves to Add_gotWifi and opens system settings. The following onResume
 * moves to Add_waitConfig, sends the entries once and hides the inputs. Messages addressed to
 * channel 8 are taken from the shared slot, and every type is passed to the application-wide
 * unknown-message handler.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.MsgSetConfigWifiInfo;
import lg.cam.liaowang.datamodle.NetMsgHead1;

/**
 * Adds a camera through its own hotspot. The user enters the home Wi-Fi name and password, then is
 * sent to system Wi-Fi settings to join the camera's hotspot.
 * Back on this screen, the name and password are sent to the camera (type 52).
 */
public class ApAddCamActivity extends AppCompatActivity {
    private final String TAG = "ApAddCamActivity";
    private EditText wifiName = null;
    private EditText wifiPwd = null;
    private TextView connectApInfo = null;
    private Button btNext = null;

    private String devId = null;
    private String devPwd = null;
    private String ap = null;
    private String appwd = null;
    private String ssid = null;//home Wi-Fi the camera is to join
    private String ssidPwd = null;

    // 8 标识本界面的消息通道
    private void SetMsgViewModel(boolean reWrite) {
        // onCreate passes true to register. onResume re-registers only when activityMsgViewModel
        // no longer holds 8, because another screen has claimed the shared channel.
        if (reWrite || CustomApplication.activityMsgViewModel != 8) {
            CustomApplication.mApAddCamActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
            CustomApplication.mApAddCamActivityMsgViewModel.getMsgDatModel().removeObservers(this);//one observer per screen
            CustomApplication.mApAddCamActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
                @Override
                public void onChanged(MsgDatModel dat) {
                    Log.i(TAG, "onChanged");
                    DealWithMsg();
                }
            });
            CustomApplication.activityMsgViewModel = 8;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apadd_cam);
        SetMsgViewModel(true);
        // id is sent later with the Wi-Fi entries; ap and appwd are shown to the user as the
        // hotspot to join.
        Bundle dat = getIntent().getExtras();
        devId = (String) dat.get("id");
        devPwd = (String) dat.get("pwd");

        ap = (String) dat.get("ap");
        appwd = (String) dat.get("appwd");
        if (devId == null || ap == null || appwd == null) {
            Log.e(TAG, "param error ");
            finish();
        }

        // Resets the flow, so a fresh screen does not send on its first onResume.
        addDevState = Add_none;
        wifiName = (EditText) findViewById(R.id.et_name);
        wifiPwd = (EditText) findViewById(R.id.et_pwd);
        connectApInfo = (TextView) findViewById(R.id.textView);

        String tmpInfo = "设置好WIFI名称密码之后，点击【下一步】按钮连接设备热点:" + ap + " 密码:" + appwd;
        connectApInfo.setText(tmpInfo);
        btNext = findViewById(R.id.id_addDev);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strName = wifiName.getText().toString().trim();
                // Entries are trimmed, so a name or password made only of spaces is refused, and
                // outer spaces are not sent.
                if (strName.length() == 0) {
                    Toast.makeText(ApAddCamActivity.this, "请输入wifi名称", Toast.LENGTH_LONG).show();
                    return;
                }
                String strPass = wifiPwd.getText().toString().trim();
                if (strPass.length() == 0) {

                    Toast.makeText(ApAddCamActivity.this, "请输入wifi密码", Toast.LENGTH_LONG).show();
                    return;
                }
                Log.i(TAG, "btNext click");
                ssid = strName;
                ssidPwd = strPass;
                // Set before leaving for settings, so the onResume on return acts on it.
                addDevState = Add_gotWifi;
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                connectApInfo.setText("配置中...");

            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

    }

    /**
     * Add_none lasts until Next is accepted, Add_gotWifi while the user is in system settings, and
     * Add_waitConfig after the entries are sent.
     */
    private final static int Add_none = 0;//初始状态
    private final static int Add_gotWifi = 1;//跳转到wigi 设置状态
    private final static int Add_waitConfig = 2;//等待配置状态

    private int addDevState = Add_none;

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume addDevState=" + addDevState);
        // The state moves on before sending, so later resumes, e.g. after switching apps, do not
        // send the Wi-Fi entries again.
        if (addDevState == Add_gotWifi) {
            addDevState = Add_waitConfig;
            // The phone is now on the camera's hotspot: the camera gets the home Wi-Fi to join.
            MsgSetConfigWifiInfo.sendMsgSetConfigWifiInfo(devId, ssid, ssidPwd);
            // Hiding the inputs and the button keeps the user from starting the flow a second
            // time.
            wifiName.setVisibility(View.GONE);
            wifiPwd.setVisibility(View.GONE);
            btNext.setVisibility(View.GONE);

        }
        SetMsgViewModel(false);
        DealWithMsg();
    }

    private void DealWithMsg() {
        byte[] dealwithMsg = null;
        CustomApplication.mMsgLock.lock();
        // Takes the shared message only if it is addressed to channel 8, clearing the slot under
        // the lock so it is handled once.
        if (CustomApplication.msgToActivity == 8) {
            dealwithMsg = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(TAG, "enum_ApAddCamActivity  msgIndex=" + CustomApplication.msgIndex);
        } else {
            Log.e(TAG, "no to self msg" + CustomApplication.msgToActivity + " msgIndex=" + CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();

        // Called after unlocking, whether or not a message was taken.
        CustomApplication.WakeupJavaDealwithJni();
        if (dealwithMsg != null) {

            DealWithOneMsg(dealwithMsg);
        }
    }

    private void DealWithOneMsg(byte[] msg) {
        // Messages under 22 bytes are dropped before the header is read.
        if (msg.length < 22) {
            Log.w(TAG, "msg len error" + msg.length);
            return;
        }
        NetMsgHead1 head = new NetMsgHead1();
        Log.i("jni", "byte=" + msg[0] + "," + msg[1] + "," + msg[2] + "," + msg[3] + "," + msg[4] + "," + msg[5] + "," + msg[6] + "," + msg[7] + "," + msg[8] + "," + msg[9] + "msgType" + msg[10] + "," + msg[11] + "," + msg[12] + "," + msg[13]);

        NetMsgHead1.NetMsgHead1ToHost(head, msg, 0);
        Log.i(TAG, "onNativaCallBack  msg=" + head.msgType + "," + (head.msgType & 0x7fffffff));
        // Switches on the raw type without masking. No case is handled here, so every message
        // reaching this point goes to the default branch.
        switch (head.msgType) {


            default:
                Log.w(TAG, "no support " + (head.msgType));
                CustomApplication.UnknowMsgDealwith(head, msg);
                break;
        }
    }


}
