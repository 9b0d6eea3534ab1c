/*
 * Shows motion event records for the cameras in the SDK camera list. It sends each camera with a
 * nonzero clientID an event-notification request when the fragment is created, and again in
 * switchResume at most once every 10 seconds. Replies arrive through the single message slot
 * CustomApplication.oneMsg. The observer registered in SetMsgViewModel, onResume and switchResume
 * all call DealWithMsg, which takes the slot under mMsgLock when it is addressed to this fragment.
 * DealWithOneMsg then checks the reply type, and RecMsgGetEventNotification appends one
 * MsgListData per record to massageBeanList. When a reply carries a nextFileIndex, a follow-up
 * request is sent and the list refresh waits for the final page.
 */
package lg.cam.liaowang.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;
import lg.cam.liaowang.MsgDatModel;
import lg.cam.liaowang.MsgViewModel;
import lg.cam.liaowang.R;
import lg.cam.liaowang.adapter.MessageAdapter;
import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.CameraDispList;
import lg.cam.liaowang.datamodle.MsgEventNotification;
import lg.cam.liaowang.datamodle.MsgGetEventNotification;
import lg.cam.liaowang.datamodle.MsgListData;
import lg.cam.liaowang.datamodle.NetMsgHead1;

public class MessageFragment extends Fragment {
    private final String tag="MessageFragment";

    /**
     * This is the time of the last accepted refresh in switchResume. Starting from 0 means the
     * first switchResume always passes the 10-second check.
     */
    private long lastGetMs = 0;
    /**
     * This is the list given to MessageAdapter in onCreateView. It is cleared and appended to
     * here, and each change is followed by notifyDataSetChanged.
     */
    private List<MsgListData> massageBeanList = new ArrayList<>();
    private RecyclerView msgListView = null;
    private MessageAdapter messageAdapter = null;

    /**
     * Registers an observer on this fragment's MsgViewModel and records the fragment as
     * CustomApplication.activityMsgViewModel. On create it always runs. From onResume and
     * switchResume it runs only when another screen has taken over as receiver.
     */
    private void SetMsgViewModel(boolean isCreate){
        // 22 identifies this fragment as the current message receiver
        if (isCreate||(CustomApplication.activityMsgViewModel != CustomApplication.enum_MessageFragment)) {
            // Create the observer which updates the UI.
            CustomApplication.mMessageFragmentMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
            CustomApplication.mMessageFragmentMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
                @Override
                public void onChanged(@Nullable MsgDatModel msgDatModel) {
                    Log.i(tag, "onChanged");
                    DealWithMsg();
                }
            });
            CustomApplication.activityMsgViewModel = CustomApplication.enum_MessageFragment;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(tag, "onCreateView");

        View root = inflater.inflate(R.layout.fragment_message, container, false);

        msgListView = root.findViewById(R.id.msg_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        msgListView.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter(massageBeanList);
        msgListView.setAdapter(messageAdapter);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetMsgViewModel(true);
        Log.i(tag, "onCreate");

        CameraDispDev pCameraDispDev =new CameraDispDev();

        // A null result means no list could be read, so no requests are sent.
        byte[] dev = CustomApplication.CameraListFromSDK();
        if (dev!=null) {
            // The header is parsed into the shared pCameraDispList, and its devNum sets how many
            // device records are read. For example, record i=2 starts at CameraDispList_Len + 264.
            CameraDispList.CameraDispListToHost(CustomApplication.pCameraDispList, dev, 0);
            // device records start after the list header and are 132 bytes each
            int ofset = CameraDispList.CameraDispList_Len;
            for (int i = 0; i < CustomApplication.pCameraDispList.devNum; i++) {
                CameraDispDev.CameraDispDevToHost(pCameraDispDev, dev, ofset);
                ofset += CameraDispDev.CameraDispDev_Len;
                // Slots whose clientID is 0 get no request.
                if (pCameraDispDev.clientID!=0){
                    Log.i(tag, "clientId="+pCameraDispDev.clientID+" name="+ JniComunicationThread.getStringFromByte(pCameraDispDev.name));

                    // Passing null as the last argument starts a new query.
                    // RecMsgGetEventNotification instead passes the parsed reply, which carries
                    // nextFileIndex and nextFileOffset, to ask for the next page.
                    MsgGetEventNotification.sendMsgGetEventNotification(pCameraDispDev.name,pCameraDispDev.clientID,null);

                }

            }

        }

    }

