/*
 * Adds a camera either from a scanned QR code or from a typed device name and password. onCreate
 * registers a shared MsgViewModel observer and immediately launches ScanActivity. The scan result
 * is split into key=value pairs and forwarded to ApAddCamActivity or DirectAddCamActivity
 * depending on its type. Native replies arrive through a single-message slot in CustomApplication
 * guarded by mMsgLock. The observer and onResume both call DealWithMsg, which takes the message
 * only when it is addressed to this activity, and DealWithOneMsg decodes its header and routes a
 * client bind reply to a toast.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.MsgClientBind;
import lg.cam.liaowang.datamodle.NetMsgHead1;

public class AddCamActivity extends AppCompatActivity {

    private final String tag = "AddCamActivity";
    /**
     * Account details copied from the launching intent's extras in onCreate.
     */
    private String usrName = null;
    private byte[] usrPwd = null;
    private int usrClientId;
    private EditText etName;
    private EditText etPwd;
    private Button btAdd;

    /**
     * Request code matched in onActivityResult to recognise the ScanActivity result.
     */
    private static final int REQUEST_CODE_SCAN = 111;
    private Button btScan;

    /**
     * With bForce false, the observer is re-created only when another activity has taken over the
     * shared receiver marker. A plain resume therefore does not register again while this activity
     * still holds the marker.
     */
    private void SetMsgViewModel(boolean bForce)
    {
        // 6 identifies this activity as the current message receiver
        if (bForce || (CustomApplication.activityMsgViewModel != 6)) {
            CustomApplication.mAddCamActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
            CustomApplication.mAddCamActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
                @Override
                public void onChanged(MsgDatModel o) {
                    Log.i(tag, "onChanged");
                    DealWithMsg();
                }
            });
            CustomApplication.activityMsgViewModel = 6;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cam);
        SetMsgViewModel(true);
        Intent intent = getIntent();
        // The launcher must supply extras with userName, userPwd and userId; if getExtras()
        // returned null, the next line would throw.
        Bundle extras = intent.getExtras();
        usrName = (String)extras.get("userName");
        usrPwd = extras.getByteArray("userPwd");
        usrClientId = extras.getInt("userId");
        Log.i(tag,"clientId="+usrClientId + " usrName="+usrName);

        etName = findViewById(R.id.et_name);
        etPwd = findViewById(R.id.et_pwd);
        btAdd = findViewById(R.id.id_addDev);
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag,"etName="+etName.getText().toString() + " etPwd="+etPwd.getText().toString());
                // Manual binding sends the typed name and password exactly as entered, with no
                // local validation.
                MsgClientBind.sendMsgClientBind(etName.getText().toString(), etPwd.getText().toString());
            }
        });

        Intent it2Scan = new Intent(this, ScanActivity.class);
        // Scanning starts as soon as the page is created; the manual form stays underneath for
        // when the scan is cancelled.
        startActivityForResult(it2Scan, REQUEST_CODE_SCAN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag,"onResume");
        SetMsgViewModel(false);

        // Picks up any message left in the shared slot while this activity was not observing.
        DealWithMsg();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        /**
         * 处理二维码扫描结果
         */
        if (resultCode == RESULT_OK) {
            String result="";
            String qrStrings[];
            String qrType=null,qrId=null,qrPwd=null,qrAp=null,qrAppwd=null;
            boolean bSupportQr = true;

            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    if (intent != null) {
                        result = intent.getStringExtra("RESULT_QRCODE_STRING");
                        Log.i(tag, "result=" + result);
                        // The QR text is expected as key=value pairs joined by '&'. A later
                        // duplicate key overwrites an earlier one. Keys other than type, id, pwd,
                        // ap and appwd are ignored but still count toward the pair total checked
                        // below.
                        qrStrings = result.split("&");
                        for (int i = 0; i < qrStrings.length; i++) {
                            String[] valueString;
                            Log.i(tag, "i=" + i + " string=" + qrStrings[i]);
                            valueString = qrStrings[i].split("=");
                            // Any piece without exactly one '=' rejects the whole code. For
                            // example "pwd=" splits into just ["pwd"] because String.split drops
                            // trailing empty strings, so an empty value also fails.
                            if (valueString.length != 2) {
                                Log.e(tag, "i=" + i + " qrStrings" + qrStrings[i]);
                                bSupportQr = false;
                                break;
                            }
                            if (valueString[0].equals("type"))
                                qrType = valueString[1];
                            else if (valueString[0].equals("id"))
                                qrId = valueString[1];
                            else if (valueString[0].equals("pwd"))
                                qrPwd = valueString[1];
                            else if (valueString[0].equals("ap"))
                                qrAp = valueString[1];
                            else if (valueString[0].equals("appwd"))
                                qrAppwd = valueString[1];
                        }
                        if (bSupportQr) {
                            // Type "1" needs exactly five pairs, e.g.
                            // type=1&id=A&pwd=B&ap=C&appwd=D, and forwards id, pwd, ap and appwd.
                            // Any other or missing type needs exactly three pairs, e.g.
                            // type=2&id=A&pwd=B, and forwards id, pwd and type.
                            if ("1".equals(qrType)) {
                                // ap 配置二维码
                                if (qrStrings.length != 5) {
                                    Log.e(tag, "qr error result=" + result);
                                    return;
                                }
                                Log.i(tag, "id=" + qrId + " ap=" + qrAp + " qrAppwd=" + qrAppwd);

                                Intent it = new Intent();
                                it.putExtra("id", qrId);
                                it.putExtra("pwd", qrPwd);
                                it.putExtra("ap", qrAp);
                                it.putExtra("appwd", qrAppwd);
                                it.setClass(AddCamActivity.this, ApAddCamActivity.class);
                                startActivity(it);
                            } else {
                                if (qrStrings.length != 3) {
                                    Log.e(tag,"qr error result=" + result);
                                    return;
                                }
                                Log.i(tag,"id=" + qrId);
                                Intent it = new Intent();
                                it.putExtra("id", qrId);
                                it.putExtra("pwd", qrPwd);
                                it.putExtra("qrType", qrType);
                                it.setClass(AddCamActivity.this, DirectAddCamActivity.class);
                                startActivity(it);
                            }
                        }
                    }
                    break;
                default:
                    Log.i(tag, " no support requestCode=" + requestCode);
                    break;
            }


        }
    }

    private void DealWithMsg()
    {
        byte[] byMsg=null;

        // Reading and clearing oneMsg together under mMsgLock means a message taken here is not
        // handled twice by this activity; parsing happens only after unlocking.
        CustomApplication.mMsgLock.lock();
        if (CustomApplication.msgToActivity==6) {
            byMsg=CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag,"enum_AddCamActivity  msgIndex=" + CustomApplication.msgIndex);
        }
        else {
            Log.e(tag, "no to self msg" + CustomApplication.msgToActivity + " msgIndex=" + CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();

        // The native side is woken whether or not the slot held a message for this activity.
        CustomApplication.WakeupJavaDealwithJni();

        if (byMsg!=null)
            DealWithOneMsg(byMsg);
    }

    private void RecMsgClientBind(byte[] byMsg,int index)
    {
        MsgClientBind msgClientBind = new MsgClientBind();

        // Decoding continues from the offset returned by the header decoder, and the toast shows
        // the bind name with the reply's state code.
        MsgClientBind.MsgClientBindToHost(msgClientBind,byMsg,index);

        String retState = JniComunicationThread.getStringFromByte(msgClientBind.bindName)
                + " state=" + msgClientBind.mMsgComHead.state;
        Log.i(tag,"retState" + retState);
        Toast.makeText(getApplicationContext(), retState, Toast.LENGTH_LONG).show();

    }

    private void DealWithOneMsg(byte byMsg[])
    {
        // Messages shorter than 22 bytes are dropped before any decoding, which also keeps the
        // byte dump below (indexes 0 to 13) in range.
        if (byMsg.length < 22) {
            Log.w(tag, "msg len error" + byMsg.length);
            return;
        }
        NetMsgHead1 mHead = new NetMsgHead1();
        int index;

        Log.i("jni","byte="+byMsg[0] + ","+ byMsg[1] + "," + byMsg[2] + "," + byMsg[3]
                +","+byMsg[4] + ","+ byMsg[5] + "," + byMsg[6] + "," + byMsg[7]
                +","+byMsg[8] + ","+ byMsg[9] + "msgType" + byMsg[10] + "," + byMsg[11]
                +","+byMsg[12] + ","+ byMsg[13]);

        index = NetMsgHead1.NetMsgHead1ToHost(mHead,byMsg,0);
        // Masking with 0x7fffffff clears the top bit before matching, so e.g. 0x80000072 and
        // 0x00000072 both select case 114.
        Log.i(tag,"onNativaCallBack AddCamActivity msg=" + mHead.msgType + "," + (mHead.msgType&0x7fffffff));

        // 114: client bind reply
        switch (mHead.msgType&0x7fffffff) {
            case 114:
                RecMsgClientBind(byMsg,index);
                break;
            default:
                Log.w(tag,"no support " + mHead.msgType);
                // Types this screen does not handle are passed to the application's shared
                // fallback.
                CustomApplication.UnknowMsgDealwith(mHead,byMsg);
                break;

        }
    }
}
