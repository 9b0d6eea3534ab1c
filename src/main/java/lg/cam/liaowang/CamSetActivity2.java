/*
 * Settings screen for one camera device, identified by the "clientId" extra: it shows the device's
 * version, opens the per-device settings screens and runs a firmware (OTA) update through a
 * progress button. Incoming messages reach it through a shared slot in CustomApplication; the
 * LiveData observer and onResume both call DealWithMsg, which takes a message only when
 * msgToActivity is 11 and routes it to DealWithOneMsg. A background thread started in onCreate
 * sends the version query once, then polls upgrade state every two seconds while
 * getUpdateGradeThreadRunning is 2. The replies fill hardVerOta/softVerOta/fileLen, which the OTA
 * button's click handler checks before it offers the update.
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

import com.cloud.progressbar.ProgressButton;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgGetOtaDataFileVer;
import lg.cam.liaowang.datamodle.MsgGetUpgradeOtaState;
import lg.cam.liaowang.datamodle.MsgToDevStartDownOtaFile;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.DialogUpdateOta;

public class CamSetActivity2 extends AppCompatActivity
{
    private static String tag= "CamSetActivity2";

    ImageView back;
    private ProgressButton bt_ota;
    /**
     * Filled from the SDK bytes in onCreate; if the client is not found it keeps its defaults, so
     * hardVer stays 0 and the OTA query and button both do nothing.
     */
    private CameraDispDev mCameraDispDev= new CameraDispDev();
    private int devClientId;
    /**
     * The hardware and software version offered by the OTA reply; both stay 0 until a
     * Msg_GetOtaDataFileVer reply arrives, which keeps the OTA button from acting.
     */
    private int hardVerOta= 0;
    private int softVerOta= 0;
    private int fileLen= 0;
    private Button btSetTime= null;
    private Button btShareDev= null;
    /**
     * Last download percentage shown, so the button is redrawn only when the reported value
     * changes.
     */
    private byte otaCurPer= 0;
    private TextView tvVer= null;
    /**
     * Poll thread state: 0 stops the loop, 1 keeps it idle, 2 makes it query upgrade state;
     * volatile because the UI thread writes it and the worker thread reads it.
     */
    private volatile int getUpdateGradeThreadRunning= 0;

    /**
     * Registers this screen's observer on the shared message ViewModel and marks
     * activityMsgViewModel as 11; with force false it does nothing when 11 is already set, so
     * onResume re-registers only after another screen has taken the slot.
     */
    private void SetMsgViewModel(boolean force)
    {
        if(force == false)
        {
            if(CustomApplication.activityMsgViewModel == 11)
            {
                return;
            }
        }

        CustomApplication.mCamSetActivity2MsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
        // Removing observers first leaves exactly one callback for this screen, so each change
        // runs DealWithMsg once.
        CustomApplication.mCamSetActivity2MsgViewModel.getMsgDatModel().removeObservers(CamSetActivity2.this);//one observer per screen
        CustomApplication.mCamSetActivity2MsgViewModel.getMsgDatModel().observe(CamSetActivity2.this, new Observer<MsgDatModel>()
        {
            @Override
            public void onChanged(MsgDatModel msgDatModel)
            {
                Log.i(tag,"onChanged");
                DealWithMsg();
            }
        });
        CustomApplication.activityMsgViewModel= 11;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_set2);

        // Forced, because a fresh instance must attach its own observer even if the flag still
        // reads 11 from an earlier instance.
        SetMsgViewModel(true);

        Bundle bundle = getIntent().getExtras();
        devClientId= bundle.getInt("clientId");
        // The SDK returns the device record as raw bytes, decoded from offset 0 into
        // mCameraDispDev.
        byte[] byteDataList= CustomApplication.CameraDispDevFromSDK(devClientId);
        if(byteDataList == null)
        {
            Log.i(tag," clientid=" + devClientId + "not find");
        }
        else
        {
            CameraDispDev.CameraDispDevToHost(mCameraDispDev, byteDataList, 0);
        }

        Log.i(tag,"devName=" + mCameraDispDev.appShowName + "showName" + mCameraDispDev.name + " clientid=" + devClientId + " dbFlags="+ mCameraDispDev.dbFlags +
                " hardVer=" + mCameraDispDev.hardVer + " softVer=" + mCameraDispDev.softVer);

        tvVer= findViewById(R.id.tv_Version);
        // The software version is printed in dotted form through ipToString, after "V" and the
        // hardware version.
        String text= "V"+ mCameraDispDev.hardVer + "." + JniComunicationThread.ipToString(mCameraDispDev.softVer);
        tvVer.setText(text);

        btSetTime= findViewById(R.id.bt_timeSync);
        btSetTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.i(tag,"goto TimeSettingActivity");

                Intent intent = new Intent();
                intent.putExtra("clientId",devClientId);
                intent.setClass(CamSetActivity2.this, TimeSettingActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.bt_workMode).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.i(tag,"goto CamSetWorkMode");

                Intent intent = new Intent();
                intent.putExtra("clientId",devClientId);
                intent.setClass(CamSetActivity2.this, CamSetWorkMode.class);
                startActivity(intent);
            }
        });

        // The share row is shown only for devices whose dbFlags mark this user as owner.
        if(JniComunicationThread.isOwnerDev(mCameraDispDev.dbFlags))
        {
            findViewById(R.id.shareLy).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.shareLy).setVisibility(View.GONE);
        }
        btShareDev= findViewById(R.id.bt_shareDev);
        btShareDev.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gotoShareDevListActivity();
            }
        });

        // The progress bar runs 0 to 100, matching the percentage reported by the upgrade-state
        // reply.
        bt_ota= findViewById(R.id.bt_ota);
        bt_ota.setMinProgress(0);
        bt_ota.setMaxProgress(100);
        otaCurPer= 0;
        bt_ota.setProgress(otaCurPer);
        bt_ota.setText(getText(R.string.dev_ota_getnewest));
        bt_ota.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Returns while no OTA reply has arrived (hardVerOta 0) or the offered hardware
                // differs; only the mismatch after a reply is logged.
                if(mCameraDispDev.hardVer == 0 || mCameraDispDev.hardVer != hardVerOta)
                {
                    if(hardVerOta != 0)
                    {
                        Log.e(tag,"no eque hard ver" + mCameraDispDev.hardVer + "," + hardVerOta);
                    }
                    return;
                }

                // Equal software versions mean nothing to install; this also catches the state !=
                // 0 reply, which copies the device's own versions into softVerOta.
                if(mCameraDispDev.softVer == softVerOta)
                {
                    Log.i(tag,"same ver " + mCameraDispDev.softVer);
                    return;
                }

                DialogUpdateOta dialogUpdateOta= new DialogUpdateOta();
                dialogUpdateOta.showDialog(CamSetActivity2.this,getString(R.string.care_tip),getString(R.string.dev_ota_comfirm),
                                            getString(R.string.cancel),getString(R.string.ok),
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                dialogUpdateOta.dismissDialog();
                            }
                        },new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The fixed address string is converted to an int and passed with
                                // the OTA request, as in the two background queries below.
                                int ip= (int)JniComunicationThread.ipToLong("203.0.113.10");

                                // Asks the device to start downloading the offered image; the
                                // reply (case 295) is what switches the poll thread to state 2.
                                MsgToDevStartDownOtaFile.SendMsgToDevStartDownOtaFile(devClientId,
                                        mCameraDispDev.name,ip, hardVerOta,softVerOta,fileLen);
                                dialogUpdateOta.dismissDialog();
                            }
                        });

            }
        });

        findViewById(R.id.bt_devVoice).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.putExtra("clientId",devClientId);
                intent.setClass(CamSetActivity2.this, VoiceSettingActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.bt_videoFlit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.putExtra("clientId",devClientId);
                intent.setClass(CamSetActivity2.this, VideoFlitActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.bt_alarmSet).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.putExtra("clientId",devClientId);
                intent.setClass(CamSetActivity2.this, AlarmSettingActivity.class);
                startActivity(intent);
            }
        });

        back= findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Worker that first waits one second, then sends the version query, then loops every two
        // seconds until onDestroy sets the flag to 0.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Set before the sleep so the loop is entered; a state 2 set by an early reply is
                // overwritten here only if the reply comes first.
                getUpdateGradeThreadRunning= 1;

                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                //发送查询固件升级信息

                if(mCameraDispDev.hardVer != 0)
                {
                    // The query is sent only when the device record loaded a nonzero hardware
                    // version.
                    int ip= (int)JniComunicationThread.ipToLong("203.0.113.10");

                    MsgGetOtaDataFileVer.sendMsgGetOtaDataFileVer(mCameraDispDev.name,mCameraDispDev.hardVer,ip);
                }

                while (getUpdateGradeThreadRunning != 0)
                {
                    // poll the download/upgrade state once the device has started downloading
                    if(getUpdateGradeThreadRunning == 2)
                    {
                        // Polling starts only after the device accepted the download, so no state
                        // queries go out before an update begins.
                        int ip= (int)JniComunicationThread.ipToLong("203.0.113.10");

                        MsgGetUpgradeOtaState.sendMsgGetUpgradeOtaState(devClientId, mCameraDispDev.name,ip);
                    }

                    try
                    {
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.i(tag, "onResume");
        // Not forced: re-registers only if another screen changed activityMsgViewModel while this
        // one was in the background.
        SetMsgViewModel(false);
        // Picks up any message that was posted to this screen while it was paused.
        DealWithMsg();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.i(tag, "onDestroy");
        // Ends the poll loop within one two-second sleep after the screen is destroyed.
        getUpdateGradeThreadRunning= 0;
    }

    private void gotoShareDevListActivity()
    {
        Log.i(tag,"gotoShareDevActivity dbFlags=" + mCameraDispDev.dbFlags);

        Intent intent = new Intent();
        intent.putExtra("clientId",devClientId);
        intent.setClass(CamSetActivity2.this, ShareDevCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Takes the pending message under mMsgLock and clears the slot, so each message is handled
     * once even when both the observer and onResume run.
     */
    private void DealWithMsg()
    {
        CustomApplication.mMsgLock.lock();

        byte[] oneMsg= null;
        // Value 11 routes the slot to this screen; a message for another screen is left in place
        // and only logged.
        if(CustomApplication.msgToActivity == 11)
        {
            oneMsg= CustomApplication.oneMsg;
            CustomApplication.oneMsg= null;
            Log.i(tag,"enum_CamSetActivity2  msgIndex=" + CustomApplication.msgIndex);
        }
        else
        {
            Log.e(tag,"no to self msg enum_CamSetActivity2" + CustomApplication.msgToActivity +" msgIndex=" + CustomApplication.msgIndex);
        }

        // The lock is released before the wakeup and before decoding, so message handling never
        // holds it.
        CustomApplication.mMsgLock.unlock();

        // Called whether or not a message was taken.
        CustomApplication.WakeupJavaDealwithJni();

        if(oneMsg != null)
        {
            DealWithOneMsg(oneMsg);
        }
    }

    /**
     * Decodes the common header, then dispatches on the message type with its top bit cleared; the
     * body parse starts at the offset the header parse returns.
     */
    private void DealWithOneMsg(byte[] msg)
    {
        // Messages shorter than 22 bytes are dropped before any header field is read.
        if(msg.length < 22)
        {
            Log.w(tag,"msg len error" + msg.length);
            return;
        }

        NetMsgHead1 msgHead1= new NetMsgHead1();
        Log.i("jni","byte=" +  msg[0]+","+msg[1]+","+msg[2]+","+msg[3] +
                "," +  msg[4]+","+msg[5]+","+msg[6]+","+msg[7] +"," + msg[8]+","+msg[9]
                + "msgType" + msg[10]+","+msg[11]+","+msg[12]+","+msg[13]);

        int curPos= NetMsgHead1.NetMsgHead1ToHost(msgHead1, msg,0);
        Log.i(tag,"onNativaCallBack CamSetActivity2 msg=" + msgHead1.msgType + ","+(msgHead1.msgType & 0x7FFFFFFF));

        // Masking with 0x7FFFFFFF clears only the top bit, so 0x80000125 and 0x00000125 both reach
        // case 293.
        switch (msgHead1.msgType & 0x7FFFFFFF)
        {
            case 293: //Msg_GetOtaDataFileVer
                MsgGetOtaDataFileVer msgGetOtaDataFileVer = new MsgGetOtaDataFileVer();
                MsgGetOtaDataFileVer.MsgGetOtaDataFileVerToHost(msgGetOtaDataFileVer, msg, curPos);
                Log.i(tag, "Msg_GetOtaDataFileVer state=" + msgGetOtaDataFileVer.state +  " name="+msgGetOtaDataFileVer.name +
                        " hardVer="+msgGetOtaDataFileVer.hardVer + " softVer=" + msgGetOtaDataFileVer.softVer);
                // A nonzero state copies the device's own versions into the OTA fields, so a later
                // click stops at the same-version check.
                if(msgGetOtaDataFileVer.state != 0)
                {
                    bt_ota.setText( getText(R.string.dev_ota_newest));
                    hardVerOta= mCameraDispDev.hardVer;
                    softVerOta= mCameraDispDev.softVer;
                }
                else if(msgGetOtaDataFileVer.state == 0)
                {
                    hardVerOta= msgGetOtaDataFileVer.hardVer;
                    softVerOta= msgGetOtaDataFileVer.softVer;
                    fileLen= msgGetOtaDataFileVer.fileLen;
                    // The update is offered only when the hardware matches and the software
                    // differs; for example device hardVer 3 and reply hardVer 3 with another
                    // softVer show the new version, any other pair shows the newest label.
                    if(hardVerOta == mCameraDispDev.hardVer && softVerOta != mCameraDispDev.softVer)
                    {
                        String text= getText(R.string.dev_ota) + "V" + mCameraDispDev.hardVer + "." + JniComunicationThread.ipToString(softVerOta);
                        bt_ota.setText( text);
                    }
                    else
                    {
                        bt_ota.setText( getText(R.string.dev_ota_newest));
                    }

                }
                break;
            case 295: //Msg_ToDevStartDownOtaFile
                MsgToDevStartDownOtaFile msgToDevStartDownOtaFile = new MsgToDevStartDownOtaFile();
                MsgToDevStartDownOtaFile.MsgToDevStartDownOtaFileToHost(msgToDevStartDownOtaFile, msg, curPos);
                Log.i(tag, "Msg_ToDevStartDownOtaFile state=" + msgToDevStartDownOtaFile.state + " hardVer=" + msgToDevStartDownOtaFile.hardVer +
                        " softVer=" + msgToDevStartDownOtaFile.softVer);
                // Only an accepting reply (state 0) switches the poll thread to state-query mode.
                if(msgToDevStartDownOtaFile.state== 0)
                {
                    getUpdateGradeThreadRunning= 2;
                }
                break;
            case 294: //MsgGetUpgradeOtaState
                MsgGetUpgradeOtaState msgGetUpgradeOtaState = new MsgGetUpgradeOtaState();
                MsgGetUpgradeOtaState.MsgGetUpgradeOtaStateToHost(msgGetUpgradeOtaState, msg, curPos);
                Log.i(tag, "state=" + msgGetUpgradeOtaState.state + " diffMs=" + msgGetUpgradeOtaState.diffMs + " downState=" + msgGetUpgradeOtaState.downState +
                         " downPer=" + msgGetUpgradeOtaState.downPer);
                // Percentages outside 0 to 100 are ignored and leave the button as it was.
                if(msgGetUpgradeOtaState.downPer < 0 || msgGetUpgradeOtaState.downPer > 100)
                {
                    break;
                }

                if(msgGetUpgradeOtaState.downPer != otaCurPer)
                {
                    otaCurPer= msgGetUpgradeOtaState.downPer;
                    bt_ota.setProgress(otaCurPer);
                    // At 100 the label switches from the percentage text to the erase string;
                    // below that it reads the in-progress string followed by the number and "%".
                    if(otaCurPer == 100)
                    {
                        bt_ota.setText(getText(R.string.dev_ota_erase));
                    }
                    else
                    {
                        String text= getText(R.string.dev_otaing) + " " + otaCurPer +"%";
                        bt_ota.setText(text);
                    }
                }
                break;
            default:
                Log.w(tag,"no support " + (msgHead1.msgType & 0x7FFFFFFF));
                // Unhandled types are passed to the application's shared handler with the decoded
                // header and the full message.
                CustomApplication.UnknowMsgDealwith(msgHead1,msg);
                break;
        }
    }
}