    @Override
    public void onResume() {
        // Reclaims the message slot if another screen took it, then handles any reply left waiting
        // while the fragment was paused.
        super.onResume();
        Log.i(tag, "onResume");
        SetMsgViewModel(false);
        DealWithMsg();

    }

    /**
     * Does what onResume does, then, at most once per 10 seconds, rereads the camera list and
     * requests events again.
     */
    public void switchResume() {
        Log.i(tag, "switchResume");
        SetMsgViewModel(false);
        DealWithMsg();
        long now = System.currentTimeMillis();
        // Example: the first call passes, since now minus 0 is far above 10000. A call 4000 ms
        // later fails, since 4000 is not above 10000. lastGetMs is updated before the list is
        // read, so an attempt with no list or no login still blocks the next 10 seconds.
        if((now-lastGetMs)>10*1000){

            lastGetMs = now;

            CameraDispDev pCameraDispDev =new CameraDispDev();
            int clientID;

            byte[] dev = CustomApplication.CameraListFromSDK();
            if (dev!=null){
                // When the SDK returns null, pCameraDispList keeps its earlier values, but no
                // requests follow because of the check below.
                CameraDispList.CameraDispListToHost(CustomApplication.pCameraDispList, dev, 0);

            }

            // Only with a list read now and when logged in is the list cleared and re-requested. The
            // replies repopulate it.
            if (dev!=null && CustomApplication.pCameraDispList.isLogin!=0){

                // The list is emptied before sending, so the replies do not add duplicates of the
                // old entries.
                massageBeanList.clear();
                messageAdapter.notifyDataSetChanged();

                int ofset = CameraDispList.CameraDispList_Len;
                for (int i = 0; i < CustomApplication.pCameraDispList.devNum; i++) {
                    CameraDispDev.CameraDispDevToHost(pCameraDispDev, dev, ofset);
                    ofset += CameraDispDev.CameraDispDev_Len;
                    if (pCameraDispDev.clientID!=0){
                        clientID=pCameraDispDev.clientID;

                        Log.i(tag, "clientId="+clientID+" name="+ JniComunicationThread.getStringFromByte(pCameraDispDev.name));

                        MsgGetEventNotification.sendMsgGetEventNotification(pCameraDispDev.name,clientID,null);
                    }

                }
            }
        }

    }

