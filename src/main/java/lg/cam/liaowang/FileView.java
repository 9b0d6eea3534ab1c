/*
 * Runs the recorded-video screen for one camera: it searches the recordings of the selected file
 * type (1 or 2) for a chosen day, shows them on a time rule, a calendar and a list, and drives
 * playback by sending request messages and reacting to the replies. Requests go out through the
 * Msg* send helpers, and replies come back as byte arrays in a shared slot on CustomApplication.
 * The ViewModel observer passes each reply to DealWithMsg and DealWithOneMsg, which decode it and
 * dispatch by message type. The search state (selected year, month and day, file type, page
 * sequence and collected records) and the record now playing live in static fields of
 * CustomApplication, so they outlive a recreated activity. A date change runs searchFileFunc
 * first, then searchRecordMothDayBits when the month changed or the type button was used, because
 * the day-bits request reads the type that searchFileFunc just stored.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgPlayFile;
import lg.cam.liaowang.datamodle.MsgPlayFileAck;
import lg.cam.liaowang.datamodle.MsgPlayFileSeek;
import lg.cam.liaowang.datamodle.MsgPlayFileToEnd;
import lg.cam.liaowang.datamodle.MsgPlayFileToTime;
import lg.cam.liaowang.datamodle.MsgSearchDevFileMonDayBits;
import lg.cam.liaowang.datamodle.MsgSearchDevFiles;
import lg.cam.liaowang.datamodle.MsgSearchDevFilesAck;
import lg.cam.liaowang.datamodle.MsgSearchDevFilesNode;
import lg.cam.liaowang.datamodle.MsgStopPlayAndDownFile;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.datamodle.SearchCamRecord;
import lg.cam.liaowang.datamodle.SearchFilesList;
import lg.cam.liaowang.datamodle.TimeUtils;

import library.util.MoveViewUtil;

/**
 * Activity that is also the listener for every calendar callback it registers; search and playback
 * progress come from replies arriving through the message ViewModel, not from return values of the
 * send calls.
 */
public class FileView  extends AppCompatActivity  implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener  {
    // message target id of this activity
    private static final int FileViewActivity = 5;
    // message types handled in DealWithOneMsg
    private static final int msg_PlayFileAck = 7;
    private static final int Msg_SearchDevFileMonDayBits = 11;
    private static final int msg_SearchDevFiles = 15;
    private static final int msg_PlayFileSeek = 24;
    private static final int msg_PlayFileToTime = 25;
    private static final int Msg_FirstVideoFrame = 180;
    private static final int msg_PlayFileToEnd = 235;

    private String tag = "FileView";
    private VideoViewSurface vs_video  ;
    ImageView ivFullScreen = null;
    private int devClientId ;

