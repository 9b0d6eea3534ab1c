/*
 * Shows the live picture of one camera device and sends the stream, audio, capture, record and
 * file-browse requests for it. onCreate reads the client id from the intent, fills mCameraDispDev
 * from the buffer CustomApplication returns for that id, and starts the stream on a fresh start.
 * It then wires the buttons: each one sends a message and updates its icon from a static flag in
 * CustomApplication. Replies arrive through a MsgViewModel whose LiveData change makes DealWithMsg
 * take the single pending byte message from CustomApplication under mMsgLock and dispatch it by
 * type. Stream state (isViewStream, isListenAudio, isSpeekAudio, isRecording, playRecord) is held
 * in CustomApplication statics, so it outlives a recreated instance of this activity;
 * stopViewStream tears it down before moving to settings or files and from onDestroy.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgConnectAndPlayStream;
import lg.cam.liaowang.datamodle.MsgLive;
import lg.cam.liaowang.datamodle.MsgLocalCapture;
import lg.cam.liaowang.datamodle.MsgSetActivePos;
import lg.cam.liaowang.datamodle.MsgStopPlayAndDownFile;
import lg.cam.liaowang.datamodle.MsgStopStream;
import lg.cam.liaowang.datamodle.MsgVideoRecordBotton;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.datamodle.SearchFilesList;
import lg.cam.liaowang.dialog.DefinitionPop;
import lg.cam.liaowang.dialog.DefinitionPopLand;

import library.util.MoveViewUtil;

public class VideoView extends AppCompatActivity {
    private String tag = "VideoView";
    private VideoViewSurface vs_video;
    ImageView  ivFullScreen = null;
    /**
     * Device record for devClientId. It stays default-constructed when CameraDispDevFromSDK finds
     * nothing, and its name bytes address every outgoing message sent from this screen.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();
    /**
     * Set to 1 by gotoSetActivity when the stream is stopped for settings outside file view;
     * onResume then requests the stream again and sets it back to 0.
     */
    private int backWillViewStream = 0 ;
    private int loopGetDevInfo = 0 ;
    /**
     * Client id read from the "clientId" intent extra; it goes out with the stream messages and is
     * passed on to the settings and file activities.
     */
    private int devClientId ;
    private DefinitionPop definitionPop = null;
    private DefinitionPopLand definitionPopLand = null;
    private LinearLayout changeDefinition;

    private ImageView signalLevelImage;
    private TextView simOperatorTextView;
    private ImageView battrySingleImage;

    private ImageView devThumb;

    private Button btSet;
    private Button btSwitchvideo;
    private Button btAudioListion;
    private Button btAudioSpeek;
    private Button btCapture;
    private Button btRecord;
    private LinearLayout llYunFile;
    private LinearLayout llTfcardFile;
    /**
     * Holds 0 or 1 and flips on each tap on the video in landscape, choosing which way the three
     * option bars are moved.
     */
    private int fullScreenShowButton = 0 ;
    /**
     * Blocks repeat captures until the one-second timer posted by the capture handler clears it.
     */
    private boolean snapping = false;
    /**
     * Cleared by gotoFileView, which has already stopped the streams, so the onDestroy that
     * follows its finish() does not send the stop messages a second time.
     */
    private boolean needSendStopView = true;

    /**
     * Registers an observer on this activity's MsgViewModel and records this activity as the
     * current receiver. With forceSet false it returns early when activityMsgViewModel already
     * names this activity, so onResume does not add a second observer. onCreate passes true
     * because a new instance needs its own observer even when an earlier instance left the shared
     * value set to this activity.
     */
    private void SetMsgViewModel(boolean forceSet){
        Log.i(tag,"SetMsgViewModel enum_ViewActivity");
        // 2 marks this activity as the current message receiver
        if(forceSet==false&&CustomApplication.activityMsgViewModel==CustomApplication.enum_ViewActivity){
            return;
        }
        // The ViewModelProvider is scoped to this activity and the observer to its lifecycle, so
        // LiveData drops the observer once the activity is destroyed; each change then runs
        // DealWithMsg on the main thread.
        CustomApplication.mVideoViewMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
        CustomApplication.mVideoViewMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
            @Override
            public void onChanged(MsgDatModel msgDatModel) {
                Log.i(tag,"onChanged");
                DealWithMsg();
            }
        });
        CustomApplication.activityMsgViewModel= CustomApplication.enum_ViewActivity;
    }
    /**
     * Shows or hides the cloud-file entry, the speak control and the TF-card entry from bits of
     * hardConfigBits1. It runs last in onCreate, after VideoFileViewShow has made both file
     * entries visible, so an entry the device does not support ends up hidden.
     */
    private void viewVisibleGone(){
        if(JniComunicationThread.isSupportClouder(mCameraDispDev.hardConfigBits1)){
            llYunFile.setVisibility(View.VISIBLE);
        }else{
            llYunFile.setVisibility(View.GONE);
        }
        if(JniComunicationThread.isSpeek(mCameraDispDev.hardConfigBits1)){
            findViewById(R.id.ll_AudioSpeek).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.ll_AudioSpeek).setVisibility(View.GONE);
        }
        if(JniComunicationThread.isSupportHardTf(mCameraDispDev.hardConfigBits1)){
            llTfcardFile.setVisibility(View.VISIBLE);
        }else{
            llTfcardFile.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag,"onCreate");
        setContentView(R.layout.activity_videoview);
        vs_video = findViewById(R.id.vs_video);
        signalLevelImage = findViewById(R.id.signalLevelImage);
        simOperatorTextView = findViewById(R.id.simOperatorTextView);
        battrySingleImage = findViewById(R.id.battrySingleImage);
        devThumb = findViewById(R.id.devThumb);
        // The back button sends the active-position reset itself and then finishes, which does not
        // pass through onBackPressed, so the reset goes out once on either path.
        findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitSetActivePos();
                finish();
            }
        });

        ivFullScreen = findViewById(R.id.iv_fullscreen);
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(tag,"click");
                // A nonzero time stamped before the orientation request makes this instance's
                // onDestroy skip stopping the stream and makes the onCreate of the recreated
                // activity skip starting it; that onCreate then sets the value back to 0.
                CustomApplication.viewScreenChangeMs = System.currentTimeMillis();
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //切换为横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else { //切换为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        SetMsgViewModel(true);
        // getExtras() has to be non-null here, so the caller must put an int under "clientId"; if
        // the key is missing, getInt returns 0.
        devClientId = getIntent().getExtras().getInt("clientId");
        byte[] cameraBuff = CustomApplication.CameraDispDevFromSDK(devClientId);
        if(cameraBuff==null){
            Log.i(tag," clientid="+devClientId+"not find");
        }else {
            // Decodes the byte buffer into mCameraDispDev starting at offset 0; when no buffer is
            // found, the default-constructed object is kept.
            CameraDispDev.CameraDispDevToHost(mCameraDispDev, cameraBuff, 0);
        }
        Log.i(tag,"devName="+mCameraDispDev.appShowName+"showName"+mCameraDispDev.name+" clientid="+devClientId);

        // Only start the stream on a fresh start, not after a screen rotation
        if (CustomApplication.viewScreenChangeMs == 0) {
            // A fresh start always opens stream type 4, which the label code below shows as "流畅";
            // any other type, 2 in the switch handlers, is shown as "高清".
            CustomApplication.isViewStream = 4;
            MsgConnectAndPlayStream.sendMsgConnectAndPlayStream(mCameraDispDev.name, devClientId, CustomApplication.isViewStream);
        }
        CustomApplication.viewScreenChangeMs = 0;
        // The shared file-search list is created only when absent, with an empty record list and
        // the current searchFileType, and later instances reuse it.
        if(CustomApplication.gSearchFilesList ==null){
            CustomApplication.gSearchFilesList = new SearchFilesList();
            CustomApplication.gSearchFilesList.mSearchCamRecord = new ArrayList<>();
            CustomApplication.gSearchFilesList.searchFileType=CustomApplication.searchFileType;
        }

        TextView tvDevName = findViewById(R.id.devName);
        byte [] devName = mCameraDispDev.appShowName ;
        // A zero first byte means there is no app-side name, so the device name is shown. Only the
        // first 15 characters are shown.
        if(devName[0]!=0){
            tvDevName.setText(String.format("%.15s", JniComunicationThread.getStringFromByte(devName)));
        }else{
            tvDevName.setText(String.format("%.15s", JniComunicationThread.getStringFromByte(mCameraDispDev.name)));
        }
        btSwitchvideo =findViewById(R.id.bt_switchvideo) ;
        // The label follows the stream type kept in CustomApplication, not a local value, so after
        // a rotation it shows whatever type was active before.
        if(CustomApplication.isViewStream == 4){
            btSwitchvideo.setText("流畅");
        }else{
            btSwitchvideo.setText("高清");
        }
        changeDefinition = findViewById(R.id.changeDefinition);
        if(changeDefinition!=null){
            changeDefinition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The portrait popup hangs from the top centre of the anchor and the landscape
                    // one from its right edge, vertically centred. Each popup is built on its
                    // first use and reused after that, with the same pair of handlers.
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        if(definitionPop==null) {
                            definitionPop = new DefinitionPop(VideoView.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        // First handler: only when the stream is not type 4, it
                                        // stops type 2 (a literal, not the current isViewStream),
                                        // sets isViewStream to 4 and requests that stream. Tapping
                                        // the entry already in use sends nothing.
                                        if (CustomApplication.isViewStream != 4) {
                                            MsgStopStream.sendMsgStopStream(mCameraDispDev.name, devClientId, (byte) 2);
                                            CustomApplication.isViewStream =4;
                                            MsgConnectAndPlayStream.sendMsgConnectAndPlayStream(mCameraDispDev.name, devClientId, CustomApplication.isViewStream);
                                            if(CustomApplication.isViewStream == 4){
                                                btSwitchvideo.setText("流畅");
                                            }else{
                                                btSwitchvideo.setText("高清");
                                            }
                                        }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        // Second handler: the reverse case, which stops type 4 and
                                        // requests type 2, and only acts while type 4 is active.
                                        if (CustomApplication.isViewStream == 4) {
                                            MsgStopStream.sendMsgStopStream(mCameraDispDev.name, devClientId, (byte) 4);
                                            CustomApplication.isViewStream = 2;
                                            MsgConnectAndPlayStream.sendMsgConnectAndPlayStream(mCameraDispDev.name, devClientId, CustomApplication.isViewStream);
                                            if(CustomApplication.isViewStream == 4){
                                                btSwitchvideo.setText("流畅");
                                            }else{
                                                btSwitchvideo.setText("高清");
                                            }
                                        }
                                }
                            });
                        }
                        definitionPop.setPopupGravity( Gravity.TOP | Gravity.CENTER_HORIZONTAL).setBlurBackgroundEnable(false)
                                .setBackground(0).setOverlayStatusbar(false).setOverlayNavigationBar(false).showPopupWindow(changeDefinition);

                    // setViewByType runs each time the popup is shown, with 0 while type 4 is
                    // active and 1 for any other type, so it follows a switch made since the last
                    // opening.
                    if(CustomApplication.isViewStream == 4){
                        definitionPop.setViewByType(0);
                    }else{
                        definitionPop.setViewByType(1);
                    }
                    } else {
                        if(definitionPopLand==null) {
                            definitionPopLand = new DefinitionPopLand(VideoView.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        if (CustomApplication.isViewStream != 4) {
                                            MsgStopStream.sendMsgStopStream(mCameraDispDev.name, devClientId, (byte) 2);
                                            CustomApplication.isViewStream =4;
                                            MsgConnectAndPlayStream.sendMsgConnectAndPlayStream(mCameraDispDev.name, devClientId, CustomApplication.isViewStream);
                                            if(CustomApplication.isViewStream == 4){
                                                btSwitchvideo.setText("流畅");
                                            }else{
                                                btSwitchvideo.setText("高清");
                                            }
                                        }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        if (CustomApplication.isViewStream == 4) {
                                            MsgStopStream.sendMsgStopStream(mCameraDispDev.name, devClientId, (byte) 4);
                                            CustomApplication.isViewStream = 2;
                                            MsgConnectAndPlayStream.sendMsgConnectAndPlayStream(mCameraDispDev.name, devClientId, CustomApplication.isViewStream);
                                            if(CustomApplication.isViewStream == 4){
                                                btSwitchvideo.setText("流畅");
                                            }else{
                                                btSwitchvideo.setText("高清");
                                            }
                                        }
                                }
                            });
                        }
                        definitionPopLand.setPopupGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT).setBlurBackgroundEnable(false)
                                .setBackground(0).setOverlayStatusbar(false).setOverlayNavigationBar(false).showPopupWindow(changeDefinition);
                        if(CustomApplication.isViewStream == 4){
                            definitionPopLand.setViewByType(0);
                        }else{
                            definitionPopLand.setViewByType(1);
                        }
                    }
                }
            });
        }
        btAudioListion = findViewById(R.id.bt_audiolistion);
        // These icons start from the CustomApplication flags, so a recreated activity shows
        // listening, speaking and recording as they were left.
        if(CustomApplication.isListenAudio){
            btAudioListion.setBackgroundResource(R.mipmap.listion_select);
        }else{
            btAudioListion.setBackgroundResource(R.mipmap.listen);
        }
        if(btAudioListion!=null){
            btAudioListion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped first and then the request is sent: on, it asks for
                    // channel 3; off, it stops channel 3. A failed play reply for channel 3 in
                    // DealWithOneMsg clears the flag again.
                    CustomApplication.isListenAudio = !CustomApplication.isListenAudio;
                    if(CustomApplication.isListenAudio){
                        btAudioListion.setBackgroundResource(R.mipmap.listion_select);
                        MsgConnectAndPlayStream.sendMsgConnectAndPlayStream(mCameraDispDev.name, devClientId, (byte) 3);
                    }else{
                        btAudioListion.setBackgroundResource(R.mipmap.listen);
                        MsgStopStream.sendMsgStopStream(mCameraDispDev.name, devClientId, (byte) 3);
                    }
                }
            });
        }
        btAudioSpeek = findViewById(R.id.bt_AudioSpeek);
        if(CustomApplication.isSpeekAudio){
            btAudioSpeek.setBackgroundResource(R.mipmap.speek_select);
        }else{
            btAudioSpeek.setBackgroundResource(R.mipmap.speak);
        }
        if(btAudioSpeek!=null){
            btAudioSpeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpeekAudioFunc(!CustomApplication.isSpeekAudio);
                }
            });
        }
        btCapture = findViewById(R.id.bt_Capture);
        if(btCapture!=null){
            btCapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps during the one-second window are ignored. The snap_select icon stays
                    // until the Runnable, posted through a Handler on this thread's looper,
                    // restores the normal icon.
                    if(snapping) return;
                    snapping = true;
                    btCapture.setBackgroundResource(R.mipmap.snap_select);
                    // The capture request carries only the device name, with no client id.
                    MsgLocalCapture.sendMsgLocalCapture(mCameraDispDev.name);
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            snapping = false;
                            btCapture.setBackgroundResource(R.mipmap.snap);
                        }
                    }, 1000);
                }
            });
        }
        btRecord = findViewById(R.id.bt_Record);
        if(CustomApplication.isRecording){
            btRecord.setBackgroundResource(R.mipmap.record_select);
        }else{
            btRecord.setBackgroundResource(R.mipmap.recode);
        }
        if(btRecord!=null){
            btRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordButtonFunc();
                }
            });
        }
        llYunFile = findViewById(R.id.ll_YunFile);
        if(llYunFile!=null){
            llYunFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 2: cloud files
                    gotoFileView(2);
                }
            });
        }
        llTfcardFile = findViewById(R.id.ll_TfcardFile);
        if(llTfcardFile!=null){
            llTfcardFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1: TF card files
                    gotoFileView(1);
                }
            });
        }
        // Portrait-only setup. btSet is looked up only here, and VideoFileViewShow returns unless
        // the orientation is portrait, so btSet is never read in landscape.
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setVideoPortrait();
            btSet = findViewById(R.id.bt_set);
            if(btSet!=null){
                btSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoSetActivity();
                    }
                });
            }
            VideoFileViewShow();
        }else {
            setVideoLandscape();
        }
        viewVisibleGone();
        Log.i(tag,"onCreate end Orientation="+getRequestedOrientation());
    }
    /**
     * Picks a battery icon from the 0..5 level of parseBattryLevel; status 0 selects the plain set
     * and any nonzero status the "_c_" set. Example from Msg_Live: batteryPer 0xB2 gives percent
     * 50, level 3 and status 0x80, so ic_battry_c_3 is shown.
     */
    private void upBattryValue(int batteryPer,int status){
        battrySingleImage.setVisibility(View.VISIBLE);
        int level = parseBattryLevel(batteryPer);
        if(status==0){
            switch (level) {
                case 0:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_default);
                    break;
                case 1:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_low);
                    break;
                case 2:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_2);
                    break;
                case 3:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_3);
                    break;
                case 4:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_4);
                    break;
                case 5:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_5);
                    break;
            }
        }else{
            switch (level) {
                case 0:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_default);
                    break;
                case 1:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_c_low);
                    break;
                case 2:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_c_2);
                    break;
                case 3:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_c_3);
                    break;
                case 4:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_c_4);
                    break;
                case 5:
                    battrySingleImage.setImageResource(R.mipmap.ic_battry_c_5);
                    break;
            }
        }
    }

    /**
     * Three operator codes map to named string resources; any other code, including the 0 that
     * Msg_Live always passes, shows ac_delete_empty. The signal percent falls into four 25-point
     * bands, so 60 gives single_3 and 0 or a negative value gives single_0.
     */
    private void reflashSimOperatorAndSignalLevelData(int simOperator ,int signStrength  ){
//获取运营商
        if(simOperator == 46001){
            simOperatorTextView.setText(R.string.single_ChinaUnicom);
        }else if(simOperator == 46011){
            simOperatorTextView.setText(R.string.single_ChinaTelecom);
        }else if(simOperator == 46000){
            simOperatorTextView.setText(R.string.single_CMCC);
        }else{
            simOperatorTextView.setText(R.string.ac_delete_empty);
        }
        //获取信号
        if(signStrength>0&&signStrength<=25){
            signalLevelImage.setImageResource(R.mipmap.single_1);
        }else if(25<signStrength&&signStrength<=50){
            signalLevelImage.setImageResource(R.mipmap.single_2);
        }else if(50<signStrength&&signStrength<=75){
            signalLevelImage.setImageResource(R.mipmap.single_3);
        }else if(75<signStrength){
            signalLevelImage.setImageResource(R.mipmap.single_4);
        }else{
            signalLevelImage.setImageResource(R.mipmap.single_0);
        }
    }
    private void setVideoPortrait(){
        fullScreen(false);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vs_video.getLayoutParams();
        // The video and the thumbnail get a 16:9 height from the screen width, for example 1080 *
        // 9 / 16 = 607 after integer division. Setting startToStart and endToEnd to 0
        // (ConstraintLayout's PARENT_ID) pins the video to both sides of the parent, and
        // bottomToTop -1 (UNSET) removes that constraint.
        layoutParams.height = CustomApplication.SCREEN_WIDTH*9/16;
        layoutParams.startToStart = 0 ;
        layoutParams.endToEnd = 0;
        layoutParams.bottomToTop = -1;
        vs_video.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams imgLayoutParams = (ConstraintLayout.LayoutParams) devThumb.getLayoutParams();
        imgLayoutParams.height = CustomApplication.SCREEN_WIDTH*9/16;
        devThumb.setLayoutParams(imgLayoutParams);
        // An empty listener replaces any earlier one, so a tap on the video in portrait moves
        // nothing.
        vs_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    private void setVideoLandscape(){
        fullScreen(true);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vs_video.getLayoutParams();
        // In ConstraintLayout a size of 0 means MATCH_CONSTRAINT, so in landscape the video is
        // sized by its layout constraints instead of the portrait 16:9 height.
        layoutParams.height = 0;
        layoutParams.width = 0;
        vs_video.setLayoutParams(layoutParams);
        vs_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips fullScreenShowButton and calls MoveViewUtil with 500 for the top,
                // bottom and right option bars. The last argument is true when going from 1 to 0
                // and false when going from 0 to 1, and the top bar gets its own third argument.
                if(fullScreenShowButton!=0){
                    fullScreenShowButton = 0;
                    MoveViewUtil.MoveY(findViewById(R.id.top_opt), 500, true,true);
                    MoveViewUtil.MoveY(findViewById(R.id.bottom_opt), 500, false,true);
                    MoveViewUtil.MoveX(findViewById(R.id.right_opt), 500, false,true);
                }else{
                    fullScreenShowButton = 1 ;
                    MoveViewUtil.MoveY(findViewById(R.id.top_opt), 500, true,false);
                    MoveViewUtil.MoveY(findViewById(R.id.bottom_opt), 500, false,false);
                    MoveViewUtil.MoveX(findViewById(R.id.right_opt), 500, false,false);
                }
            }
        });
    }
    /**
     * Sets or clears FLAG_FULLSCREEN through the window attributes and FLAG_LAYOUT_NO_LIMITS
     * through addFlags or clearFlags; landscape turns both on and portrait turns both off.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with nativeResumeVideoView in onResume around the time the activity is not in
        // front.
        CustomApplication.nativePauseVideoView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag,"onResume");
        // Passing false keeps the observer added in onCreate from being registered a second time.
        SetMsgViewModel(false);
        CustomApplication.nativeResumeVideoView();
        // Takes any message already waiting for this activity. When none is waiting, DealWithMsg
        // only wakes the JNI side.
        DealWithMsg();
        if(backWillViewStream==1){
            backWillViewStream = 0;
            // Returning from settings, where gotoSetActivity stopped everything, requests the
            // stream again with the type still held in isViewStream.
            MsgConnectAndPlayStream.sendMsgConnectAndPlayStream(mCameraDispDev.name, devClientId, CustomApplication.isViewStream);
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        Log.i(tag,"onDestroy");
        loopGetDevInfo=0;
        // Streams are stopped only when the activity is not being recreated by the full-screen
        // toggle (viewScreenChangeMs is 0) and when gotoFileView has not already stopped them.
        if(CustomApplication.viewScreenChangeMs==0&&needSendStopView==true) {
                stopViewStream();
        }
    }
    /**
     * Sets the shared speak flag and sends on channel 5: a connect request when open is true and a
     * stop request when it is false.
     */
    void SpeekAudioFunc(boolean open){
        CustomApplication.isSpeekAudio = open;
        if(CustomApplication.isSpeekAudio){
            btAudioSpeek.setBackgroundResource(R.mipmap.speek_select);
            MsgConnectAndPlayStream.sendMsgConnectAndPlayStream(mCameraDispDev.name, devClientId, (byte) 5);
        }else{
            btAudioSpeek.setBackgroundResource(R.mipmap.speak);
            MsgStopStream.sendMsgStopStream(mCameraDispDev.name, devClientId, (byte) 5);
        }
    }
    void recordButtonFunc(){//录像控制
        // The request goes out before the flag flips: 1 starts recording when isRecording was
        // false, and 0 stops it otherwise. The flag changes without waiting for any reply.
        if(CustomApplication.isRecording==false) {
            MsgVideoRecordBotton.sendMsgVideoRecordBotton(mCameraDispDev.name, 1);
            btRecord.setBackgroundResource(R.mipmap.record_select);
        }else{
            btRecord.setBackgroundResource(R.mipmap.recode);
            MsgVideoRecordBotton.sendMsgVideoRecordBotton(mCameraDispDev.name, 0);
        }
        CustomApplication.isRecording = !CustomApplication.isRecording;
    }
    /**
     * In portrait this makes every control visible; viewVisibleGone runs afterwards in onCreate
     * and hides the entries the device does not support.
     */
    void VideoFileViewShow(){
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            return;
        }
        btSet.setVisibility(View.VISIBLE);
        btSwitchvideo.setVisibility(View.VISIBLE);
        btAudioListion.setVisibility(View.VISIBLE);
        btAudioSpeek.setVisibility(View.VISIBLE);
        btCapture.setVisibility(View.VISIBLE);
        btRecord.setVisibility(View.VISIBLE);
        llYunFile.setVisibility(View.VISIBLE);
        llTfcardFile.setVisibility(View.VISIBLE);
    }
    void stopViewStream(){
        // Speak (channel 5) and listen (channel 3) are stopped only when their flags are set, and
        // the flags and icons are reset.
        if(CustomApplication.isSpeekAudio){
            MsgStopStream.sendMsgStopStream(mCameraDispDev.name,devClientId,(byte)5);
            CustomApplication.isSpeekAudio = false;
            btAudioSpeek.setBackgroundResource(R.mipmap.speak);
        }
        if(CustomApplication.isListenAudio){
            MsgStopStream.sendMsgStopStream(mCameraDispDev.name,devClientId,(byte)3);
            CustomApplication.isListenAudio = false;
            btAudioListion.setBackgroundResource(R.mipmap.listen);
        }
        // Stops the video stream of the current type but leaves isViewStream unchanged, so
        // onResume can request the same type again. Recording is cleared locally without sending a
        // record-stop message.
        MsgStopStream.sendMsgStopStream(mCameraDispDev.name,devClientId,CustomApplication.isViewStream);
        CustomApplication.isRecording = false;
        btRecord.setBackgroundResource(R.mipmap.recode);
        // If a recorded file is playing, a stop is sent built from its time, zone, type, info type
        // and channel, and playRecord is cleared so the stop is sent only once.
        if(CustomApplication.playRecord != null){
            MsgStopPlayAndDownFile.sendMsgStopPlayAndDownFile(mCameraDispDev.name,CustomApplication.playRecord.time,
                    CustomApplication.playRecord.zoneMin,(short)CustomApplication.playRecord.type,
                    CustomApplication.playRecord.infoType,CustomApplication.playRecord.chn);
            CustomApplication.playRecord = null;
        }
    }
    void gotoSetActivity(){
        Log.i(tag,"gotoSetActivity");
        // backWillViewStream is set only outside file view, so returning from settings restarts
        // the live stream only in that case.
        if(CustomApplication.isFileView==false){
            backWillViewStream = 1;
        }
        stopViewStream();
        Intent intent = new Intent();
        intent.putExtra("clientId", devClientId);
        intent.setClass(VideoView.this, CamSetActivity2.class);
        startActivity(intent);
    }
    /**
     * Sends an active-position value of 0 for this device; it is called from both the back button
     * and onBackPressed.
     */
    private void exitSetActivePos(){
        MsgSetActivePos.SendMsgSetActivePos(devClientId,mCameraDispDev.name, (byte) 0);
    }
    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity; the reset message is sent afterwards.
        super.onBackPressed();
        Log.i(tag,"onBackPressed");
        exitSetActivePos();
    }
    /**
     * type is 1 for TF-card files and 2 for cloud files and is stored in searchFileType for the
     * file screen. After the stops, every shared stream flag is reset, and the next activity gets
     * the id under "devId" rather than "clientId". finish() removes this activity, so its
     * onDestroy runs with needSendStopView false.
     */
    void gotoFileView(int type){
        Log.i(tag,"gotoFileView="+type);
        stopViewStream();
        needSendStopView = false;
        CustomApplication.viewScreenChangeMs = 0;
        CustomApplication.isRecording = false;
        CustomApplication.isListenAudio = false;
        CustomApplication.isSpeekAudio = false;
        CustomApplication.isFileView = true;
        CustomApplication.isFileList = true;
        CustomApplication.searchFileType= type;
        Intent intent = new Intent();
        intent.putExtra("devId", devClientId);
        intent.setClass(VideoView.this, FileView.class);
        startActivity(intent);
        finish();
    }
    /**
     * Takes the single pending message only when msgToActivity names this activity, and sets
     * oneMsg to null so it is handled once; a message meant for another activity is left in place.
     * The lock is released before WakeupJavaDealwithJni and before parsing, so neither runs while
     * mMsgLock is held, and the wake-up is sent whether or not a message was taken.
     */
    private void DealWithMsg(){
        byte []msg = null;

        CustomApplication.mMsgLock.lock();
        // 2 is this activity's receiver id
        if(CustomApplication.msgToActivity==CustomApplication.enum_ViewActivity) {
            msg = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag, "enum_ViewActivity  msgIndex="+CustomApplication.msgIndex);
        }else{
            Log.e(tag,"no to self msg enum_ViewActivity"+CustomApplication.msgToActivity+" msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        CustomApplication.WakeupJavaDealwithJni();
        if(msg!=null) {
            DealWithOneMsg(msg);
        }
    }
    private void DealWithOneMsg(byte []msg){
        // Messages shorter than the header length are dropped with a warning; the byte log below
        // reads indexes 0 through 13.
        if(msg.length<JniComunicationThread.NetMsgHead1_Len){
            Log.w(tag,"msg len error"+msg.length);
            return ;
        }
        NetMsgHead1 netMsgHead1 = new NetMsgHead1();
        Log.i("jni", "byte="+msg[0]+","+msg[1]+","+msg[2]+","+msg[3]+","+msg[4]+","+msg[5]+","+msg[6]+","+msg[7]+","+msg[8]+","+msg[9]+
                "msgType"+msg[10]+","+msg[11]+","+msg[12]+","+msg[13]);
        // Returns the offset just past the header, where each payload decoder below starts
        // reading.
        int offset = NetMsgHead1.NetMsgHead1ToHost(netMsgHead1,msg,0);
        Log.i(tag,"onNativaCallBack VideoView msg="+netMsgHead1.msgType+","+(netMsgHead1.msgType&0x7fffffff));
        // The top bit of msgType is masked off before matching, so 0x80000000 | Msg_Live is
        // handled as Msg_Live.
        switch (netMsgHead1.msgType&0x7fffffff) {
            case JniComunicationThread.Msg_LocalPlayStream: // play stream reply
                MsgConnectAndPlayStream mMsgConnectAndPlayStream = new MsgConnectAndPlayStream();
                MsgConnectAndPlayStream.MsgConnectAndPlayStreamToHost(mMsgConnectAndPlayStream,msg,offset);
                String toast = JniComunicationThread.getStringFromByte(mMsgConnectAndPlayStream.nameTo)+" state="+mMsgConnectAndPlayStream.mMsgToDnsSevHead.mMsgComHead.state;
                Log.i(tag,"Msg_LocalPlayStream retState"+toast);
                // A nonzero state is reported as a long toast of the target name and the state
                // value. For a failed channel 3 request, the listen flag and icon are reset as
                // well.
                if(mMsgConnectAndPlayStream.mMsgToDnsSevHead.mMsgComHead.state!=0){
                    if(mMsgConnectAndPlayStream.chn==3){
                        CustomApplication.isListenAudio = false;
                        btAudioListion.setBackgroundResource(R.mipmap.listen);
                    }
                    Toast.makeText(getApplicationContext(), toast,Toast.LENGTH_LONG).show();
                }
                break;
            case JniComunicationThread.Msg_Live: // live status: signal and battery
                MsgLive msgLive =new MsgLive();
                MsgLive.MsgLiveToHost(msgLive,msg,offset);
                // Operator code 0 always takes the fallback text in
                // reflashSimOperatorAndSignalLevelData; only the signal level comes from the
                // message.
                reflashSimOperatorAndSignalLevelData(0,msgLive.signalPer);
                // low 7 bits: battery percent, high bit: charging state
                upBattryValue( msgLive.batteryPer&0x7f ,msgLive.batteryPer&0x80);
                break;
            case JniComunicationThread.Msg_FirstVideoFrame:
                Log.i(tag,"Msg_FirstVideoFrame");
                // The thumbnail placeholder is hidden once the first video frame is reported.
                if(devThumb!=null){
                    devThumb.setVisibility(View.GONE);
                }
                break;
            default:
                Log.w(tag,"unknow msg="+(netMsgHead1.msgType&0x7fffffff)+" ,"+netMsgHead1.msgType);
                // Types this screen does not handle go to the shared handler in CustomApplication
                // with the decoded header and the raw bytes.
                CustomApplication.UnknowMsgDealwith(netMsgHead1,msg);
                break;
        }
    }

    /**
     * Maps a percentage to a level from 0 to 5 in 20-point bands: 1..20 gives 1, 41..60 gives 3
     * and 81..100 gives 5, while 0, negative values and anything over 100 give 0.
     */
    private int parseBattryLevel(int battryLevel){
        int level = 0 ;
        if(battryLevel<=0) {
            level = 0 ;
        }else if(battryLevel<=20){
            level = 1 ;
        }else if(battryLevel<=40){
            level = 2;
        }else if(battryLevel<=60){
            level = 3;
        }else if(battryLevel<=80){
            level = 4;
        }else if(battryLevel<=100){
            level = 5;
        }else if(battryLevel>100){
            level = 0;
        }else{
            level = 0;
        }
        return level;
    }

    /**
     * Gives each item of the RecyclerView it is added to a 1-pixel offset on the left, top and
     * bottom and none on the right.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 1;
            outRect.bottom = 1;
            outRect.top = 1;
        }
    }
}
