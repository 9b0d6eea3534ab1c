/*
 * Edits a server address and six id strings. onResume reads the saved list from CustomApplication,
 * decodes it after the message header and fills both the JniComunicationThread static fields and
 * the text fields; the set button trims the inputs, turns empty ones into null, stores them in the
 * same statics and sends them through SendSetProductionIdList. Native callbacks arrive through
 * onNativaCallBack, which hands the bytes to mHandler so dealwithCallBack parses the header on the
 * thread that created the activity. The screen is kept on while it is shown.
 */
package lg.cam.liaowang;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;

import lg.cam.liaowang.datamodle.MsgProductionId;
import lg.cam.liaowang.datamodle.NetMsgHead1;

public class ProductionSetActivity extends AppCompatActivity {

    private Button btReturn;

    private Button btSet;

    EditText edSev;
    EditText edId0;
    EditText edId1;
    EditText edId2;
    EditText edId3;
    EditText edId4;
    EditText edId5;

    private String tag = "ProductionSetActivity";

    @Override
    protected void onPause() {

        super.onPause();


    }


    @Override
    protected void onResume() {
        super.onResume();

        /*
        获取保存的 信息
        */
        byte[] onebyte = CustomApplication.GetProductionIdList();
        // A null list leaves the fields with whatever they already held.
        if (onebyte == null)
        {
            return;
        }

        MsgProductionId msgStr = new MsgProductionId();
        Log.i(tag,"list len="+onebyte.length+"contexLen=378");
        // The payload starts right after the NetMsgHead1_Len header bytes, so the header is
        // skipped rather than parsed here.
        MsgProductionId.MsgProductionIdToHost(msgStr, onebyte, JniComunicationThread.NetMsgHead1_Len);

        // Each field goes through getStringFromByte and is written both to the
        // JniComunicationThread statics and, below, to the matching EditText.
        JniComunicationThread.sevAddr = JniComunicationThread.getStringFromByte(msgStr.sevAddr);

        JniComunicationThread.id0 = JniComunicationThread.getStringFromByte(msgStr.id0);
        JniComunicationThread.id1 = JniComunicationThread.getStringFromByte(msgStr.id1);
        JniComunicationThread.id2 = JniComunicationThread.getStringFromByte(msgStr.id2);
        JniComunicationThread.id3 = JniComunicationThread.getStringFromByte(msgStr.id3);
        JniComunicationThread.id4 = JniComunicationThread.getStringFromByte(msgStr.id4);
        JniComunicationThread.id5 = JniComunicationThread.getStringFromByte(msgStr.id5);

        // The EditTexts are found at the end of onCreate, which always runs before onResume, so
        // they exist here.
        edSev.setText(JniComunicationThread.sevAddr);
        edId0.setText(JniComunicationThread.id0);
        edId1.setText(JniComunicationThread.id1);
        edId2.setText(JniComunicationThread.id2);
        edId3.setText(JniComunicationThread.id3);
        edId4.setText(JniComunicationThread.id4);
        edId5.setText(JniComunicationThread.id5);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_production_set);

        btReturn = (Button) findViewById(R.id.bt_return);
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        btSet = (Button)findViewById(R.id.bt_setting);
        btSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String sevAddr = edSev.getText().toString().trim();
                String id0 = edId0.getText().toString().trim();
                String id1 = edId1.getText().toString().trim();
                String id2 = edId2.getText().toString().trim();
                String id3 = edId3.getText().toString().trim();
                String id4 = edId4.getText().toString().trim();
                String id5 = edId5.getText().toString().trim();


                // After trimming, empty text becomes null, so both the statics and
                // SendSetProductionIdList get null for an unset field.
                if (sevAddr.isEmpty())
                    sevAddr = null;
                if (id0.isEmpty())
                    id0 = null;
                if (id1.isEmpty())
                    id1 = null;
                if (id2.isEmpty())
                    id2 = null;
                if (id3.isEmpty())
                    id3 = null;

                if (id4.isEmpty())
                    id4 = null;

                if (id5.isEmpty())
                    id5 = null;

                JniComunicationThread.sevAddr = sevAddr;
                JniComunicationThread.id0 = id0;
                JniComunicationThread.id1 = id1;
                JniComunicationThread.id2 = id2;
                JniComunicationThread.id3 = id3;
                JniComunicationThread.id4 = id4;
                JniComunicationThread.id5 = id5;

                // The length check keeps the log line from indexing past a short address; for "ab"
                // (2 bytes) nothing is logged.
                if (sevAddr != null && sevAddr.getBytes().length >= 3) {
                    byte[] strSev = sevAddr.getBytes();
                    Log.i(tag, "strSev=" + strSev[0]+","+strSev[1]+","+strSev[2]);
                }

                // Seven values come from the screen; the last four arguments are always null.
                JniComunicationThread.SendSetProductionIdList(
                        sevAddr,
                        id0,
                        id1,
                        id2,
                        id3,
                        id4,
                        id5,
                        null,
                        null,
                        null,
                        null
                );
            }
        });

        // Looking these up after the listeners are attached works because the listeners read them
        // only when clicked.
        edSev = (EditText)findViewById(R.id.production_sevaddr);
        edId0 = (EditText)findViewById(R.id.production_id0);
        edId1 = (EditText)findViewById(R.id.production_id1);
        edId2 = (EditText)findViewById(R.id.production_id2);
        edId3 = (EditText)findViewById(R.id.production_id3);
        edId4 = (EditText)findViewById(R.id.production_id4);
        edId5 = (EditText)findViewById(R.id.production_id5);
    }

    /**
     * Built with no looper argument during construction on the main thread, so handleMessage runs
     * there; only what 0 is handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                byte[] onebyte = (byte[]) msg.obj;
                try {
                    dealwithCallBack(onebyte);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Only wraps the bytes in a message with what 0 and posts it to mHandler; len is not used.
     */
    public void onNativaCallBack(byte[] onebyte, int len) throws UnsupportedEncodingException {

        Log.i(tag,"onNativaCallBack VideoView");

        Message message = new Message();
        message.what = 0;
        message.obj = onebyte;
        mHandler.sendMessage(message);
    }

    public void dealwithCallBack(byte[] onebyte) throws UnsupportedEncodingException{
        // Rejecting buffers under 22 bytes also keeps the log below from reading past index 13.
        if (onebyte.length<22){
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

        int pos = NetMsgHead1.NetMsgHead1ToHost(head, onebyte, 0);
        Log.i(tag,"onNativaCallBack VideoView msg="+head.msgType+","+(head.msgType & 0x7FFFFFFF)+" pos="+pos);

        // The switch has only a default branch, so after logging nothing further happens with the
        // message.
        switch(head.msgType)
        {
            default:
            break;
        }
    }
}