    private CalendarView dp ;
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private TimeRuleView trvTime;
    private TextView tvTime;
    private Button btRetView;
    /**
     * Filled from the SDK byte record in onCreate; its name field addresses every outgoing
     * request, so it keeps its default values if the SDK returns no record for devClientId.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();
    private TextView tvTimeselect;
    private int lastChangeTimeTimeRule = -1 ;
    private Button btPredate ;
    private Button btNextdate ;
    private Button btFileType ;
    /**
     * Last accepted month bitmap: bit k set means day k+1 has recordings.
     */
    private int dayBits = 0 ;
    /**
     * Holds the same record objects as the shared search list, in the reverse of its sorted order;
     * adapter positions and PlayFileFunc indexes refer to this list.
     */
    public List<SearchCamRecord> mDisplayListCamRecord = new ArrayList<SearchCamRecord>() ;
    private int loopGetDevInfo = 0 ;
    private ImageView ivGotoPlay = null ;
    private ImageView ivPlayGoOrPause = null ;
    private TextView tvFilePlayTo = null;
    private TextView tvFileDuation = null;
    private SeekBar sbFilePlayTo = null;
    /**
     * While this is 1, progress and end-of-file replies are ignored so they cannot overwrite the
     * seek bar; it is set when a play or a drag begins and cleared by a play ack or a seek reply.
     */
    private int inSeekFile = 0 ; // is in seek file
    /**
     * Compared in whole seconds so the label is rewritten at most once per second; reset to -1
     * when a drag ends.
     */
    private int seekBarProgress = -1 ; //the seekBar progress
    /**
     * Binds this activity's MsgViewModel and observer to the shared slot; without forceSet it
     * returns early when activityMsgViewModel already marks this screen, so onResume does not add
     * a second observer. Every change to the observed model runs DealWithMsg.
     */
    private void SetMsgViewModel(boolean forceSet) {
        Log.i(tag, "SetMsgViewModel " + "enum_FileViewActivity");
        if( !forceSet && CustomApplication.activityMsgViewModel == FileViewActivity)
            return;
        Log.i(tag, "SetMsgViewModel " + "enum_FileViewActivity2");
        // The provider scopes the ViewModel to this activity instance, so a recreated activity
        // gets a new one, which is why onCreate forces the rebind.
        CustomApplication.mFileViewMsgViewModel = new ViewModelProvider(FileView.this).get(MsgViewModel.class);
        CustomApplication.mFileViewMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
            @Override
            public void onChanged(MsgDatModel msgDatModel) {
                Log.i(tag, "onChanged");
                DealWithMsg();
            }
        });
        CustomApplication.activityMsgViewModel = FileViewActivity ;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag, "onCreate");
        setContentView(R.layout.activity_fileview);
        vs_video = findViewById(R.id.vs_video);
        dp = findViewById(R.id.dp_selecttime);
        ivFullScreen = findViewById(R.id.iv_fullscreen);
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "click");
                // Stamped before the orientation request; onDestroy leaves the playing record
                // running when this is nonzero, and onCreate resets it to 0 afterwards.
                CustomApplication.viewScreenChangeMs = System.currentTimeMillis();
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // Forcing SetMsgViewModel attaches a fresh observer for this instance even when the static
        // marker still names this screen from an earlier instance.
        searchEndPlay = 1;
        clickItemPlay = 0 ;
        SetMsgViewModel(true);
        Bundle bd = getIntent().getExtras();
        // The id read here is sent back under the key "clientId" when the screen returns to
        // VideoView.
        devClientId = bd.getInt("devId");
        byte[] devBytes = CustomApplication.CameraDispDevFromSDK(devClientId);
        // With no SDK record, mCameraDispDev keeps its defaults and requests go out with its
        // default name.
        if (devBytes == null) {
            Log.i(tag, " clientid=" + devClientId + "not find");
        }else {
            CameraDispDev.CameraDispDevToHost(mCameraDispDev,devBytes,0) ;
        }
        Log.i(tag, "devName=" + mCameraDispDev.appShowName + "showName"+ mCameraDispDev.name +" clientid=" + devClientId);
        CustomApplication.viewScreenChangeMs = 0;
        // The search list is created once per process and then reused; its records stay until the
        // next searchFileFunc clears them.
        if( CustomApplication.gSearchFilesList == null ){
            CustomApplication.gSearchFilesList = new SearchFilesList();
            CustomApplication.gSearchFilesList.mSearchCamRecord = new  ArrayList<SearchCamRecord>();
            CustomApplication.gSearchFilesList.searchFileType = CustomApplication.searchFileType ;
        }

        // The layout follows the requested orientation, so a recreation after the full-screen
        // toggle comes back in the matching mode.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setVideoPortrait();
        } else {
            setVideoLandscape();
        }
        trvTime = findViewById(R.id.trv_time);
        tvTime = findViewById(R.id.tv_time);

        // Fires while the rule is moving; only the label changes, and playback waits for
        // onMoveEnd.
        trvTime.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int currentTime) {
                String timeStr = trvTime.formatTimeHHmmss(currentTime);
                tvTime.setText(timeStr);
                Log.i(tag, "timeRule change:" + timeStr);

            }
        });

        // When the rule stops, the offset into the day becomes an absolute time, the current
        // playback is stopped, and the display list is scanned for the first record whose span
        // contains that time; that record is played from the matching offset.
        trvTime.setOnMoveEndListener(new TimeRuleView.OnMoveEndListener() {
            @Override
            public void onMoveEnd(int finalTime) {
                String timeStr = trvTime.formatTimeHHmmss(finalTime);
                tvTime.setText(timeStr);
                Log.i(tag, "timeRule move end:" + timeStr);
                // Nothing is requested unless the file view is active.
                if(CustomApplication.isFileView == false){
                    return;
                }
                if( finalTime == lastChangeTimeTimeRule){
                    lastChangeTimeTimeRule = finalTime ;

                }

                int year = CustomApplication.gSearchYear;
                int month = CustomApplication.gSearchMonth;
                int day = CustomApplication.gSearchDay;
                // Example: finalTime 45296 gives hour 12, hourLeft 2096, min 34 and sec 56.
                int hour = finalTime / 3600 ;
                int hourLeft = finalTime % 3600 ;
                int min = hourLeft/60 ;
                int sec = hourLeft % 60 ;
                int requestUtc = (int) TimeUtils.utcdate_to_utcS(year,month,day,hour,min,sec) ;
                // The old playback is stopped unconditionally here, so PlayFileFunc below always
                // starts a new file instead of seeking.
                if (CustomApplication.playRecord != null) {
                    MsgStopPlayAndDownFile.sendMsgStopPlayAndDownFile(mCameraDispDev.name,
                            CustomApplication.playRecord.time,
                            CustomApplication.playRecord.zoneMin, (short) CustomApplication.playRecord.type,
                            CustomApplication.playRecord.infoType, CustomApplication.playRecord.chn);
                    CustomApplication.playRecord = null;
                }
                // Playback started from the rule counts as automatic, so reaching the end of the
                // file advances to the next record.
                clickItemPlay = 0 ;
                int fileIdx = 0 ;
                for(fileIdx = 0 ; fileIdx < mDisplayListCamRecord.size() ; fileIdx ++) {
                    SearchCamRecord tmpRec = mDisplayListCamRecord.get(fileIdx);
                    // A record starts at time plus zoneMin minutes, the same shift the search
                    // window uses; duation is in tenths of a second, so /10 gives the span in
                    // seconds. Example: time 1000, zoneMin 480 and duation 600 give 29800 to
                    // 29860.
                    int fileStartTime = tmpRec.time + tmpRec.zoneMin * 60 ;
                    int fileEndTime = fileStartTime + tmpRec.duation/10;
                    Log.i(tag,"timeRule move end: i="+fileIdx+" startTime:"+fileStartTime + " endTime:"+fileEndTime+" searchStartUtc=" + requestUtc);
                    if( fileStartTime <= requestUtc && requestUtc <= fileEndTime ){
                        // The seek offset is in seconds into the file: requestUtc 29830 in the
                        // example above plays from 30.
                        PlayFileFunc(fileIdx,requestUtc - fileStartTime);
                        break;
                    }

                }
                // With no matching span nothing plays, because the old record was already stopped.
                if( CustomApplication.playRecord == null){
                    Log.i(tag,"timeRule move end:"+timeStr+"no record");
                }

            }
        });

        // Starts the rule at noon (12*3600 seconds) until search results move it.
        trvTime.setCurrentTime(12*3600);
        btRetView = findViewById(R.id.bt_retView);
        btRetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "ret view");
                ReturnViewStream();
            }
        });

        findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnViewStream();
            }
        });

        btPredate = findViewById(R.id.bt_predate);

        btPredate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one DAY_S from midnight of the selected day and rereads year, month
                // and day from the local-time string, whose first eight characters are parsed as
                // yyyyMMdd, so month and year boundaries carry over.
                int searchStartUtc = (int) TimeUtils.utcdate_to_utcS(
                        CustomApplication.gSearchYear,CustomApplication.gSearchMonth,CustomApplication.gSearchDay,0,0,0);
                Log.i(tag, "1111searchStartUtc="+searchStartUtc);
                searchStartUtc -= JniComunicationThread.DAY_S ;
                Log.i(tag, "1111searchStartUtc2="+searchStartUtc);
                String  datStr = TimeUtils.UtcS2LocalString(searchStartUtc);
                String  yearStr = datStr.substring(0,4);
                String  monStr = datStr.substring(4,6);
                String  dayStr = datStr.substring(6,8);
                int lastYear = CustomApplication.gSearchYear;
                int lastMonth = CustomApplication.gSearchMonth;
                CustomApplication.gSearchYear = Integer.parseInt(yearStr);
                CustomApplication.gSearchMonth = Integer.parseInt(monStr);
                CustomApplication.gSearchDay = Integer.parseInt(dayStr);
                Log.i(tag,"yearStr="+yearStr+","+CustomApplication.gSearchYear+" monStr="+monStr+","+
                        CustomApplication.gSearchMonth+" dayStr="+dayStr+","+
                        CustomApplication.gSearchDay+" datStr="+datStr+" searchStartUtc="+searchStartUtc);

                String timeselect = String.format("%04d%02d%02d",CustomApplication.gSearchYear,CustomApplication.gSearchMonth,CustomApplication.gSearchDay );
                tvTimeselect.setText(timeselect);
                searchEndPlay = 1;
                searchFileFunc();
                // The month bitmap is refetched only when the step crossed into another month or
                // year; searchFileFunc runs first so the bitmap request uses the type it just
                // stored.
                if( lastYear != CustomApplication.gSearchYear ||
                        lastMonth != CustomApplication.gSearchMonth){
                    searchRecordMothDayBits();
                }
            }
        });
        btNextdate = findViewById(R.id.bt_nextdate);
        btNextdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int searchStartUtc = (int) TimeUtils.utcdate_to_utcS(
                        CustomApplication.gSearchYear,CustomApplication.gSearchMonth,CustomApplication.gSearchDay,0,0,0);
                Log.i(tag, "1111searchStartUtc="+searchStartUtc);
                Calendar calendar = Calendar.getInstance();
                // End of today (23:59:59); a forward step that lands after it is refused, so the
                // selection never passes today.
                int todayEndUtc = (int) TimeUtils.utcdate_to_utcS(
                        calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE),23,59,59);

                searchStartUtc += JniComunicationThread.DAY_S ;
                if( searchStartUtc > todayEndUtc ){
                    return ;
                }
                String  datStr = TimeUtils.UtcS2LocalString(searchStartUtc);
                String  yearStr = datStr.substring(0,4);
                String  monStr = datStr.substring(4,6);
                String  dayStr = datStr.substring(6,8);
                int lastYear = CustomApplication.gSearchYear;
                int lastMonth = CustomApplication.gSearchMonth;
                CustomApplication.gSearchYear = Integer.parseInt(yearStr);
                CustomApplication.gSearchMonth = Integer.parseInt(monStr);
                CustomApplication.gSearchDay = Integer.parseInt(dayStr);
                Log.i(tag,"yearStr="+yearStr+","+CustomApplication.gSearchYear+" monStr="+monStr+","+
                        CustomApplication.gSearchMonth+" dayStr="+dayStr+","+
                        CustomApplication.gSearchDay+" datStr="+datStr);
                String timeselect = String.format("%04d%02d%02d",CustomApplication.gSearchYear,CustomApplication.gSearchMonth,CustomApplication.gSearchDay );
                tvTimeselect.setText(timeselect);
                searchEndPlay = 1;
                searchFileFunc();
                if( lastYear != CustomApplication.gSearchYear ||
                        lastMonth != CustomApplication.gSearchMonth){
                    searchRecordMothDayBits();
                }
            }
        });
        tvTimeselect = findViewById(R.id.tv_timeselect);
        // Switches between calendar mode and list mode; VideoFileViewShow applies the choice.
        tvTimeselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomApplication.isFileList = ! CustomApplication.isFileList;
                Log.i(tag,"file list ="+CustomApplication.isFileList);
                VideoFileViewShow();
            }
        });
        ivGotoPlay = findViewById(R.id.iv_GotoPlay);
        // Tapping the overlay only hides it and tapping the pause control only shows it again;
        // neither sends a play or pause request.
        ivGotoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag,"ivGotoPlay click");
                ivGotoPlay.setVisibility(View.GONE);
            }
        });

        ivPlayGoOrPause = findViewById(R.id.playGoOrPause);
        ivPlayGoOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag,"ivPlayGoOrPause click");
                ivGotoPlay.setVisibility(View.VISIBLE);
            }
        });

        tvFilePlayTo = findViewById(R.id.tv_filePlayTo);
        tvFileDuation = findViewById(R.id.tv_fileDuation);
        sbFilePlayTo = findViewById(R.id.playSeekbar);

        sbFilePlayTo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label changes only when the whole second changes. Example: progress 125400
                // ms gives curSeconds 125, 2 minutes and 5 seconds, shown as 02:05.
                int lastSeconds = seekBarProgress/1000;
                int curSeconds = progress/1000;
                if( lastSeconds != curSeconds){
                    int timePlay = progress / 60000;
                    int timeSec = curSeconds % 60;
                    String duration = String.format("%02d:%02d",timePlay,timeSec );
                    tvFilePlayTo.setText(duration);
                    seekBarProgress = progress ;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops progress replies from moving the thumb while the user drags; the flag is
                // cleared by a play ack or a seek reply, not when the drag ends.
                inSeekFile = 1 ;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, because the play ack sets the bar's max to
                // duation*100.
                int seekToMs = sbFilePlayTo.getProgress();
                seekBarProgress = -1 ;
                Log.i(tag,"onStopTrackingTouch seekToMs="+seekToMs);
                if (CustomApplication.playRecord != null) {
                    // A type 2 record is restarted at the new offset through PlayFileFunc, which
                    // stops it first; other types get a seek request for the same file. The record
                    // is matched by start time only.
                    if( CustomApplication.playRecord.type == 2 ){
                        int fileIdx = 0 ;
                        for(fileIdx = 0 ; fileIdx < mDisplayListCamRecord.size() ; fileIdx ++) {
                            SearchCamRecord tmpRec = mDisplayListCamRecord.get(fileIdx);
                            if( CustomApplication.playRecord.time == tmpRec.time){
                                PlayFileFunc(fileIdx,seekToMs/1000);
                                break;
                            }
                        }
                        return ;
                    }
                    MsgPlayFileSeek.sendMsgPlayFileSeek(mCameraDispDev.name,
                            seekToMs / 1000,
                            CustomApplication.playRecord.time);
                }
            }
        });
        // The selection starts at today; Calendar.MONTH is zero-based, hence the +1.
        Calendar calendar = Calendar.getInstance();
        CustomApplication.gSearchYear = calendar.get(Calendar.YEAR);
        CustomApplication.gSearchMonth = calendar.get(Calendar.MONTH)+1;
        CustomApplication.gSearchDay = calendar.get(Calendar.DATE);
        String timeselect = String.format("%04d%02d%02d",CustomApplication.gSearchYear,CustomApplication.gSearchMonth,CustomApplication.gSearchDay );
        tvTimeselect.setText(timeselect);

        btFileType = findViewById(R.id.bt_type);
        btFileType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips searchFileType between 1 and 2 and sets the matching label, then reruns
                // both searches; searchFileFunc must run first because the day-bits request reads
                // the type it copies into gSearchFilesList.
                if (CustomApplication.searchFileType == 2) {
                    btFileType.setText("设备录像");
                    CustomApplication.searchFileType = 1;
                } else{
                    btFileType.setText("云录像");
                    CustomApplication.searchFileType = 2;
                }
                searchEndPlay = 1;
                searchFileFunc();
                searchRecordMothDayBits();

            }
        });
        // All calendar callbacks come back to this activity, but only date selection starts
        // searches.
        dp.setOnYearChangeListener(this);
        dp.setOnCalendarSelectListener(this);
        dp.setOnMonthChangeListener(this);
        dp.setOnCalendarLongClickListener(this,true);
        dp.setOnWeekChangeListener(this);
        dp.setOnYearViewChangeListener(this);
        dp.setOnCalendarInterceptListener(this);
        dp.setOnViewChangeListener(this);

        // The adapter reads mDisplayListCamRecord directly, so every change to that list needs
        // notifyDataSetChanged.
        mRecyclerView = findViewById(R.id.rc_listfile);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration());
        // Initial load: apply the view mode, search today's files, then fetch the month bitmap, in
        // that order so the bitmap request uses the stored type.
        VideoFileViewShow();
        searchFileFunc();
        searchRecordMothDayBits();
        Log.i(tag, "onCreate end Orientation=" + getRequestedOrientation());


    }
    /**
     * Portrait keeps the video at 16:9 of the screen width (a width of 1080 gives a height of 607)
     * and drops the bottom constraint, since -1 is ConstraintLayout's unset value; the empty click
     * listener replaces the landscape toggle.
     */
    private void setVideoPortrait() {
        fullScreen(false);
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) vs_video.getLayoutParams();
        layoutParams.height = CustomApplication.SCREEN_WIDTH * 9 / 16;
        layoutParams.bottomToTop = -1;
        vs_video.setLayoutParams(layoutParams);
        vs_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * X of the last ACTION_DOWN on any list row; one field is shared by all rows.
     */
    public float startX;
    /**
     * Either 0 or 1; flipped on each video tap in landscape to choose the direction of the
     * control-bar moves.
     */
    private int fullScreenShowButton = 0 ;
    /**
     * Landscape lets the constraints size the video in both dimensions, and each video tap slides
     * the top, bottom and option bars with MoveViewUtil, passing the opposite last flag from the
     * previous tap.
     */
    private void setVideoLandscape() {
        fullScreen(true);
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) vs_video.getLayoutParams();
        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        vs_video.setLayoutParams(layoutParams);
        vs_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "vs_video click "+fullScreenShowButton);
                if( fullScreenShowButton == 0 ){
                    MoveViewUtil.MoveY(findViewById(R.id.bottom_opt),500,false,false);
                    MoveViewUtil.MoveY(findViewById(R.id.top_opt),500,true,false);
                    MoveViewUtil.MoveY(findViewById(R.id.opt),500,true,true);
                    fullScreenShowButton = 1 ;
                }else{
                    MoveViewUtil.MoveY(findViewById(R.id.bottom_opt),500,false,true);
                    MoveViewUtil.MoveY(findViewById(R.id.top_opt),500,true,true);
                    MoveViewUtil.MoveY(findViewById(R.id.opt),500,true,false);
                    fullScreenShowButton = 0 ;
                }
            }
        });
    }
    /**
     * The window attribute flag and FLAG_LAYOUT_NO_LIMITS are set or cleared together, so
     * switching back to portrait restores the normal layout limits.
     */
    private void fullScreen(boolean enable) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (enable) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Native video rendering is paused and resumed along with the activity lifecycle.
        CustomApplication.nativePauseVideoView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag,"onResume");
        // Rebinds only if another screen has taken the message slot, then drains any message
        // already addressed to this screen.
        SetMsgViewModel(false);
        CustomApplication.nativeResumeVideoView() ;
        DealWithMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy");
        loopGetDevInfo = 0 ;
        // In this file viewScreenChangeMs is set nonzero only by the full-screen toggle, and in
        // that case the playing record is kept.
        if (CustomApplication.viewScreenChangeMs == 0) {
            stopViewStream();
        }
    }

    /**
     * Leaves the file view: it stops any playing record, clears the shared recording, audio and
     * file-view flags, and opens VideoView for the same client id before finishing this activity.
     */
    void ReturnViewStream() {
        if (CustomApplication.playRecord != null) {
            Log.i(tag, "ret view sendMsgStopPlayAndDownFile");
            MsgStopPlayAndDownFile.sendMsgStopPlayAndDownFile(mCameraDispDev.name,
                    CustomApplication.playRecord.time,
                    CustomApplication.playRecord.zoneMin, (short) CustomApplication.playRecord.type,
                    CustomApplication.playRecord.infoType, CustomApplication.playRecord.chn);
            CustomApplication.playRecord = null;
        }
        // Reset so a later destroy is not taken for a screen toggle.
        CustomApplication.viewScreenChangeMs = 0;
        CustomApplication.isRecording = false;
        CustomApplication.isListenAudio = false;
        CustomApplication.isSpeekAudio = false;
        CustomApplication.isFileView = false;
        Intent intent = new Intent();
        intent.putExtra("clientId", devClientId);
        intent.setClass(FileView.this, VideoView.class);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to ReturnViewStream instead of the default finish, so VideoView is
        // reopened.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ReturnViewStream();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks which days of the selected month have records; the reply is handled under
     * Msg_SearchDevFileMonDayBits and dropped unless it still matches the selected year, month and
     * type.
     */
    void searchRecordMothDayBits() {
        //send to get file search msg
        MsgSearchDevFileMonDayBits.sendMsgSearchDevFileMonDayBits(mCameraDispDev.name,devClientId,
                CustomApplication.gSearchYear, CustomApplication.gSearchMonth,(short)CustomApplication.gSearchFilesList.searchFileType);
    }
    /**
     * Only the portrait layout shows these controls; in landscape the method returns at once. In
     * file-view mode it shows either the calendar with prev/next hidden, or the list with
     * prev/next, depending on isFileList.
     */
    void VideoFileViewShow(){
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            return;
        if( CustomApplication.isFileView == true){
            trvTime.setVisibility(View.VISIBLE);
            btRetView.setVisibility(View.VISIBLE);
            tvTimeselect.setVisibility(View.VISIBLE);
            dp.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            if( CustomApplication.isFileList == false) {
                dp.setVisibility(View.VISIBLE);
                btPredate.setVisibility(View.GONE);
                btNextdate.setVisibility(View.GONE);
                Log.i("lgTest","show dp");
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
                btPredate.setVisibility(View.VISIBLE);
                btNextdate.setVisibility(View.VISIBLE);
                Log.i("lgTest","show Rv");
            }
            btFileType.setVisibility(View.VISIBLE);
            if( CustomApplication.searchFileType == 2) {
                btFileType.setText("云录像");
            }else if( CustomApplication.searchFileType == 1) {
                btFileType.setText("设备录像");
            }
        }
    }

    /**
     * Stops the playing record, if there is one, and clears playRecord so no later reply treats it
     * as current.
     */
    void stopViewStream() {
        if (CustomApplication.playRecord != null) {
            MsgStopPlayAndDownFile.sendMsgStopPlayAndDownFile(mCameraDispDev.name,
                    CustomApplication.playRecord.time,
                    CustomApplication.playRecord.zoneMin, (short) CustomApplication.playRecord.type,
                    CustomApplication.playRecord.infoType, CustomApplication.playRecord.chn);
            CustomApplication.playRecord = null;
        }
    }

    /**
     * Starts a fresh search for the whole selected day, from midnight to 23:59:59. It clears the
     * collected records, marks the search active, takes a new sequence number so replies to older
     * searches are rejected, resets the page count and zeroes the 25-byte bitmap. The first page
     * is requested with index -1, and further pages are requested from the reply handler.
     */
    private void searchFileFunc() {

        int searchStartUtc = (int) TimeUtils.utcdate_to_utcS(
                CustomApplication.gSearchYear, CustomApplication.gSearchMonth, CustomApplication.gSearchDay, 0, 0, 0);
        int searchEndUtc = (int) TimeUtils.utcdate_to_utcS(
                CustomApplication.gSearchYear, CustomApplication.gSearchMonth, CustomApplication.gSearchDay, 23, 59, 59);

        Log.i(tag, "searchFileFunc searchStartUtc=" + searchStartUtc + " searchEndUtc=" + searchEndUtc
        +" searchFileType="+CustomApplication.searchFileType);
        CustomApplication.gSearchFilesList.mSearchCamRecord.clear();
        CustomApplication.gSearchFilesList.searching = 1;
        CustomApplication.gSearchFilesList.startTime = searchStartUtc ;
        CustomApplication.gSearchFilesList.endTime = searchEndUtc ;
        CustomApplication.gSearchFilesList.seq = JniComunicationThread.GetSeq();
        CustomApplication.gSearchFilesList.totalSeqs = 0 ;
        CustomApplication.gSearchFilesList.searchFileType = CustomApplication.searchFileType ;
        // Allocated once, then only zeroed.
        if( CustomApplication.gSearchFilesList.searchBitMap == null) {
            CustomApplication.gSearchFilesList.searchBitMap = new byte[25];
        }
        JniComunicationThread.BytesMemSet(CustomApplication.gSearchFilesList.searchBitMap,(byte)0);
        MsgSearchDevFiles.sendMsgSearchDevFiles(mCameraDispDev.name, devClientId, searchStartUtc, searchEndUtc,
                (short) CustomApplication.gSearchFilesList.searchFileType, -1, CustomApplication.gSearchFilesList.seq);
    }

    /**
     * Treats records as duplicates when start time and zone minutes match; the scan is linear over
     * all collected records, so each page costs its node count times the list size.
     */
    private boolean isInSearchFilesList(SearchCamRecord tmpCamRecord) {
        int i = 0;
        int searchListSize = CustomApplication.gSearchFilesList.mSearchCamRecord.size();
        for (i = 0; i < searchListSize; i++) {
            SearchCamRecord searchCamRecord = CustomApplication.gSearchFilesList.mSearchCamRecord.get(i);
            if (tmpCamRecord.time == searchCamRecord.time && tmpCamRecord.zoneMin == searchCamRecord.zoneMin) {
                return true;
            }
        }
        return false;
    }
    /**
     * Rebuilds the display list and the time-rule segments from the collected records. Records are
     * sorted in their natural order and copied in reverse into the display list; segments are
     * built in sorted order, each clipped to the selected day and reduced modulo DAY_S to a time
     * of day.
     */
    private void SearchFilesListToDisplayList() {
        Collections.sort(CustomApplication.gSearchFilesList.mSearchCamRecord);
        int numSearchFilesList = CustomApplication.gSearchFilesList.mSearchCamRecord.size();
        mDisplayListCamRecord.clear();
        Log.i(tag, "SearchFilesListToDisplayList numSearchFilesList=" + numSearchFilesList);
        for (int i = numSearchFilesList - 1; i >= 0; i--) {
            SearchCamRecord tmpCamRecord = CustomApplication.gSearchFilesList.mSearchCamRecord.get(i);
            Log.i(tag, "SearchFilesListToDisplayList tmpCamRecord: time=" + tmpCamRecord.time +
                    " type=" + tmpCamRecord.type);
            // These are the same objects as in the search list, so a change to one shows in the
            // other.
            mDisplayListCamRecord.add(tmpCamRecord);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (numSearchFilesList > 0) {
            int searchStartUtc = (int) TimeUtils.utcdate_to_utcS(
                    CustomApplication.gSearchYear, CustomApplication.gSearchMonth, CustomApplication.gSearchDay, 0, 0, 0);
            int searchEndUtc = (int) TimeUtils.utcdate_to_utcS(
                    CustomApplication.gSearchYear, CustomApplication.gSearchMonth, CustomApplication.gSearchDay, 23, 59, 59);

            SearchCamRecord firstSearchCamRecord = CustomApplication.gSearchFilesList.mSearchCamRecord.get(0);
            List<TimeRuleView.TimePart> timePartList = new ArrayList<>();
            TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
            int startTime = firstSearchCamRecord.time + firstSearchCamRecord.zoneMin * 60 ;
            int endTime =  firstSearchCamRecord.duation/10 + startTime ;
            Log.i(tag, "utcTime="+firstSearchCamRecord.time+" zoneMin="+firstSearchCamRecord.zoneMin+" duation="+ firstSearchCamRecord.duation+
                    " startTime="+startTime+" searchStartUtc="+searchStartUtc+" endTime="+endTime+" searchEndUtc="+searchEndUtc);
            // Clipped to the selected day, so a record that spans midnight marks only this day's
            // part.
            if( endTime > searchEndUtc){
                endTime = searchEndUtc ;
            }
            if( startTime < searchStartUtc ){
                startTime = searchStartUtc;
            }
            startTime = startTime%JniComunicationThread.DAY_S ;
            endTime =  endTime%JniComunicationThread.DAY_S ;
            timePart.startTime = startTime ;
            timePart.endTime = endTime;
            Log.i(tag, "utcTime="+firstSearchCamRecord.time+" zoneMin="+firstSearchCamRecord.zoneMin+" duation="+ firstSearchCamRecord.duation+
                    " part start="+timePart.startTime+" part end="+timePart.endTime);
            for (int i = 1; i < numSearchFilesList; i++) {
                SearchCamRecord tmpCamRecord = CustomApplication.gSearchFilesList.mSearchCamRecord.get(i);
                startTime = tmpCamRecord.time + tmpCamRecord.zoneMin * 60 ;
                endTime =  tmpCamRecord.duation/10 + startTime ;
                if( startTime < searchStartUtc ){
                    startTime = searchStartUtc;
                }
                if( endTime > searchEndUtc){
                    endTime = searchEndUtc ;
                }
                startTime = startTime % JniComunicationThread.DAY_S ;
                endTime = endTime % JniComunicationThread.DAY_S;
                Log.i(tag, "part startTime="+timePart.startTime+" endTime="+timePart.endTime +
                        " now startTime="+startTime + " endTime=" +endTime+" zoneMin="+
                        tmpCamRecord.zoneMin+" utcTime="+tmpCamRecord.time );
                // Merges when the next record starts at or before the open segment's end and ends
                // after it. Example: with 3000..3600 open, a next record of 3500..4000 extends the
                // segment to 4000, while 3700..4000 closes it and opens a new one.
                if( timePart.endTime >= startTime && timePart.endTime < endTime ){
                    timePart.endTime = endTime ;
                    continue ;
                }
                Log.i(tag, "add part startTime="+timePart.startTime+" endTime="+timePart.endTime);
                timePartList.add(timePart);
                timePart = new TimeRuleView.TimePart();
                timePart.startTime = startTime ;
                timePart.endTime = endTime ;
            }
            Log.i(tag, "add part startTime="+timePart.startTime+" endTime="+timePart.endTime+" startTime="+startTime);
            timePartList.add(timePart);
            trvTime.setTimePartList(timePartList);
            // The rule is placed at the start of the last record in sorted order.
            trvTime.setCurrentTime(startTime);
            if(mDisplayListCamRecord != null && mDisplayListCamRecord.size() != 0){
                Log.i(tag,"SearchFilesListToDisplayList play");
                searchEndPlay = 0 ;
                // Autoplay happens only on the first page, so later pages do not restart playback;
                // index 0 of the display list is the last record in sorted order.
                if( CustomApplication.gSearchFilesList.totalSeqs == 1 ){
                    PlayFileFunc(0,0);
                }
            }
        } else {
            if (trvTime != null) {
                // A null list clears any segments left from a previous day.
                List<TimeRuleView.TimePart> timePartList = null;
                trvTime.setTimePartList(timePartList);
             }
        }
    }
    private int searchEndPlay = 1 ;
    /**
     * Set to 1 when playback was started from a list tap; in that case the end of the file does
     * not advance to the next record.
     */
    private int clickItemPlay = 0 ;
    /**
     * Plays display-list entry fileIdx from seekSec seconds. A different file, or any type 2
     * record, is stopped first; if the same non-type-2 file is still current, only a seek is sent.
     * Otherwise the file is stored in playRecord and a play request goes out for the current
     * searchFileType, and the result arrives later as a play ack.
     */
    private void PlayFileFunc(int fileIdx,int seekSec) {

        // Set before any request so that progress replies for the old position are ignored until
        // the ack arrives.
        inSeekFile = 1 ;
        SearchCamRecord tmpCamRecord = mDisplayListCamRecord.get(fileIdx);
        if( CustomApplication.playRecord != null ){
            if( tmpCamRecord.time != CustomApplication.playRecord.time ||
                    CustomApplication.playRecord.type == 2){
                MsgStopPlayAndDownFile.sendMsgStopPlayAndDownFile(mCameraDispDev.name,
                        CustomApplication.playRecord.time,
                        CustomApplication.playRecord.zoneMin, (short) CustomApplication.playRecord.type,
                        CustomApplication.playRecord.infoType, CustomApplication.playRecord.chn);
                CustomApplication.playRecord = null;
            }
        }

        Log.i(tag, "PlayFileFunc position=" + fileIdx+" node.time="+tmpCamRecord.time+" FileType="+CustomApplication.searchFileType);
        if (CustomApplication.playRecord != null) {
            MsgPlayFileSeek.sendMsgPlayFileSeek(mCameraDispDev.name, seekSec,
                    CustomApplication.playRecord.time);
            return;
        }
        // Types other than 1 or 2 send nothing and leave playRecord null.
        if( CustomApplication.searchFileType == 1 || CustomApplication.searchFileType == 2) {
            tmpCamRecord.infoType = 12 + 3 ;
            // playRecord is set before the request so that later replies can be matched to this
            // file by its time.
            CustomApplication.playRecord = tmpCamRecord;
            // The duration goes out in seconds (duation/10) as a short, and the seek offset also
            // goes out as a short.
            MsgPlayFile.sendMsgPlayFile(mCameraDispDev.name, tmpCamRecord.time, tmpCamRecord.zoneMin,
                    (short)CustomApplication.searchFileType, (short)(tmpCamRecord.duation/10), tmpCamRecord.infoType, tmpCamRecord.mediaSevIp,
                    tmpCamRecord.mediaFileIndex, tmpCamRecord.mediaFileOffset, tmpCamRecord.fileSizeKbOrMediaSeqs, (short) seekSec,
                    tmpCamRecord.videoType);
        }

    }

    // play the entry preceding the file with the given start time in the display list
    private void PlayNextFileFunc(int startTime) {
        // Matches by start time only. Because the display list is in reverse sorted order, index
        // i-1 is the record after this one in sorted order; index 0 has no successor, so playback
        // stops there.
        int i = 0;
        for (i = 0; i < mDisplayListCamRecord.size(); i++) {
            SearchCamRecord tmpCamRecord = mDisplayListCamRecord.get(i);
            if( startTime != tmpCamRecord.time){
                continue ;
            }
            if( i > 0 ){
                PlayFileFunc(i-1,0);
            }else{
                Log.i(tag,"Play to end");
            }
            break;
        }
        // The loop reaches the end only when no record has that start time.
        if( i >= mDisplayListCamRecord.size() ){
            Log.w(tag,"not find curFile="+startTime);
        }

    }


    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
        // Shown for dates the calendar reports as outside its range.
        Toast.makeText(this, String.format("%s : OutOfRange", calendar), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

        // The library Calendar's year, month and day are copied as they are into the shared
        // selection and formatted as yyyyMMdd for the label.
        String datStr = String.format("%04d%02d%02d",calendar.getYear(),calendar.getMonth(),calendar.getDay());
        int lastYear = CustomApplication.gSearchYear ;
        int lastMonth = CustomApplication.gSearchMonth ;
        CustomApplication.gSearchYear = calendar.getYear();
        CustomApplication.gSearchMonth = calendar.getMonth();
        CustomApplication.gSearchDay = calendar.getDay();
        Log.i(tag, "onCalendarSelect data=" + datStr + "gSearchYear=" + CustomApplication.gSearchYear + "gSearchMonth=" + CustomApplication.gSearchMonth +
                "gSearchDay=" + CustomApplication.gSearchDay);
        tvTimeselect.setText(datStr);
        // Same order as the date buttons: the day search runs first, then the month bitmap only
        // when the year or month changed.
        searchEndPlay = 1;
        searchFileFunc();
        if( lastYear != CustomApplication.gSearchYear ||
                lastMonth != CustomApplication.gSearchMonth){
            searchRecordMothDayBits();
        }
    }

    @Override
    public void onCalendarLongClickOutOfRange(com.haibin.calendarview.Calendar calendar) {
        Log.i(tag,"onCalendarLongClickOutOfRange");
    }

    @Override
    public void onCalendarLongClick(com.haibin.calendarview.Calendar calendar) {
        Log.i(tag,"onCalendarLongClick");
    }

    @Override
    public void onMonthChange(int year, int month) {
        Log.i(tag,"MainActivity onMonthChange 666");

    }

    @Override
    public void onViewChange(boolean isMonthView) {
        Log.i(tag,"MainActivity onViewChange 777--"+(isMonthView ? "月视图" : "周视图"));
        Log.e(tag, "  ---  " + (!isMonthView ? "周视图" : "月视图"));
    }

    @Override
    public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {

        Log.i(tag,"MainActivity onWeekChange 666");
        for (com.haibin.calendarview.Calendar calendar : weekCalendars) {
            Log.e(tag, calendar.toString());
        }

    }

    @Override
    public void onYearViewChange(boolean isClose) {
        Log.i(tag,"MainActivity onYearViewChange 666");
        Log.e(tag, "年视图 -- " + (isClose ? "关闭" : "打开"));

    }

    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        // Returning false leaves every date selectable.
        Log.e(tag, calendar.toString());
        return false;
    }

    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        Toast.makeText(this, calendar.toString() + "拦截不可点击", Toast.LENGTH_SHORT).show();

    }
    @Override
    public void onYearChange(int year) {
        Log.i(tag, "onYearChange");
    }

    /**
     * Builds a marked calendar date with the given color and scheme text; it serves as both the
     * key (through toString) and the value in the scheme map.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Takes the pending message from the shared slot under mMsgLock, but only when it is addressed
     * to this screen, and clears the slot so the message is handled once; messages for other
     * screens are left in place. After unlocking it wakes the JNI worker and then decodes outside
     * the lock, so the lock is held only for the hand-off.
     */
    private void DealWithMsg() {
        CustomApplication.mMsgLock.lock();
        byte[] oneMsg = null;
        if (CustomApplication.msgToActivity == FileViewActivity) {
            oneMsg = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag, "enum_FileViewActivity " + " msgIndex=" + CustomApplication.msgIndex);
        } else {
            Log.e(tag, "no to self msg enum_FileViewActivity" + CustomApplication.msgToActivity +
                    " msgIndex=" + CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        // Called whether or not a message was taken.
        CustomApplication.WakeupJavaDealwithJni();
        if (oneMsg != null) {
            DealWithOneMsg(oneMsg);
        }
    }

    /**
     * Decodes the common header, then dispatches on the message type with its top bit masked off;
     * for example 0x80000007 masks to 7 and is handled as a play ack. Each case decodes its body
     * from pos, the offset just past the header.
     */
    private void DealWithOneMsg(byte[] oneMsg) {

        // Messages shorter than the header are dropped before any field is decoded.
        if (oneMsg.length < JniComunicationThread.NetMsgHead1_Len) {
            Log.w(tag, "msg len error" + oneMsg.length);
            return;
        }
        NetMsgHead1 netMsgHead1 = new NetMsgHead1();
        Log.i("jni", "byte=" + oneMsg[0] + "," + oneMsg[1] + "," + oneMsg[2] + "," + oneMsg[3] + "," +
                oneMsg[4] + "," + oneMsg[5] + "," + oneMsg[6] + "," + oneMsg[7] + "," +
                oneMsg[8] + "," + oneMsg[9] + "msgType" + oneMsg[10] + "," +
                oneMsg[11] + "," + oneMsg[12] + "," + oneMsg[13]);
        int pos = 0;
        pos = NetMsgHead1.NetMsgHead1ToHost(netMsgHead1, oneMsg, pos);

        Log.i(tag, "onNativaCallBack FileView msg=" + netMsgHead1.msgType + "," + (netMsgHead1.msgType & 0x7fffffff));
        switch (netMsgHead1.msgType & 0x7fffffff) {
            case msg_PlayFileAck: {
                MsgPlayFileAck msgPlayFileAck = new MsgPlayFileAck();
                Log.i(tag, "pos=" + pos);
                MsgPlayFileAck.MsgPlayFileAckToHost(msgPlayFileAck, oneMsg, pos);
                Log.i(tag, "Msg_PlayFile ack" + msgPlayFileAck.state);
                // Any ack ends the seek wait, even a failed one; a nonzero state stops here
                // without touching the display.
                inSeekFile = 0;
                if (msgPlayFileAck.state != 0) {
                    return;
                }
                int searchFileNum = CustomApplication.gSearchFilesList.mSearchCamRecord.size();
                int j = 0;
                for (j = 0; j < searchFileNum; j++) {
                    SearchCamRecord tmpCamRecord = CustomApplication.gSearchFilesList.mSearchCamRecord.get(j);
                    // The file is matched by type, start time and zone minutes, and the channel is
                    // copied into the record.
                    if (tmpCamRecord.type == msgPlayFileAck.fileType &&
                            tmpCamRecord.time == msgPlayFileAck.nameTs &&
                            tmpCamRecord.zoneMin == msgPlayFileAck.zoneMin) {
                        tmpCamRecord.chn = msgPlayFileAck.chn;
                        break;
                    }
                }
                if (j >= searchFileNum) {
                    Log.i(tag, "file not in mSearchFilesList");
                }
                int i = 0;
                int numDisplayFiles = mDisplayListCamRecord.size();
                // The display list shares objects with the search list, so this second match
                // usually finds the same record; it also drives the duration label and the seek
                // bar.
                for (i = 0; i < numDisplayFiles; i++) {
                    SearchCamRecord tmpCamRecord = mDisplayListCamRecord.get(i);
                    if (tmpCamRecord.type == msgPlayFileAck.fileType &&
                            tmpCamRecord.time == msgPlayFileAck.nameTs &&
                            tmpCamRecord.zoneMin == msgPlayFileAck.zoneMin) {
                        tmpCamRecord.chn = msgPlayFileAck.chn;
                        // duation is in tenths of a second, so *100 gives milliseconds. Example:
                        // 9000 gives 900000 ms, which is 15 minutes, shown as 15:00, and the bar's
                        // max becomes 900000.
                        int duration = tmpCamRecord.duation * 100;
                        int timePlay = duration / 60000;
                        int timeSec = duration / 1000 % 60;
                        String duationStr = String.format("%02d:%02d",timePlay,timeSec );
                        tvFileDuation.setText(duationStr);
                        sbFilePlayTo.setMax(duration);
                        sbFilePlayTo.setProgress(msgPlayFileAck.timeOffMs);
                        int durationPlay = msgPlayFileAck.timeOffMs;
                        timePlay = durationPlay / 60000;
                        timeSec = durationPlay/1000 % 60 ;
                        String durationPlayStr = String.format("%02d:%02d",timePlay,timeSec );
                        tvFilePlayTo.setText(durationPlayStr);
                        Log.i(tag, "Msg_PlayFile play time=" + tmpCamRecord.time + " maxMs=" + duration + " timeOffMs=" + msgPlayFileAck.timeOffMs);
                        break;
                    }
                }
                if (i >= numDisplayFiles) {
                    Log.i(tag, "file not in mDisplayListCamRecord");
                }

                break;
            }

            case Msg_SearchDevFileMonDayBits: {
                MsgSearchDevFileMonDayBits msgSearchDevFileMonDayBits = new MsgSearchDevFileMonDayBits();
                Log.i(tag, "pos=" + pos);
                MsgSearchDevFileMonDayBits.MsgSearchDevFileMonDayBitsToHost(msgSearchDevFileMonDayBits, oneMsg, pos);
                Log.i(tag, "MsgSearchDevFileMonDayBits ack state=" + msgSearchDevFileMonDayBits.state +
                        " searchYear=" + msgSearchDevFileMonDayBits.searchYear + " searchMonth=" + msgSearchDevFileMonDayBits.searchMonth +
                        " dayBits=" + msgSearchDevFileMonDayBits.dayBits+"searchType"+msgSearchDevFileMonDayBits.searchType);
                // A reply for another year, month or type, or a failed reply, belongs to an
                // earlier selection and leaves the calendar marks alone.
                if( msgSearchDevFileMonDayBits.searchYear != CustomApplication.gSearchYear ||
                        msgSearchDevFileMonDayBits.searchMonth != CustomApplication.gSearchMonth ||
                        msgSearchDevFileMonDayBits.state != 0 ||
                        msgSearchDevFileMonDayBits.searchType != CustomApplication.searchFileType){
                    Log.w(tag, "MsgSearchDevFileMonDayBits ack state=" + msgSearchDevFileMonDayBits.state +
                            " searchYear=" + msgSearchDevFileMonDayBits.searchYear+","+CustomApplication.gSearchYear +
                            " searchMonth=" + msgSearchDevFileMonDayBits.searchMonth+","+CustomApplication.gSearchMonth +
                            " dayBits=" + msgSearchDevFileMonDayBits.dayBits+"searchType="+msgSearchDevFileMonDayBits.searchType
                            +","+CustomApplication.searchFileType);
                    break ;
                }
                dayBits = msgSearchDevFileMonDayBits.dayBits;
                if (dayBits != 0) {
                    Map<String, com.haibin.calendarview.Calendar> tmpMap = new HashMap<>();
                    // Bit k marks day k+1; for example dayBits 5 (binary 101) marks days 1 and 3.
                    // Only bits 0 to 30 are checked.
                    for (int k = 0; k < 31; k++) {
                        if ((dayBits & (1 << k)) != 0) {
                            Log.i(tag, "set dp day=" + (k + 1));
                            tmpMap.put(getSchemeCalendar(msgSearchDevFileMonDayBits.searchYear, msgSearchDevFileMonDayBits.searchMonth, k + 1, 0xffe69138, "R").toString(),
                                    getSchemeCalendar(msgSearchDevFileMonDayBits.searchYear, msgSearchDevFileMonDayBits.searchMonth, k + 1, 0xffe69138, "R"));
                        }
                    }
                    dp.setSchemeDate(tmpMap);
                } else {
                    // With no days set, all marks are cleared.
                    dp.setSchemeDate(null);
                }

                break;
            }
            case msg_SearchDevFiles: {
                // Day window used to drop records that fall outside the selected day.
                int searchStartUtc = (int) TimeUtils.utcdate_to_utcS(
                        CustomApplication.gSearchYear, CustomApplication.gSearchMonth, CustomApplication.gSearchDay, 0, 0, 0);
                int searchEndUtc = (int) TimeUtils.utcdate_to_utcS(
                        CustomApplication.gSearchYear, CustomApplication.gSearchMonth, CustomApplication.gSearchDay, 23, 59, 59);
                MsgSearchDevFilesAck msgSearchDevFilesAck = new MsgSearchDevFilesAck();
                Log.i(tag, "pos=" + pos);
                pos = MsgSearchDevFilesAck.MsgSearchDevFilesAckToHost(msgSearchDevFilesAck, oneMsg, pos);
                Log.i(tag, "Msg_SearchDevFiles search num=" + msgSearchDevFilesAck.num + " ackstate=" + msgSearchDevFilesAck.state+" len="+oneMsg.length+
                        " pos="+pos+" index="+msgSearchDevFilesAck.index+" type="+msgSearchDevFilesAck.searchType);
                // Replies with a different type, replies after searching ended, and replies with a
                // sequence other than the current one belong to an older search and are ignored.
                if( msgSearchDevFilesAck.searchType != CustomApplication.gSearchFilesList.searchFileType
                        || CustomApplication.gSearchFilesList.searching == 0
                |  netMsgHead1.seq != CustomApplication.gSearchFilesList.seq){
                    Log.e(tag, "search end"+ CustomApplication.gSearchFilesList.searching+" type:"+msgSearchDevFilesAck.searchType+
                            ","+CustomApplication.gSearchFilesList.searchFileType+" seq="+netMsgHead1.seq+","+CustomApplication.gSearchFilesList.seq);
                    break ;
                }
                // A successful page that has records and more pending asks for the next page from
                // the reply's index under a new sequence number; any other reply ends the search.
                // This page's own records are still parsed below.
                if( msgSearchDevFilesAck.state == 0 && msgSearchDevFilesAck.num != 0 & msgSearchDevFilesAck.pending != 0 ) {
                    CustomApplication.gSearchFilesList.seq = JniComunicationThread.GetSeq();
                    Log.i(tag, "will sendMsgSearchDevFiles");
                    MsgSearchDevFiles.sendMsgSearchDevFiles(mCameraDispDev.name, devClientId, msgSearchDevFilesAck.startTime,
                            msgSearchDevFilesAck.toTime, (short) CustomApplication.gSearchFilesList.searchFileType, msgSearchDevFilesAck.index, CustomApplication.gSearchFilesList.seq);
                } else{
                    CustomApplication.gSearchFilesList.searching = 0;
                }
                if (msgSearchDevFilesAck.state == 0) {
                    MsgSearchDevFilesNode msgSearchDevFilesNode = new MsgSearchDevFilesNode();
                    for (int i = 0; i < msgSearchDevFilesAck.num; i++) {
                        // Nodes follow the ack body back to back, and pos advances past each one.
                        pos = MsgSearchDevFilesNode.MsgSearchDevFilesNodeToHost(msgSearchDevFilesNode, oneMsg, pos);
                        SearchCamRecord tmpCamRecord = new SearchCamRecord();
                        tmpCamRecord.mediaSevIp = msgSearchDevFilesNode.sevIp;
                        tmpCamRecord.type = msgSearchDevFilesAck.searchType;
                        tmpCamRecord.time = msgSearchDevFilesNode.startTime;
                        tmpCamRecord.zoneMin = msgSearchDevFilesNode.zoneMin;
                        tmpCamRecord.duation = msgSearchDevFilesNode.duation;
                        tmpCamRecord.videoType = msgSearchDevFilesNode.videoCodeType ;
                        // Type 2 durations are multiplied by 10 here; every later use treats
                        // duation the same way for both types.
                        if( msgSearchDevFilesAck.searchType  == 2){
                            tmpCamRecord.duation *= 10 ;
                        }
                        tmpCamRecord.fileSizeKbOrMediaSeqs = msgSearchDevFilesNode.fileSizeKbOrMediaSeqs;
                        tmpCamRecord.mediaFileOffset = msgSearchDevFilesNode.mediaFileOffset;
                        tmpCamRecord.mediaFileIndex = msgSearchDevFilesNode.mediaFileIndex;
                        Log.i(tag, "i=" + i + " startTime=" + tmpCamRecord.time + " pos=" + pos + " zoneMin=" + tmpCamRecord.zoneMin +
                                " duation=" + tmpCamRecord.duation + " mediaSevIp=" + tmpCamRecord.mediaSevIp +
                                " mediaFileIndex=" + tmpCamRecord.mediaFileIndex +" mediaFileOffset=" +tmpCamRecord.mediaFileOffset+" fileSizeKbOrMediaSeqs="+tmpCamRecord.fileSizeKbOrMediaSeqs +
                                " type=" + tmpCamRecord.type+" videoType="+tmpCamRecord.videoType);
                        // Records already collected from an earlier page are skipped.
                        if (isInSearchFilesList(tmpCamRecord)) {
                            continue;
                        }
                        // A record is kept if its span overlaps the day window at all; its start
                        // may fall before midnight or its end after 23:59:59, and
                        // SearchFilesListToDisplayList clips it.
                        if( tmpCamRecord.time+tmpCamRecord.zoneMin*60 > searchEndUtc ||
                                tmpCamRecord.time+tmpCamRecord.zoneMin*60 + tmpCamRecord.duation/10 < searchStartUtc){
                            Log.w(tag, "time out search i=" + i + " startTime=" + tmpCamRecord.time + " zoneMin=" + tmpCamRecord.zoneMin +
                                    " duation=" + tmpCamRecord.duation +" file start="+ (tmpCamRecord.time+tmpCamRecord.zoneMin*60) +
                                    " file end=" + (tmpCamRecord.time+tmpCamRecord.zoneMin*60 + tmpCamRecord.duation/10)+" searchEndUtc="+searchEndUtc+" searchStartUtc"+searchStartUtc);
                            continue ;
                        }
                        CustomApplication.gSearchFilesList.mSearchCamRecord.add(tmpCamRecord);
                    }
                } // if( msgSearchDevFilesAck.state == 0 )
                // totalSeqs counts the pages handled; the lists are rebuilt after the first page
                // and again when searching ends, but not for the pages in between.
                CustomApplication.gSearchFilesList.totalSeqs ++ ;
                if( CustomApplication.gSearchFilesList.totalSeqs == 1 ||
                        CustomApplication.gSearchFilesList.searching == 0 ){
                    SearchFilesListToDisplayList();
                    if( CustomApplication.gSearchFilesList.totalSeqs == 1 ) {
                        if (mDisplayListCamRecord != null && mDisplayListCamRecord.size() != 0) {
                            Log.i(tag, "SearchFilesListToDisplayList play");
                            searchEndPlay = 0;
                        }
                    }
                }
                break;
            }
            case msg_PlayFileToTime: {
                MsgPlayFileToTime msgPlayFileToTime = new MsgPlayFileToTime();
                MsgPlayFileToTime.MsgPlayFileToTimeToHost(msgPlayFileToTime, oneMsg, pos);
                // Shifted absolute time of the playback position. Example: fileStartUtcS 1000,
                // zoneMin 480 and toMs 65000 give 1000+28800+65 = 29865.
                int toTime = msgPlayFileToTime.fileStartUtcS + msgPlayFileToTime.zoneMin * 60 +
                        msgPlayFileToTime.toMs / 1000;
                Log.i(tag, "PlayFileToTime timeS=" + toTime + " fileStartUtcS=" + msgPlayFileToTime.fileStartUtcS +
                        " toMs=" + msgPlayFileToTime.toMs + " zoneMin=" + msgPlayFileToTime.zoneMin);
                // Progress is applied only to the file in playRecord, and only when no play or
                // seek is pending.
                if( CustomApplication.playRecord == null ||
                        CustomApplication.playRecord.time != msgPlayFileToTime.fileStartUtcS ||
                        inSeekFile != 0 ){
                   break ;
                }
                trvTime.setCurrentTime(toTime%JniComunicationThread.DAY_S);
                Log.i(tag, "setCurrentTime="+toTime%JniComunicationThread.DAY_S);
                // The 65000 ms of the example gives 01:05.
                int timePlay = msgPlayFileToTime.toMs/60000 ;
                int timeSec = msgPlayFileToTime.toMs/1000%60 ;
                String duration = String.format("%02d:%02d",timePlay,timeSec );
                tvFilePlayTo.setText(duration);
                sbFilePlayTo.setProgress(msgPlayFileToTime.toMs);
                // The list is refreshed once per file, when the reported position is between 1000
                // and 1999 ms.
                if( msgPlayFileToTime.toMs/1000 == 1 ){
                    if (mAdapter != null) {
                        Log.i(tag,"notifyDataSetChanged");
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case msg_PlayFileToEnd: {
                MsgPlayFileToEnd msgPlayFileToEnd = new MsgPlayFileToEnd();
                MsgPlayFileToEnd.MsgPlayFileToEndToHost(msgPlayFileToEnd, oneMsg, pos);
                // Same gating as for progress; the bar is then pinned to the full duration.
                if( CustomApplication.playRecord == null ||
                        CustomApplication.playRecord.time != msgPlayFileToEnd.utcS ||
                        inSeekFile != 0 ){
                    break ;
                }
                int duration = CustomApplication.playRecord.duation * 100;
                int timePlay = duration / 60000;
                int timeSec = duration / 1000 % 60;
                String duationStr = String.format("%02d:%02d",timePlay,timeSec );
                tvFilePlayTo.setText(duationStr);
                sbFilePlayTo.setProgress(duration);
                // Automatic playback advances to the next record; playback started from a list tap
                // stops at the end.
                if( clickItemPlay == 0 ){
                    PlayNextFileFunc(msgPlayFileToEnd.utcS);
                }
                break;
            }
            case msg_PlayFileSeek: {
                MsgPlayFileSeek msgPlayFileSeek = new MsgPlayFileSeek();
                MsgPlayFileSeek.MsgPlayFileSeekToHost(msgPlayFileSeek, oneMsg, pos);
                Log.i(tag, "Msg_PlayFileSeek");
                // The seek is done, so progress replies are accepted again.
                inSeekFile = 0 ;
                break;
            }
            case Msg_FirstVideoFrame:
                Log.i(tag, "Msg_FirstVideoFrame");
                break;
            default:
                // Unknown types are only logged.
                Log.w(tag, "unknow msg=" + (netMsgHead1.msgType & 0x7fffffff) + " ," + netMsgHead1.msgType);
                break;
        }
    }

    /**
     * Binds the display list to rows. Each row shows the shifted start time, the duration and a
     * snapshot image, and tapping the row or its image starts playback of that position.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HomeAdapter.MyViewHolder(LayoutInflater.from(
                    FileView.this).inflate(R.layout.item_cam_record, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(HomeAdapter.MyViewHolder holder, final int position) {
            SearchCamRecord tmpCamRecord = mDisplayListCamRecord.get(position);
            // Same zone shift as in the rest of the file.
            int timeShow = tmpCamRecord.time + tmpCamRecord.zoneMin * 60;
            String timeStr = TimeUtils.UtcS2UtcString(timeShow);
            holder.tvRecordTime.setText(timeStr);
            // The duration in tenths of a second is split into minutes and seconds: 754 gives
            // 754/600 = 1 minute and 154/10 = 15 seconds.
            holder.tvDuation.setText("时长:" + tmpCamRecord.duation / 600 + "分 " + tmpCamRecord.duation % 600 / 10 + "秒");
            Log.i(tag, "onBindViewHolder percentage=" + tmpCamRecord.downloadPer);

            FileInputStream fin = null;
            String  fileName = null ;
            // The snapshot path depends on the record type; other types have no snapshot.
            if (tmpCamRecord.type == 1) {
                fileName = CustomApplication.GetDeviceRecordSnapMediaPath(mCameraDispDev.name, tmpCamRecord.time, tmpCamRecord.zoneMin,0);
            }else if(tmpCamRecord.type == 2){
                fileName = CustomApplication.GetYunRecordSnapMediaPath(mCameraDispDev.name, tmpCamRecord.time, tmpCamRecord.zoneMin,tmpCamRecord.videoType);
            }
            holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, "ivDownload position=" + position);
                    // The tap sets clickItemPlay after asking for playback, so the end of this
                    // file does not auto-advance.
                    PlayFileFunc(position,0);
                    clickItemPlay = 1;
                }
            });
            // The default image is set first so a reused row does not keep the previous record's
            // bitmap when no snapshot decodes.
            holder.ivDownload.setImageResource(R.mipmap.main_devices_top);
            if( fileName != null){
                Log.i(tag, "will disp fileName=" + fileName+" holder.tvRecordTime.txt=" + holder.tvRecordTime.getText().toString() + "时长:" + tmpCamRecord.duation / 600 + "分 " + tmpCamRecord.duation % 600 / 10 + "秒");
                try {
                    // A missing snapshot file only prints a stack trace, and the default image
                    // stays when no bitmap is produced.
                    fin = new FileInputStream(new File(fileName));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(fin);
                if (bitmap != null) holder.ivDownload.setImageBitmap(bitmap);
                try {
                    if (fin != null) fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Swipe detection: a horizontal move of more than 50 px between down and up opens the
            // row's drawer from the right; returning false leaves the event to the row's own click
            // handling.
            holder.item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            float moveX = Math.abs(event.getX() - startX);
                            if (moveX > 50) {
                                holder.item.openDrawer(Gravity.RIGHT);
                                break;
                            }
                        default:
                            break;
                    }
                    return false;
                }
            });

            // The more button opens the same drawer without a swipe.
            holder.moreOpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.item.openDrawer(Gravity.RIGHT);
                }
            });
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, "item click position=" + position);
                    PlayFileFunc(position,0);
                    clickItemPlay = 1;
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows the list directly, so a change shows only after
            // notifyDataSetChanged.
            return mDisplayListCamRecord.size();
        }

        /**
         * Caches the row's views; item is the DrawerLayout root used for the swipe menu.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvRecordTime;
            ImageView ivDownload;
            TextView tvDuation;
            ProgressBar pbDownload;
            DrawerLayout item;
            ImageView moreOpt;
            public MyViewHolder(View view) {
                super(view);
                tvRecordTime = view.findViewById(R.id.id_tvDevName);
                ivDownload = view.findViewById(R.id.id_ivDownload);
                tvDuation = view.findViewById(R.id.id_tvDuation);
                pbDownload  = view.findViewById(R.id.pb_download);
                item = view.findViewById(R.id.item_root);
                moreOpt = view.findViewById(R.id.moreOpt);
            }
        }
    }
    /**
     * Adds a 1 px gap on the left, top and bottom of each row; the right side gets none.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left =1;
            outRect.bottom = 1;
            outRect.top = 1;

        }
    }

}
