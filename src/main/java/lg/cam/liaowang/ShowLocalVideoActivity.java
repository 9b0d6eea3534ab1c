/*
 * Plays a recorded video file from a named device. On creation it sends a play request built from
 * the intent extras, then shows progress messages in a seek bar and an elapsed-time label, and
 * sends seek and stop requests back. Messages arrive through a shared MsgViewModel whose observer
 * calls DealWithMsg. That method takes the single pending buffer from CustomApplication under
 * mMsgLock, but only when the buffer is addressed to this activity, and DealWithOneMsg then parses
 * the header and dispatches on the message type. inSeekFile holds back progress updates from the
 * start of a drag until a seek or play reply arrives, and playTimeUtcS gates whether seeks are
 * sent.
 */
package lg.cam.liaowang;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lg.cam.liaowang.datamodle.MsgPlayFile;
import lg.cam.liaowang.datamodle.MsgPlayFileAck;
import lg.cam.liaowang.datamodle.MsgPlayFileSeek;
import lg.cam.liaowang.datamodle.MsgPlayFileToTime;
import lg.cam.liaowang.datamodle.MsgStopPlayAndDownFile;
import lg.cam.liaowang.datamodle.NetMsgHead1;

public class ShowLocalVideoActivity extends AppCompatActivity {
    private String tag = "ShowLocalVideoActivity";
    VideoViewSurface vs_video;
    /**
     * Device name taken from the extras; its bytes go into every play, seek and stop request, so
     * it must be set before any of those are sent.
     */
    private String stDevName = null;
    private int   timeS;
    private short zoneMin;
    /**
     * Length of the file in 100 ms units, used for the label, the seek bar maximum and the
     * end-of-file position.
     */
    private   short duation;
    private int   fileSizeKbOrMediaSeqs;

    private SeekBar sbFilePlayTo = null;
    private TextView tvFilePlayTo = null;
    private TextView tvFileDuation = null;
    ImageView ivFullScreen = null;
    /**
     * Progress in ms at which the label was last rewritten, so the text only changes when the
     * whole second changes: going from 4,900 to 5,100 rewrites it, but going from 5,100 to 5,800
     * does not.
     */
    private int seekBarProgress = -1;
    /**
     * Set to 1 when a touch starts and cleared by a Msg_PlayFile or Msg_PlayFileSeek reply, not by
     * releasing the bar.
     */
    private int inSeekFile    = 0;
    /**
     * Timestamp from a successful play reply; it stays 0 until one arrives, and while it is 0 no
     * seek is sent.
     */
    private int playTimeUtcS = 0;

    /**
     * With forceSet false, it skips registering again when the shared target already names this
     * activity; onCreate forces registration.
     */
    private void SetMsgViewModel(boolean forceSet) {
        // 13 identifies this activity as the message target
        if (!forceSet ) {
            if(CustomApplication.activityMsgViewModel==CustomApplication.enum_ShowLocalVideoActivity)
            {
                return;
            }
        }
        CustomApplication.mShowLocalVideoActivityMsgViewModel = new ViewModelProvider(ShowLocalVideoActivity.this).get(MsgViewModel.class);

        // The observer is bound to this activity's lifecycle, so DealWithMsg runs only while the
        // activity is started.
        CustomApplication.mShowLocalVideoActivityMsgViewModel.getMsgDatModel().observe(ShowLocalVideoActivity.this, new Observer<MsgDatModel>() {
            @Override
            public void onChanged(MsgDatModel msg) {
                Log.i(tag,"onChanged");
                DealWithMsg();
            }
        });
        // The target is recorded only after the observer exists, so DealWithMsg checks against a
        // registered receiver.
        CustomApplication.activityMsgViewModel = CustomApplication.enum_ShowLocalVideoActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_local_video);

        vs_video = findViewById(R.id.vs_video);
        //init ViewModel
        SetMsgViewModel(true);

        Bundle extras = getIntent().getExtras();
        stDevName = (String) extras.get("devName");
        timeS    = extras.getInt("time");
        zoneMin  = extras.getShort("zoneMin");
        duation  = extras.getShort("duation");
        fileSizeKbOrMediaSeqs = extras.getInt("fileSizeKbOrMediaSeqs");

        Log.i(tag,"stDevName="+stDevName+" timeS="+ timeS+" zoneMin="+zoneMin+" duation="+duation);
        // Starts playback at once; the trailing zero arguments leave the remaining request fields
        // empty.
        MsgPlayFile.sendMsgPlayFile(stDevName.getBytes(),timeS,zoneMin,(short)0,duation,
                (byte)0,0,0,0,
                0,(short)0,(byte)0);