    /**
     * The lock is held only while the slot is read and set to null, so each message is taken once
     * and parsing happens outside the lock. WakeupJavaDealwithJni is called whether or not a
     * message was taken.
     */
    private void DealWithMsg(){
        byte[] oneMsg = null;

        CustomApplication.mMsgLock.lock();

        if(CustomApplication.msgToActivity == CustomApplication.enum_MessageFragment){
            oneMsg = CustomApplication.oneMsg;
            CustomApplication.oneMsg=null;
            Log.i(tag, "enum_MessageFragment "+" msgIndex="+CustomApplication.msgIndex);
        }else{
            Log.e(tag, "no to self msg enum_MessageFragment"+CustomApplication.msgToActivity+" msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        CustomApplication.WakeupJavaDealwithJni();
        if(oneMsg!=null){
            DealWithOneMsg(oneMsg);
        }
    }
    /**
     * Returns 1 only when a follow-up page request was sent. It returns 0 on a short buffer, on a
     * nonzero state, or when this was the last page, and the caller then refreshes the adapter.
     */
    private int RecMsgGetEventNotification(byte[] dat,int offset){
        MsgEventNotification pMsgEventNotification = new MsgEventNotification();
        MsgGetEventNotification pMsgGetEventNotification = new MsgGetEventNotification();
        int ret = 0;

        // The buffer needs a full MsgGetEventNotification header from offset onward. A negative
        // offset is rejected as well.
        if (offset < 0 || dat.length - offset < MsgGetEventNotification.MsgGetEventNotification_Len) {
            Log.w(tag, "event notification len error"+dat.length);
            return 0;
        }
        MsgGetEventNotification.MsgGetEventNotificationToHost(pMsgGetEventNotification,dat,offset);

        Log.i(tag, "state="+pMsgGetEventNotification.mMsgComHead.state+" clientId="+pMsgGetEventNotification.mMsgComHead.clientId+" name="+pMsgGetEventNotification.mMsgComHead.name
                +" eventNum="+pMsgGetEventNotification.eventNum+" nextFileIndex="+pMsgGetEventNotification.nextFileIndex+" nextFileOffset="+ pMsgGetEventNotification.nextFileOffset);
        // A nonzero state adds no records, and returning 0 still lets the caller refresh.
        if(pMsgGetEventNotification.mMsgComHead.state!=0)
            return 0;

        // skip the message header to reach the event records
        offset = offset + MsgGetEventNotification.MsgGetEventNotification_Len;
        for(int i = 0; i< pMsgGetEventNotification.eventNum; i++){
            // If eventNum claims more records than the buffer holds, the loop stops at the end of
            // the data. A record cut off partway is caught below, and the records already added
            // are kept.
            if (offset >= dat.length) {
                Log.w(tag, "eventNum exceeds msg len "+pMsgGetEventNotification.eventNum);
                break;
            }
            try {
                // MsgEventNotificationHost fills the record and returns the offset just past it,
                // which advances the loop.
                offset = MsgEventNotification.MsgEventNotificationHost(pMsgEventNotification,dat,offset);
            } catch (IndexOutOfBoundsException e) {
                Log.w(tag, "event record truncated at "+i);
                break;
            }
            Log.i(tag, "MsgEventNotification utcS="+pMsgEventNotification.utcS +" zoneMin="+pMsgEventNotification.zoneMin +" eventType="+pMsgEventNotification.eventType);
            MsgListData msgListData = new MsgListData();
            // The id is the camera name from the reply header. The detail and picture fields both
            // get the same fixed label followed by the record index, so the third record ends with
            // 2.
            msgListData.setMsgId(JniComunicationThread.getStringFromByte(pMsgGetEventNotification.mMsgComHead.name));
            msgListData.setMsgDetail("侦测到移动 "+i);
            msgListData.setMsgPictureUrl("侦测到移动 "+i);
            msgListData.setUtcS(pMsgEventNotification.utcS);
            msgListData.setZoneMin(pMsgEventNotification.zoneMin);
            msgListData.setMsgType(pMsgEventNotification.eventType);
            massageBeanList.add( msgListData);

        }

        // A nonzero nextFileIndex means more records remain. The request for them is sent, and 1
        // holds off the refresh until the last page arrives.
        if(pMsgGetEventNotification.nextFileIndex!=0) {
            MsgGetEventNotification.sendMsgGetEventNotification(null,0,pMsgGetEventNotification);
            ret =1;
        }
        return ret;
    }

    private void DealWithOneMsg(byte[] dat){
        // Replies shorter than the network header are dropped.
        if(dat.length < JniComunicationThread.NetMsgHead1_Len){
            Log.w(tag, "msg len error"+dat.length);
            return;
        }
        NetMsgHead1 pNetMsgHead1 =  new NetMsgHead1();

        Log.i("jni", "byte="+dat[0]+","+dat[1]+","+dat[2]+","+dat[3]+","+dat[4]+","+dat[5]+","+dat[6]+","+dat[7]+","+dat[8]+","+dat[9]+"msgType"+dat[10]+","+dat[11]+","+dat[12]+","+dat[13]);
        // Parses the header and returns the offset where the payload begins.
        int offset = NetMsgHead1.NetMsgHead1ToHost(pNetMsgHead1, dat, 0);


        Log.i(tag, "onNativaCallBack MessageFragment msg="+pNetMsgHead1.msgType+","+ (pNetMsgHead1.msgType&0x7fffffff));
        // bit 31 marks an ack; 122 is the event notification reply
        if((pNetMsgHead1.msgType&0x7fffffff) != JniComunicationThread.Msg_GetEventNotification){
            Log.w(tag, "no support "+pNetMsgHead1.msgType);
            // Any other type goes to UnknowMsgDealwith with the parsed header and the raw bytes.
            CustomApplication.UnknowMsgDealwith(pNetMsgHead1, dat);
        }else{
            // The list is redrawn only when no further page was requested.
            if(RecMsgGetEventNotification(dat,offset)==0)
                messageAdapter.notifyDataSetChanged();

        }
    }


}
