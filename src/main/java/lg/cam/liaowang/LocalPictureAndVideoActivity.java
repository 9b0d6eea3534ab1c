/*
 * Lists and deletes a camera device's stored pictures and videos, grouped by day. A search is sent
 * to the device for type 3 (pictures) or type 0 (videos), and replies reach DealWithMsg through a
 * MsgViewModel observer and a single message slot in CustomApplication. Paged replies are
 * collected into the static searchPicFilesList or searchVideoFilesList, checked against a sequence
 * number. Once paging ends, the records are sorted and regrouped into adapter lists for the two
 * RecyclerViews. In edit mode, onDelete sends one delete message per checked record and then runs
 * the same search again to refresh the list.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lg.cam.liaowang.adapter.PicDataListAdapter;
import lg.cam.liaowang.adapter.VideoDataListAdapter;
import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.LocalPicData;
import lg.cam.liaowang.datamodle.LocalPicDataList;
import lg.cam.liaowang.datamodle.LocalVideoData;
import lg.cam.liaowang.datamodle.LocalVideoDataList;
import lg.cam.liaowang.datamodle.MsgDelFile;
import lg.cam.liaowang.datamodle.MsgSearchDevFiles;
import lg.cam.liaowang.datamodle.MsgSearchDevFilesAck;
import lg.cam.liaowang.datamodle.MsgSearchDevFilesNode;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.datamodle.SearchCamRecord;
import lg.cam.liaowang.datamodle.SearchFilesList;
import lg.cam.liaowang.datamodle.TimeUtils;

public class LocalPictureAndVideoActivity extends AppCompatActivity {
    private String tag = "LocalPictureAndVideoActivity";
    Button deleteLocal;
    ImageView ivdeleteLocal;
    RelativeLayout bottomLayout;
    TextView editGo, selectModel, selectCount;
    LinearLayout picOrVideo;
    TextView cancelDo;
    LinearLayout selectEdit;
    View picSelect, videoSelect;
    RelativeLayout selectPic, selectVideo;
    RecyclerView picList, videoList;
    private PicDataListAdapter picAdapter = null;
    private List<LocalPicDataList> picDataList = null;
    private VideoDataListAdapter videoAdapter = null;
    private List<LocalVideoDataList> videoDataList = null;
    /**
     * True from the editGo click until the cancelDo click. onDelete does nothing unless it is set,
     * and rows built in SearchFilesListToDisplayList copy it into each item.
     */
    private boolean editModel = false;

    /**
     * The marker in CustomApplication.activityMsgViewModel records which activity currently owns
     * the message observer. Without forceUpdate, the binding is skipped when this activity already
     * holds the marker. onCreate forces it because a new activity instance needs its own
     * lifecycle-bound observer.
     */
    private void SetMsgViewModel(boolean forceUpdate) {
        if(forceUpdate == false && CustomApplication.enum_LocalPictureAndVideoActivity == CustomApplication.activityMsgViewModel) {
            return ;
        }

        // Stored in a static field, so code outside this activity can reach the view model to
        // signal that a message is waiting.
        CustomApplication.mLocalPictureAndVideoActivityMsgViewModel =  new ViewModelProvider(LocalPictureAndVideoActivity.this).get(MsgViewModel.class);
        CustomApplication.mLocalPictureAndVideoActivityMsgViewModel.getMsgDatModel().observe(LocalPictureAndVideoActivity.this, new Observer<MsgDatModel>() {
            @Override
            public void onChanged(MsgDatModel msgDatModel) {
                Log.i(tag,"onChanged");
                // The MsgDatModel payload is not read. Its only role is to trigger a pull from the
                // shared message slot.
                DealWithMsg();
            }
        });
        // Claims the marker so the onResume calls after this one skip re-binding until another
        // activity takes it.
        CustomApplication.activityMsgViewModel= CustomApplication.enum_LocalPictureAndVideoActivity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_picture_video);

        Intent intent = this.getIntent();
        Bundle mybundle = intent.getExtras();
        // The clientId extra is the device id sent in every search request.
        devId = mybundle.getInt("clientId");
        // If the device is not found, mCameraDispDev stays default-constructed, and its name is
        // still used in later requests and paths.
        byte []devBytes = CustomApplication.CameraDispDevFromSDK(devId);
        if(devBytes == null){
            Log.i(tag," clientid="+ devId + "not find");
        }else {
            CameraDispDev.CameraDispDevToHost(mCameraDispDev, devBytes, 0);
        }

        Log.i(tag,"stDevName="+ JniComunicationThread.getStringFromByte(mCameraDispDev.name));

        View textView = findViewById(R.id.back);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Views are bound before the observer so that DealWithMsg can reach the RecyclerViews. The
        // first search goes out only after the observer is registered, so the reply has a
        // listener.
        initViews();
        SetMsgViewModel(true);
        initData();

    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag,"onResume");
        // Re-binds only if another activity took the observer marker. It then drains any message
        // left in the slot while this activity was not resumed.
        SetMsgViewModel(false);
        DealWithMsg();
    }
    private void initData(){
        // Pictures are searched first because initViews shows picList and hides videoList by
        // default.
        searchLocalFileFunc(3);
    }

    /**
     * A new adapter is built on every refresh instead of notifying the old one. The list passed in
     * may be null when no video search has completed yet.
     */
    private void updateVideoListView(List<LocalVideoDataList> videoDataList){
        videoAdapter = new VideoDataListAdapter(LocalPictureAndVideoActivity.this, videoDataList);
        videoList.setAdapter(videoAdapter);
    }

    private void updatePicListView(List<LocalPicDataList> picDataList){
        picAdapter = new PicDataListAdapter(LocalPictureAndVideoActivity.this, picDataList);
        picList.setAdapter(picAdapter);
    }

    /**
     * Chosen by the picture and video tabs. It decides which of the two lists onDelete scans, so
     * one click sends deletes for only one media type.
     */
    private boolean isOptPic = true;
    /**
     * Delete messages are sent without waiting for an answer, and Msg_DelFile replies are ignored
     * in DealWithOneMsg. The refresh is simply a new search whose results replace the list.
     */
    public void onDelete(View view) {
        Log.i(tag, "deleteLocal click "+editModel);
        if(editModel){
            Log.i(tag, "deleteLocal isOptPic= " + isOptPic +(( null == picDataList)?"null":"ok"));
            boolean hasChange = false;
            if(isOptPic&&null != picDataList) {
                Log.i(tag, "deleteLocal size " + picDataList.size());
                for (int i = 0; i < picDataList.size(); i++) {
                    // This loop has no upper bound. It ends only when getLocalPicData returns null
                    // for an index past the end of the group.
                    for (int j = 0; true; j++) {
                        LocalPicData localPicData = picDataList.get(i).getLocalPicData(j);
                        if(null == localPicData){
                            break;
                        }
                        Log.i(tag, "deleteLocal i=" + i + " j="+ j+ " isCheck=" + localPicData.isCheck());
                        if(localPicData.isCheck()){
                            SearchCamRecord mSearchCamRecord = localPicData.getSearchCamRecord();
                            if(mSearchCamRecord != null){
                                Log.i(tag,"deleteLocal will del pic stDevName="+ JniComunicationThread.getStringFromByte(mCameraDispDev.name)+" utc="+ mSearchCamRecord.time);
                                // The record is identified by its time and zoneMin. The trailing 3
                                // matches the picture search type.
                                MsgDelFile.sendMsgDelFile(mCameraDispDev.name,mSearchCamRecord.time,mSearchCamRecord.zoneMin,(byte) 3);
                                hasChange = true;
                            }
                        }
                    }
                }
            }
            if(hasChange) {
                hasChange = false;
                Log.i(tag, "deleteLocal searchLocalFileFunc pic ");
                // The list is emptied and shown empty before searching again.
                // SearchFilesListToDisplayList returns early on zero records without touching the
                // lists, so if everything was deleted the empty view stays.
                picDataList.clear();
                updatePicListView(picDataList);
                searchLocalFileFunc(3);
            }
            if(!isOptPic&&null != videoDataList) {
                for (int i = 0; i < videoDataList.size(); i++) {
                    for (int j = 0; true; j++) {
                        LocalVideoData localVideoData = videoDataList.get(i).getLocalVideoData(j);
                        if(null == localVideoData){
                            break;
                        }
                        if(localVideoData.isCheck()){
                            SearchCamRecord mSearchCamRecord = localVideoData.getSearchCamRecord();
                            if(mSearchCamRecord != null){
                                Log.i(tag,"will del video stDevName="+ JniComunicationThread.getStringFromByte(mCameraDispDev.name)+" utc="+ mSearchCamRecord.time);
                                // The trailing 0 matches the video search type. Otherwise this is
                                // the same walk as for pictures.
                                MsgDelFile.sendMsgDelFile(mCameraDispDev.name,mSearchCamRecord.time,mSearchCamRecord.zoneMin,(byte) 0);
                                hasChange = true;
                            }
                        }
                    }
                }

            }
            // hasChange can only be true here from the video loop, because the picture branch
            // resets it after its refresh.
            if(hasChange) {
                videoDataList.clear();
                updateVideoListView(videoDataList);
                searchLocalFileFunc(0);
            }

        }

    }

    private void initViews() {
        deleteLocal = findViewById(R.id.deleteLocal);
        ivdeleteLocal = findViewById(R.id.iv_deleteLocal);
        bottomLayout = findViewById(R.id.bottomLayout);
        editGo = findViewById(R.id.editGo);
        selectEdit = findViewById(R.id.selectEdit);
        picOrVideo = findViewById(R.id.picOrVideo);
        selectPic = findViewById(R.id.selectPic);
        selectVideo = findViewById(R.id.selectVideo);
        selectModel = findViewById(R.id.selectModel);
        selectCount = findViewById(R.id.selectCount);
        cancelDo = findViewById(R.id.cancelDo);
        picList = findViewById(R.id.picList);
        videoList = findViewById(R.id.videoList);
        picSelect = findViewById(R.id.picSelect);
        videoSelect = findViewById(R.id.videoSelect);
        // Each list shows a vertical column of day groups.
        picList.setLayoutManager(new LinearLayoutManager(LocalPictureAndVideoActivity.this));
        videoList.setLayoutManager(new LinearLayoutManager(LocalPictureAndVideoActivity.this));

        selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picList.setVisibility(View.VISIBLE);
                videoList.setVisibility(View.GONE);
                picSelect.setVisibility(View.VISIBLE);
                videoSelect.setVisibility(View.GONE);
                isOptPic = true;
                // Each tab click starts a fresh search, so switching tabs always reloads from the
                // device.
                searchLocalFileFunc(3);

            }
        });
        selectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picList.setVisibility(View.GONE);
                videoList.setVisibility(View.VISIBLE);
                picSelect.setVisibility(View.GONE);
                videoSelect.setVisibility(View.VISIBLE);
                isOptPic = false;
                searchLocalFileFunc(0);
            }
        });
        ivdeleteLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelete(view);
            }
        });
        deleteLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelete(view);
            }
        });
        // Entering edit mode clears every day group's check state and turns on edit mode. The
        // adapters are then rebuilt so the rows show their selection controls.
        editGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEdit.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                picOrVideo.setVisibility(View.GONE);

                if(picDataList != null) {
                    for (int i = 0; i < picDataList.size(); i++) {
                        picDataList.get(i).setEditMode(true);
                        picDataList.get(i).setCheck(false);
                    }
                }
                // Called even when picDataList is null, which installs an adapter over a null
                // list.
                updatePicListView(picDataList);

                if(videoDataList != null) {
                    for (int i = 0; i < videoDataList.size(); i++) {
                        videoDataList.get(i).setEditMode(true);
                        videoDataList.get(i).setCheck(false);
                    }
                }
                updateVideoListView(videoDataList);
                editModel = true;
            }
        });
        // Mirrors editGo: edit mode is turned off and every check is cleared, so a later edit
        // session starts with nothing selected.
        cancelDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEdit.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                picOrVideo.setVisibility(View.VISIBLE);
                if(picDataList != null) {
                    for (int i = 0; i < picDataList.size(); i++) {
                        picDataList.get(i).setEditMode(false);
                        picDataList.get(i).setCheck(false);
                    }
                }
                updatePicListView(picDataList);
                if(videoDataList != null) {
                    for (int i = 0; i < videoDataList.size(); i++) {
                        videoDataList.get(i).setEditMode(false);
                        videoDataList.get(i).setCheck(false);
                    }
                }
                updateVideoListView(videoDataList);
                editModel = false;
            }
        });

        // Initial state: the edit bar and bottom bar are hidden and the picture list is shown.
        // This matches the type 3 search started by initData.
        selectEdit.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        picList.setVisibility(View.VISIBLE);
        videoList.setVisibility(View.GONE);
    }

    private int devId = 0;
    /**
     * Filled by CameraDispDevToHost in onCreate. Its name bytes identify the device in every
     * search and delete message and in local media paths.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();

    /**
     * The search window runs from the UTC epoch to 23:59:59 of the current calendar day, so the
     * request covers all stored files up to today. A fresh sequence number stamps the request so
     * that DealWithOneMsg can drop replies to older searches.
     */
    private void searchLocalFileFunc(int searchFileType) {
        int searchStartUtc = (int) TimeUtils.utcdate_to_utcS(1970, 1, 1, 0, 0, 0);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // 注意：月份从0开始，0表示一月
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // For example, a Calendar.MONTH of 0 becomes month 1 here. The end time is the last second
        // of that day.
        int searchEndUtc = (int) TimeUtils.utcdate_to_utcS(year, month, day, 23, 59, 59);
        Log.i(tag,"  searchStartUtc=" + searchStartUtc + " searchEndUtc="+searchEndUtc + " searchFileType="+searchFileType);

        // Taken before the list is reset so the stored seq is exactly the one sent below.
        short seq = JniComunicationThread.GetSeq();
        if(3 == searchFileType) {
            if(searchPicFilesList == null) {
                searchPicFilesList = new SearchFilesList();
                searchPicFilesList.mSearchCamRecord = new ArrayList<SearchCamRecord>();
                searchPicFilesList.searchFileType = 3;
            }
            // Records from any earlier search are discarded, and searching=1 opens the window in
            // which acks for this seq are accepted.
            searchPicFilesList.mSearchCamRecord.clear();
            searchPicFilesList.searching = 1;
            searchPicFilesList.startTime = searchStartUtc;
            searchPicFilesList.endTime = searchEndUtc;
            searchPicFilesList.seq = seq;
            searchPicFilesList.searchFileType = 3;
        }else {
            if(searchVideoFilesList == null) {
                searchVideoFilesList = new SearchFilesList();
                searchVideoFilesList.mSearchCamRecord = new ArrayList<SearchCamRecord>();
                searchVideoFilesList.searchFileType = 0;
            }
            searchVideoFilesList.mSearchCamRecord.clear();
            searchVideoFilesList.searching = 1;
            searchVideoFilesList.startTime = searchStartUtc;
            searchVideoFilesList.endTime = searchEndUtc;
            searchVideoFilesList.seq = seq;
            searchVideoFilesList.searchFileType = 0;
        }
        // An index of -1 asks for the first page. Later pages pass the index returned in each ack.
        MsgSearchDevFiles.sendMsgSearchDevFiles(mCameraDispDev.name,devId,searchStartUtc,searchEndUtc,(short) searchFileType,-1,seq);
    }
    /**
     * This is a linear scan that compares only time and zoneMin. A page of n records added to m
     * existing ones therefore costs about n×m comparisons.
     */
    private boolean isInSearchFilesList(SearchFilesList mSearchFilesList, SearchCamRecord mSearchCamRecord){
        int numSearchFilesList = mSearchFilesList.mSearchCamRecord.size();
        for(int i=0;i< numSearchFilesList;i++){
            SearchCamRecord mSearchCamRecord1 = mSearchFilesList.mSearchCamRecord.get(i);
            if( mSearchCamRecord.time == mSearchCamRecord1.time &&
                mSearchCamRecord.zoneMin == mSearchCamRecord1.zoneMin){
                return true;
            }
        }
        return false;
    }
    /**
     * Sorts with SearchCamRecord's own ordering, then walks from the last element to the first. A
     * new day group starts whenever the local-day index changes.
     */
    private void SearchFilesListToDisplayList(SearchFilesList mSearchFilesList){
        Collections.sort(mSearchFilesList.mSearchCamRecord);
        int numSearchFilesList = mSearchFilesList.mSearchCamRecord.size();
        Log.i(tag,"SearchFilesListToDisplayList numSearchFilesList="+numSearchFilesList +
                " searchFileType="+mSearchFilesList.searchFileType);

        // With no records nothing is replaced, so the lists and adapters keep whatever they showed
        // before.
        if(0==numSearchFilesList){
            return;
        }
        // Only the list for this search type is replaced. The other type's list and adapter stay
        // as they are.
        if(3 == mSearchFilesList.searchFileType){
            picDataList = new ArrayList<LocalPicDataList>();
        }else if(0 == mSearchFilesList.searchFileType){
            videoDataList = new ArrayList<>();
        }else {
            Log.e(tag,"not support searchType="+mSearchFilesList.searchFileType);
            return ;
        }
        int oldDayUtc =0;
        int curDayUtc =0;
        LocalPicDataList localPicDataList= null;
        LocalVideoDataList localVideoDataList= null;

        // newest first, grouped by local day
        for(int i=numSearchFilesList-1;i>=0;i--){
            SearchCamRecord mSearchCamRecord = mSearchFilesList.mSearchCamRecord.get(i);
            // The time is shifted by the zone offset in minutes. For example, zoneMin 480 adds
            // 28800 seconds before formatting and before the day is computed.
            String stringUtcTime = TimeUtils.UtcS2UtcString(mSearchCamRecord.time + mSearchCamRecord.zoneMin * 60);
            // Integer division by DAY_S gives a day index. Records whose shifted times fall in the
            // same DAY_S-long span share a group.
            curDayUtc =  (mSearchCamRecord.time + mSearchCamRecord.zoneMin * 60)/JniComunicationThread.DAY_S;
            if(oldDayUtc != curDayUtc){
                // Only the group matching this search type is ever created, so only one of these
                // two adds can fire.
                if(null != localPicDataList){
                    picDataList.add(localPicDataList);
                }

                if(localVideoDataList != null) {
                    videoDataList.add(localVideoDataList);
                }

                if(3 == mSearchFilesList.searchFileType){
                    localPicDataList = new LocalPicDataList();
                    // The first eight characters of the formatted time become the group's heading.
                    localPicDataList.setTime(stringUtcTime.substring(0,8));
                    localPicDataList.setLocalPicData(new ArrayList<LocalPicData>());
                }else {
                    localVideoDataList = new LocalVideoDataList();
                    localVideoDataList.setTime(stringUtcTime.substring(0,8));
                    localVideoDataList.setLocalVideoData(new ArrayList<LocalVideoData>());
                }
                oldDayUtc  = curDayUtc;
            }


            if(3 == mSearchFilesList.searchFileType){
                LocalPicData localPicData = new LocalPicData();
                localPicData.setName(stringUtcTime);

                // The name is copied into a zeroed 32-byte buffer before the path is built.
                // arraycopy throws if the device name is longer than 32 bytes.
                byte [] localCopyName = new byte[32];
                JniComunicationThread.BytesMemSet(localCopyName,(byte)0);
                System.arraycopy(mCameraDispDev.name,0,localCopyName,0,mCameraDispDev.name.length);
                // The path is derived from the device name, type 3 and the record's time and zone,
                // so it locates the file the record describes.
                String  picPath = CustomApplication.GetLocalMediaPath(localCopyName,3,mSearchCamRecord.time,mSearchCamRecord.zoneMin);
                Log.i(tag,"picPath="+ picPath);
                localPicData.setPath(picPath);
                localPicData.setEditeMode(editModel);
                localPicData.setCheck(false);
                localPicData.setSearchCamRecord(mSearchCamRecord);

                localPicDataList.getLocalPicData().add(localPicData);
            }else {
                LocalVideoData localVideoData = new LocalVideoData();
                localVideoData.setName(JniComunicationThread.getStringFromByte(mCameraDispDev.name));
                localVideoData.setPath("video  filepath  "+i+"  item  ");
                localVideoData.setSearchCamRecord(mSearchCamRecord);
                localVideoData.setCheck(false);
                localVideoData.setEditMode(editModel);
                localVideoDataList.getLocalVideoData().add(localVideoData);
            }
        }
        // The loop adds a group only when the day changes, so the last group built has to be added
        // here.
        if(null != localPicDataList){
            picDataList.add(localPicDataList);
        }
        if(localVideoDataList != null) {
            videoDataList.add(localVideoDataList);
        }

        if(3 == mSearchFilesList.searchFileType){
            updatePicListView(picDataList);
        }else {
            updateVideoListView(videoDataList);
        }
    }
    /**
     * The shared slot is taken only if it is addressed to this activity. It is then set to null
     * under mMsgLock so each message is processed exactly once.
     */
    private void DealWithMsg(){
        byte[] oneMsg = null;
        CustomApplication.mMsgLock.lock();
        if (CustomApplication.msgToActivity == CustomApplication.enum_LocalPictureAndVideoActivity) {
            oneMsg = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag, "enum_LocalPictureAndVideoActivity  msgIndex=" + CustomApplication.msgIndex);

        } else {
            Log.e(tag, "no to self msg "+ "enum_LocalPictureAndVideoActivity"+ CustomApplication.msgToActivity+" msgIndex=" + CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        // Runs after unlocking and even when no message was taken, so the producer can post the
        // next message while this one is parsed outside the lock.
        CustomApplication.WakeupJavaDealwithJni();
        if (null == oneMsg) {//无消息
            return;
        }
        DealWithOneMsg(oneMsg);
    }
    /**
     * Static, so the search state outlives this activity instance. It is shared between
     * searchLocalFileFunc, which starts a search, and the ack handler, which fills it.
     */
    public static SearchFilesList searchPicFilesList=null,searchVideoFilesList=null;
    /**
     * The header is parsed first. Dispatch uses msgType with its top bit cleared, so a type with
     * bit 31 set still matches its case.
     */
    private void DealWithOneMsg(byte[] oneMsg){
        int msgLen = oneMsg.length;
        // Messages shorter than a header are dropped before any parsing.
        if(msgLen < JniComunicationThread.NetMsgHead1_Len){
            Log.w(tag,"msg len error"+msgLen);
            return;
        }

        NetMsgHead1 mNetMsgHead1 = new NetMsgHead1();
        int pos = 0;
        Log.i("jni","byte=" + oneMsg[0] +","+
                oneMsg[1] + "," +
                oneMsg[2] + "," +
                oneMsg[3] + "," +
                oneMsg[4] + "," +
                oneMsg[5] + "," +
                oneMsg[6] + "," +
                oneMsg[7] + "," +
                oneMsg[8] + "," +
                oneMsg[9] + "msgType" +
                oneMsg[10] + "," +
                oneMsg[11] + "," +
                oneMsg[12] + "," +
                oneMsg[13]);
        // pos now points just past the header, where the message body begins.
        pos = NetMsgHead1.NetMsgHead1ToHost(mNetMsgHead1,oneMsg,pos);
        Log.i(tag,"onNativaCallBack  msg="+mNetMsgHead1.msgType+","+ (mNetMsgHead1.msgType&0x7fffffff));
        switch (mNetMsgHead1.msgType&0x7fffffff){
            case JniComunicationThread.Msg_SearchDevFiles:{
                MsgSearchDevFilesAck mMsgSearchDevFilesAck = new MsgSearchDevFilesAck();
                Log.i(tag, "pos=" + pos);

                pos = MsgSearchDevFilesAck.MsgSearchDevFilesAckToHost(mMsgSearchDevFilesAck, oneMsg, pos);

                Log.i(tag, "search num="+ mMsgSearchDevFilesAck.num+" ackstate="+ mMsgSearchDevFilesAck.state+" len="+oneMsg.length + " pos="
                        + pos + " index="+ mMsgSearchDevFilesAck.index+" type="+ mMsgSearchDevFilesAck.searchType);
                SearchFilesList mSearchFilesList = null;
                // The ack's searchType picks which accumulator receives the records. Types other
                // than 3 and 0 are logged and ignored.
                if(mMsgSearchDevFilesAck.searchType ==3){
                    mSearchFilesList = searchPicFilesList;
                }else if(mMsgSearchDevFilesAck.searchType ==0){
                    mSearchFilesList = searchVideoFilesList;
                }else {
                    Log.e(tag,"not support searchType="+mMsgSearchDevFilesAck.searchType);
                    break;
                }

                // Stale acks are dropped: either their seq is not the latest one sent for this
                // type, or paging for it has already finished.
                if(mSearchFilesList.seq!= mNetMsgHead1.seq ||
                        mSearchFilesList.searching == 0){
                    Log.e(tag,"not same seq"+mSearchFilesList.searching);
                    break;
                }

                // more results pending: request the next page
                if(mMsgSearchDevFilesAck.state != 0 ||
                        mMsgSearchDevFilesAck.num == 0 || mMsgSearchDevFilesAck.pending == 0){
                    // Paging ends on an error state, an empty page or no pending results.
                    // Otherwise a new seq is issued below and the next page is requested from the
                    // ack's index.
                    mSearchFilesList.searching = 0;
                }else {
                    // Replacing seq before this page's records are parsed means a repeated copy of
                    // this ack fails the seq check above.
                    mSearchFilesList.seq = JniComunicationThread.GetSeq();
                    MsgSearchDevFiles.sendMsgSearchDevFiles(
                            mCameraDispDev.name,
                            devId,
                            mMsgSearchDevFilesAck.startTime,
                            mMsgSearchDevFilesAck.toTime,
                            (short)mSearchFilesList.searchFileType,
                            mMsgSearchDevFilesAck.index,
                            mSearchFilesList.seq
                    );
                }

                if(mMsgSearchDevFilesAck.state == 0 ){
                    MsgSearchDevFilesNode mMsgSearchDevFilesNode = new MsgSearchDevFilesNode();
                    // Bounded by both the announced count and the bytes left. A node cut short
                    // ends parsing but keeps the records read so far.
                    for(int i =0;i<mMsgSearchDevFilesAck.num && pos < msgLen;i++){
                        try {
                            pos = MsgSearchDevFilesNode.MsgSearchDevFilesNodeToHost(mMsgSearchDevFilesNode,oneMsg,pos);
                        } catch (IndexOutOfBoundsException e) {
                            Log.w(tag,"search node len error num="+mMsgSearchDevFilesAck.num+" i="+i+" len="+msgLen+" pos="+pos);
                            break;
                        }
                        // Nodes with startTime 0 carry no record and are skipped.
                        if(mMsgSearchDevFilesNode.startTime!= 0){
                            SearchCamRecord mSearchCamRecord = new SearchCamRecord();
                            mSearchCamRecord.mediaSevIp = mMsgSearchDevFilesNode.sevIp;
                            mSearchCamRecord.type = mMsgSearchDevFilesAck.searchType;
                            mSearchCamRecord.time = mMsgSearchDevFilesNode.startTime;
                            mSearchCamRecord.zoneMin = mMsgSearchDevFilesNode.zoneMin;
                            mSearchCamRecord.duation = mMsgSearchDevFilesNode.duation;
                            mSearchCamRecord.videoType = mMsgSearchDevFilesNode.videoCodeType;
                            if (mMsgSearchDevFilesAck.searchType == 2) {
                                mSearchCamRecord.duation *= 10;
                            }

                            mSearchCamRecord.fileSizeKbOrMediaSeqs = mMsgSearchDevFilesNode.fileSizeKbOrMediaSeqs;
                            mSearchCamRecord.mediaFileOffset = mMsgSearchDevFilesNode.mediaFileOffset;
                            mSearchCamRecord.mediaFileIndex = mMsgSearchDevFilesNode.mediaFileIndex;

                            Log.i(tag, "i=" + i + " startTime=" + mSearchCamRecord.time + " pos=" + pos + " zoneMin="
                                    + mSearchCamRecord.zoneMin + " duation=" + mSearchCamRecord.duation + " mediaSevIp=" + mSearchCamRecord.mediaSevIp
                                   + " mediaFileIndex=" + mSearchCamRecord.mediaFileIndex+ " mediaFileOffset=" + mSearchCamRecord.mediaFileOffset+ " fileSizeKbOrMediaSeqs=" + mSearchCamRecord.fileSizeKbOrMediaSeqs
                                    +" type="+mSearchCamRecord.type + " videoType=" + mSearchCamRecord.videoType);

                            // Duplicates with the same time and zoneMin, for example repeated
                            // across pages, are kept only once.
                            if(!isInSearchFilesList(mSearchFilesList,mSearchCamRecord)) {
                                mSearchFilesList.mSearchCamRecord.add(mSearchCamRecord);
                            }
                        }
                    }
                }
                // The display is rebuilt only after the final page. Earlier pages only add to
                // mSearchFilesList.
                if(mSearchFilesList.searching == 0){
                    Log.i(tag,"search end "+mSearchFilesList.searchFileType+" num="+mSearchFilesList.mSearchCamRecord.size());
                    SearchFilesListToDisplayList(mSearchFilesList);
                }
                break;
            }
            case JniComunicationThread.Msg_DelFile:
                // known message, nothing to do here
                break;
            default:
                // Any other message type is logged with both the masked and the raw value and is
                // otherwise ignored.
                Log.w(tag,"unknow msg="+(mNetMsgHead1.msgType&0x7fffffff) + " ,"+mNetMsgHead1.msgType);
                break;
        }

    }

}