        // The layout follows the requested orientation, which the full-screen button toggles.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setVideoPortrait();
        } else  {
            setVideoLandscape();
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvFilePlayTo = findViewById(R.id.tv_filePlayTo);
        tvFileDuation = findViewById(R.id.tv_fileDuation);
        sbFilePlayTo = findViewById(R.id.playSeekbar);

        sbFilePlayTo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Example: progress 61,500 gives min 1 and sec2 61 % 60 = 1, which shows "01:01".
                int sec1    =  seekBarProgress/1000;
                int sec2    =  progress/1000;
                if(sec1!= sec2)
                {
                    String playTimeToSt;
                    int min   = progress/(60*1000);
                    sec2 = sec2%60;
                    playTimeToSt = String.format("%02d:%02d", min,sec2);
                    tvFilePlayTo.setText(playTimeToSt);
                    seekBarProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                inSeekFile = 1;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The request carries whole seconds, so 83,700 ms is sent as 83. inSeekFile stays
                // set until the device replies.
                int seekToMs    = sbFilePlayTo.getProgress();
                seekBarProgress = -1;
                Log.i(tag,"onStopTrackingTouch seekToMs="+seekToMs);
                if(playTimeUtcS!=0)
                {
                    MsgPlayFileSeek.sendMsgPlayFileSeek(stDevName.getBytes(),seekToMs/1000,
                            playTimeUtcS);
                }
            }
        });
        ivFullScreen = findViewById(R.id.iv_fullscreen);
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag,"click");
                // A non-zero stamp makes onDestroy skip the stop request after an orientation
                // toggle.
                CustomApplication.viewScreenChangeMs = System.currentTimeMillis();

                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // Cleared at creation, so a later normal finish sends the stop request.
        CustomApplication.viewScreenChangeMs = 0;

        // duation is in units of 100 ms
        int durationMs = duation*100;

        int min        = durationMs/(60*1000);
        int sec        = durationMs/1000;
        sec            = sec%60;

        String timeNowSt = String.format("%02d:%02d", min,sec);
        tvFileDuation.setText(timeNowSt);
        sbFilePlayTo.setMax(durationMs);
        sbFilePlayTo.setProgress(0);

        timeNowSt = String.format("%02d:%02d", 0,0);
        tvFilePlayTo.setText(timeNowSt);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Native rendering is paused with the activity and resumed in onResume.
        CustomApplication.nativePauseVideoView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag,"onResume");

        // Registers again only if another activity took the message target while this one was
        // paused.
        SetMsgViewModel(false);

        CustomApplication.nativeResumeVideoView();
        // Drains any message left for this activity while it was not observing.
        DealWithMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag,"onDestroy");
        // The stop uses the same device, time and zone as the play request sent in onCreate.
        if(CustomApplication.viewScreenChangeMs==0)
        {
            MsgStopPlayAndDownFile.sendMsgStopPlayAndDownFile(
                    stDevName.getBytes(), timeS, zoneMin,
                    (short) 0, (byte) 0, (byte) 0);
        }
    }

    /**
     * It copies and clears the shared buffer inside the lock, so each message is consumed once.
     * The lock is released before WakeupJavaDealwithJni and before parsing.
     */
    private void DealWithMsg()
    {
        // check msg
        byte[] msgBuf = null;
        CustomApplication.mMsgLock.lock();
        if (CustomApplication.msgToActivity == CustomApplication.enum_ShowLocalVideoActivity  ) {
            msgBuf = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag, "enum_ShowLocalVideoActivity  msgIndex=" + CustomApplication.msgIndex);
        }else{
            Log.e(tag, "no to self msg enum_ShowLocalVideoActivity"+CustomApplication.msgToActivity+" msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        // Called whether or not a message was taken, so the producer side is always woken.
        CustomApplication.WakeupJavaDealwithJni();


        if (msgBuf != null) {
            DealWithOneMsg(msgBuf);
        }
    }
    private void DealWithOneMsg(byte[] msgBuf)
    {
        // 22 bytes: minimum message header length
        if (msgBuf.length < JniComunicationThread.NetMsgHead1_Len) {
            Log.w(tag, "msg len error" + msgBuf.length);
        } else {
            NetMsgHead1 head = new NetMsgHead1();
            int pos = 0;
            Log.i("jni","byte="+msgBuf[0]+","+msgBuf[1]+","+msgBuf[2]+","+msgBuf[3]+
                    ","+msgBuf[4]+","+msgBuf[5]+","+msgBuf[6]+","+msgBuf[7]+
                    ","+msgBuf[8]+","+msgBuf[9]+"msgType"+
                    +msgBuf[10]+","+msgBuf[11]+","+msgBuf[12]+","+msgBuf[13]);
            // Returns the offset just past the header, and the body parsers read from there.
            pos = NetMsgHead1.NetMsgHead1ToHost(head, msgBuf, pos);
            Log.i(tag, "onNativaCallBack LocalVideo msg=" + head.msgType+ ","+(head.msgType & 0x7fffffff));
            // The top bit is masked off before the switch, so types with and without it land in
            // the same case.
            switch (head.msgType & 0x7fffffff) {


                case JniComunicationThread.Msg_PlayFile:
                    MsgPlayFileAck ack = new MsgPlayFileAck();
                    Log.i(tag,"pos="+pos);
                    MsgPlayFileAck.MsgPlayFileAckToHost(ack, msgBuf, pos);
                    Log.i(tag, "Msg_PlayFile ack=" + ack.state + " duration=" + ack.duration+" nameTs="+ack.nameTs);

                    // A non-zero state leaves playTimeUtcS as it was, so seeks stay disabled if no
                    // earlier reply succeeded.
                    if (ack.state == 0) {

                        playTimeUtcS    = ack.nameTs;
                    }

                    // A play reply ends a pending seek even when the state is not 0.
                    inSeekFile  = 0;
                    break;

                case JniComunicationThread.Msg_PlayFileToEnd: // playback reached the end
                    // Ignored while the user drags the bar and until the seek is answered.
                    if (inSeekFile != 0) {
                        break;
                    }
                    int durationMs  = duation*100;
                    int min         = durationMs/(60*1000);
                    int sec         = durationMs/1000;
                    sec             = sec%60;

                    String playTimeSt = String.format("%02d:%02d", min,sec);
                    tvFilePlayTo.setText(playTimeSt);
                    // Moves the bar to its maximum, matching the full duration shown in the label.
                    sbFilePlayTo.setProgress(durationMs);
                    break;

                case JniComunicationThread.Msg_PlayFileToTime:
                    MsgPlayFileToTime playFileToTime = new MsgPlayFileToTime();

                    MsgPlayFileToTime.MsgPlayFileToTimeToHost(playFileToTime, msgBuf, pos);
                    // This local timeS hides the field of the same name and is used only in the
                    // log line.
                    int timeS   = playFileToTime.fileStartUtcS + playFileToTime.zoneMin * 60+playFileToTime.toMs/1000;
                    Log.i(tag, "PlayFileToTime timeS=" + timeS
                            + " fileStartUtcS=" + playFileToTime.fileStartUtcS +
                            " toMs=" + playFileToTime.toMs + " zoneMin=" + playFileToTime.zoneMin);
                    // Ignored while the user drags the bar and until the seek is answered.
                    if (inSeekFile != 0) {
                        break;
                    }
                        // Example: toMs 125,000 gives 2 minutes and 125 % 60 = 5 seconds, which
                        // shows "02:05".
                        String sPlayToTime  = String.format("%02d:%02d",playFileToTime.toMs/(60*1000),(playFileToTime.toMs/1000)%60);
                        tvFilePlayTo.setText(sPlayToTime);
                        sbFilePlayTo.setProgress(playFileToTime.toMs);

                    break;

                case JniComunicationThread.Msg_PlayFileSeek: // the seek is answered, so progress is shown again
                    inSeekFile = 0;
                    break;

                case JniComunicationThread.Msg_FirstVideoFrame:
                    Log.i(tag,"Msg_FirstVideoFrame");
                    break;

                default:
                    Log.w(tag, "unknow msg=" + (head.msgType & 0x7fffffff) + " ," + head.msgType);
                    break;
            }
        }
    }
    /**
     * Sets or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, so the two flags never
     * differ.
     */
    private void fullScreen(boolean enable)
    {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    private void setVideoPortrait() {
        fullScreen(false);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vs_video.getLayoutParams();
        // Sets a 16:9 height from the screen width, so a width of 1080 gives 9,720 / 16 = 607 px.
        // Clearing bottomToTop lets that fixed height apply.
        layoutParams.height = CustomApplication.SCREEN_WIDTH * 9 / 16;
        layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        vs_video.setLayoutParams(layoutParams);
        vs_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag,"vs_video click 111");
            }
        });
    }
    private void setVideoLandscape() {
        fullScreen(true);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vs_video.getLayoutParams();
        // MATCH_CONSTRAINT on both sides makes the video fill whatever area its constraints allow.
        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        vs_video.setLayoutParams(layoutParams);
        vs_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag,"vs_video click 222");
            }
        });
    }
}
