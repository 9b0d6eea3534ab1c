/*
 * Shows a QR code that shares one camera device, along with the users it is already shared with,
 * and lets the owner change a user's access or remove a user. onCreate decodes the device record,
 * starts a once-per-second countdown on the loading view and sends a share-QR-code request.
 * Replies reach the screen through a MsgViewModel observer. DealWithMsg takes the pending message
 * from CustomApplication under mMsgLock, and DealWithOneMsg dispatches it by type. A type 268
 * reply draws the QR code and rebuilds the user list. Row actions in DeviceShareAdapter send
 * authority-change or unbind requests, and an unbind reply triggers a fresh share request.
 */
package lg.cam.liaowang;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lg.cam.liaowang.datamodle.AccessDetailData;
import lg.cam.liaowang.datamodle.BindedUsrInfo;
import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgClientBind;
import lg.cam.liaowang.datamodle.MsgGetCliDb;
import lg.cam.liaowang.datamodle.MsgMakeDevShareQrcode;
import lg.cam.liaowang.datamodle.MsgSetBindedDevAuthority;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.datamodle.SevDevDbBindNode;
import lg.cam.liaowang.datamodle.ShareUserData;
import lg.cam.liaowang.dialog.DialogListMessage;
import lg.cam.liaowang.dialog.DialogNeedLogin;
import lg.cam.liaowang.dialog.DialogShareCancel;
import lg.cam.liaowang.dialog.LoadingView;

import zxing.encoding.EncodingHandler;

public class ShareDevCodeActivity extends AppCompatActivity {

    private ImageView ivQRCodeCode;
    public static final String tag="ShareDevActivity";
    private LoadingView loadingView;

    private String accessstr;
    private Bitmap qRCodeBitmap;
    private RecyclerView shared_users;
    private DeviceShareAdapter adapter;

    /**
     * Device client id taken from the "clientId" intent extra, and sent with every share,
     * authority and unbind request.
     */
    private int devId =0;
    /**
     * Stays a default-constructed record when the SDK has no bytes for devId.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();

    /**
     * Backs the adapter and is rebuilt on each successful type 268 reply.
     */
    private ArrayList<ShareUserData> sharedUserList = new ArrayList<>();
    private int access = 0;
    /**
     * Holds the two access options in dialog order: index 0 is share_watch and index 1 is
     * share_watch2.
     */
    private final List<AccessDetailData> accessmode = new ArrayList<>();
    private TextView tvShared = null;
    private TextView tvCanShare = null;

    /**
     * Seconds left to wait for the share reply; onCreate starts it at 60.
     */
    private int loadWaitCount=0;
    /**
     * Seconds the final loading state stays on screen before the view is hidden.
     */
    private int loadDelayCount=0;
    private LoadingRunnable loadingRunnable=new LoadingRunnable();
    /**
     * Drives the loading view with one tick per second, and a tick posts the next one only while a
     * count is still running. With wait=60 and delay=2, ticks show 59 down to 1. At 0 the view
     * shows the timeout failure and the runnable reposts, then delay goes 2→1→0 and the view is
     * hidden, so a timeout stays visible for about two seconds. LoadCompelet zeroes wait, so the
     * next tick in the chain goes straight to the delay phase.
     */
    class LoadingRunnable implements Runnable{
        @Override
        public void run() {
            if(loadWaitCount>0){
                loadWaitCount--;
                if(loadWaitCount==0){
                    if(loadDelayCount>0){
                        loadingView.setText("超时");
                        loadingView.showFail();
                        // Reposting keeps the failure visible while the delay phase counts down.
                        new Handler().postDelayed(loadingRunnable,1000);
                    }
                    else{
                        loadingView.setVisibility(View.GONE);
                    }
                }
                else{
                    loadingView.setText("等待"+loadWaitCount);
                    new Handler().postDelayed(loadingRunnable,1000);
                }
            }
            else if(loadDelayCount>0){
                loadDelayCount--;
                if(loadDelayCount==0){
                    loadingView.setVisibility(View.GONE);
                }
                else{
                    new Handler().postDelayed(loadingRunnable,1000);
                }
            }
            else{
                // Reached when both counts are already zero, as the login-expired path sets them,
                // so the view hides on the next tick.
                loadingView.setVisibility(View.GONE);
            }
        }
    }
    private DialogNeedLogin mDialogNeedLogin=null;

    /**
     * Created on the main thread, so handleMessage runs there. The QR bitmap is built on a worker
     * thread, and only this handler puts it into the ImageView; the message content is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ivQRCodeCode.setImageBitmap(qRCodeBitmap);
        }
    };

    /**
     * Registers the observer that feeds DealWithMsg. onCreate forces registration, while onResume
     * re-registers only when CustomApplication.activityMsgViewModel no longer holds this screen's
     * marker 21. Setting the marker afterwards prevents a second registration on later resumes.
     */
    private void SetMsgViewModel(boolean doit){
        if((doit==true) ||(CustomApplication.activityMsgViewModel!=21)){
            CustomApplication.mShareDevCodeActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
            final Observer<MsgDatModel> msgDatModelObserver=new Observer<MsgDatModel>() {
                @Override
                public void onChanged(MsgDatModel model) {
                    Log.i(tag,"onChanged");
                    DealWithMsg();
                }
            };
            CustomApplication.mShareDevCodeActivityMsgViewModel.getMsgDatModel().observe(this,msgDatModelObserver);
            CustomApplication.activityMsgViewModel=21;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag,"onCreate");
        setContentView(R.layout.activity_share);
        SetMsgViewModel(true);
        // Assumes the launching intent carries extras with "clientId"; there is no fallback.
        devId = getIntent().getExtras().getInt("clientId");
        // The returned bytes are decoded into mCameraDispDev from offset 0. Its name is used in
        // later requests, and its clientID goes into the QR string.
        byte[] devDb=CustomApplication.CameraDispDevFromSDK(devId);
        if(devDb==null){
            Log.i(tag," clientid="+devId+"not find");
        }
        else{
            CameraDispDev.CameraDispDevToHost(mCameraDispDev,devDb,0);
        }
        Log.i(tag,"devName="+mCameraDispDev.appShowName+"showName"+ mCameraDispDev.name+" clientid="+devId);

        ivQRCodeCode = (ImageView) findViewById(R.id.ivQRCodeCode);
        shared_users = (RecyclerView)findViewById(R.id.shared_users);
        tvShared = (TextView) findViewById(R.id.tv_shared);
        tvCanShare = (TextView)findViewById(R.id.tv_can_share);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initShareList();
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.showLoading();
        // Gives the server 60 one-second ticks to answer before the timeout failure shows; the
        // first tick is posted below.
        loadWaitCount=60;
        loadDelayCount=2;
        loadingView.setText("等待"+loadWaitCount);
        loadingView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(loadingRunnable,1000);
        // Sends the logged-in client id with devId. The type 268 reply fills the QR code and the
        // shared-user list.
        MsgMakeDevShareQrcode.sendMsgMakeDevShareQrcode(CustomApplication.pCameraDispList.clientID,devId);
    }
    /**
     * Called when a share reply arrives, with the reply state, where 0 means success. Setting wait
     * to 0 and delay to 2 lets the running LoadingRunnable show the result for about two seconds
     * and then hide the view. It posts no tick of its own.
     */
    void LoadCompelet(int state){
        loadWaitCount=0;
        loadDelayCount=2;
        if(state==0){
            loadingView.setText("成功");
            loadingView.showSuccess();
        }
        else{
            loadingView.setText("失败"+state);
            loadingView.showFail();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag,"onResume");
        SetMsgViewModel(false);
        // Handles any message already left for this screen while it was not resumed.
        DealWithMsg();
    }

    /**
     * Builds the access options and attaches the adapter. The add order must match onSelect, which
     * maps position 0 to access 1 and any other position to access 2.
     */
    private void initShareList() {
        AccessDetailData detail = new AccessDetailData();
        detail.setDes(getString(R.string.share_watch));
        detail.setIsCheck(false);
        accessmode.add(detail);
        AccessDetailData detail1 = new AccessDetailData();
        detail1.setDes(getString(R.string.share_watch2));
        detail1.setIsCheck(false);
        accessmode.add(detail1);


        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        shared_users.setLayoutManager(layoutManger);
        adapter = new DeviceShareAdapter();
        shared_users.setAdapter(adapter);
    }

    /**
     * A null string only logs and returns, so the previous image stays.
     */
    protected void setQRCode(String qrString) {
        if(qrString==null  ) {
            library.util.Log.e(tag,"setQRCode  user == null || StringUtil.isNotEmpty(user.getPhone(), true) == false >> return;");
            return;
        }

        //使用二维码生成工具，生成二维码图片被相机扫描
        new Thread(new Runnable() {

            public void run() {
                try {
                    //生成二维码，得到位图
                    qRCodeBitmap = EncodingHandler.createQRCode(qrString, (int) (2 * getResources().getDimension(R.dimen.qrcode_size)));
                } catch (Exception e) {
                    e.printStackTrace();
                    library.util.Log.e(tag,"initData  try {Bitmap qrcode = EncodingHandler.createQRCode(contactJson, ivQRCodeCode.getWidth()); >> } catch (WriterException e) {" + e.getMessage());
                }
                // Sent even if encoding threw, in which case handler shows whatever qRCodeBitmap
                // held before.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }




    public class DeviceShareAdapter extends RecyclerView.Adapter<DeviceShareAdapter.DeviceShareVH> {

        @Override
        public DeviceShareVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ShareDevCodeActivity.this).inflate(R.layout.item_shared_user, null);
            DeviceShareVH holder = new DeviceShareVH(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(DeviceShareVH holder, int position) {
            // Display name order: the phone if it is non-empty, otherwise the email, and the
            // shared id when the result is blank.
            ShareUserData userData = sharedUserList.get(position);

            if (userData != null) {
                holder.tv_user_name.setText(TextUtils.isEmpty(userData.getPhone()) ? userData.getEmail(): userData.getPhone());
                if(holder.tv_user_name.getText() == null) {
                    holder.tv_user_name.setText(userData.getSharedId()+"");
                }
                if(holder.tv_user_name.getText().toString().trim().equals("")) {
                    holder.tv_user_name.setText(userData.getSharedId()+"");
                }
                // The label comes from getAccesstype, so an access other than 1 or 2 gives a null
                // part in the text.
                holder.tv_access.setText(getString(R.string.share_access) + ":" + getAccesstype(userData.getAccess()) + " >");
                holder.tv_access.setOnClickListener(view -> {

                    // Marks the row's current access in the option list by matching its
                    // description text, so the dialog opens with that option checked.
                    if(userData.getAccess()==1) {
                        accessstr = getString(R.string.share_watch);
                        access = 0;
                    } else if(userData.getAccess()==2) {
                        accessstr = getString(R.string.share_watch2);
                        access = 1;
                    }
                    for(AccessDetailData accessdata : accessmode ) {
                        if(accessdata.getDes()!=null && accessdata.getDes().equals(accessstr))
                            accessdata.setIsCheck(true);
                        else
                            accessdata.setIsCheck(false);
                    }

                    DialogListMessage dp = new DialogListMessage() {
                        @Override
                        public void onSelect(AccessDetailData accessDetailData, int selectPostion) {

                            // Flag bit 2 is set when position 0 is chosen (access 1) and cleared
                            // otherwise, and the other bits of the stored dbFlags are kept. For
                            // example, flags 0 with position 0 gives 2, and flags 3 with position
                            // 1 gives 1. The row is updated locally before any reply, and the type
                            // 309 reply only logs its state.
                            short dbFlags=userData.getDbFlags();
                            if(selectPostion == 0){
                                userData.setAccess(1);
                                dbFlags |= 2;
                            }
                            else{
                                userData.setAccess(2);
                                dbFlags &= (~2);
                            }
                            Log.i(tag,"selectPostion="+selectPostion+" dbFlags="+dbFlags);
                            MsgSetBindedDevAuthority.sendMsgSetBindedDevAuthority(mCameraDispDev.name
                                ,devId,userData.getPhone().getBytes(),userData.getId(),dbFlags);
                            adapter.notifyDataSetChanged();

                        }
                    };
                    dp.showDialogChangeAccess(ShareDevCodeActivity.this, accessmode, 3);
                    if(userData.getPhone() != null && userData.getPhone().length() > 0) {
                        dp.setTvTitle(getString(R.string.diag_share_edit_authority));
                    } else if(userData.getEmail() != null && userData.getEmail().length() > 0) {
                        dp.setTvTitle(getString(R.string.diag_share_edit_authority));
                    }
                });
                // Removal requires confirmation in a dialog; the cancel button only closes it.
                holder.iv_del_shared.setOnClickListener(view -> {
                    DialogShareCancel dialogShareCancel = new DialogShareCancel();
                    dialogShareCancel.showDialog(ShareDevCodeActivity.this,
                        getText(R.string.care_tip).toString(),
                        getText(R.string.cancel_share_tip).toString(),
                        getText(R.string.cancel).toString(),
                        getText(R.string.ok).toString(),
                        v -> {
                            dialogShareCancel.dismissDialog();
                        },
                        v -> {
                            Log.i(tag,"will del share");
                            // The request names the row's user and the device. Its reply, type 115,
                            // makes this screen request the share list again.
                            MsgClientBind.sendMsgClientUnBind(userData.getId(),mCameraDispDev.name);
                            dialogShareCancel.dismissDialog();
                        });
                });
            }
        }

        @Override
        public int getItemCount() {
            return sharedUserList.size();
        }

        class DeviceShareVH extends RecyclerView.ViewHolder {
            ImageView iv_user_photo;
            ImageView iv_del_shared;
            TextView tv_user_name;
            TextView tv_access;

            public DeviceShareVH(View itemView) {
                super(itemView);
                iv_user_photo = (ImageView) itemView.findViewById(R.id.iv_user_photo);
                iv_del_shared = (ImageView) itemView.findViewById(R.id.iv_del_shared);
                tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
                tv_access = (TextView) itemView.findViewById(R.id.tv_access);
            }
        }
    }

    /**
     * Maps access 1 and 2 to their option labels and returns null for any other value.
     */
    private String getAccesstype(int access) {
        switch (access) {
            case 1:
                return getString(R.string.share_watch);
            case 2:
                return getString(R.string.share_watch2);
        }
        return null;
    }
    /**
     * Takes the pending message under mMsgLock only when CustomApplication.msgToActivity is 21,
     * and clears the shared slot so a message is handled once even if both onChanged and onResume
     * run. Processing happens after unlocking. WakeupJavaDealwithJni is called on every pass,
     * whether or not a message was taken.
     */
    private void DealWithMsg(){
        byte[] oneMsg;
        CustomApplication.mMsgLock.lock();
        if(CustomApplication.msgToActivity == 21 ){
            oneMsg = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag,"enum_ShareDevCodeActivity  msgIndex="+CustomApplication.msgIndex);
        }
        else{
            oneMsg = null;
            Log.e(tag,"no to self msg enum_ShareDevCodeActivity" +
                    CustomApplication.msgToActivity +" msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();
        CustomApplication.WakeupJavaDealwithJni();
        if(oneMsg!=null){
            DealWithOneMsg(oneMsg);
        }
    }
    private void DealWithOneMsg(byte[] oneMsg){
        // Messages shorter than 22 bytes are dropped before the header is parsed.
        if(oneMsg.length<22){
            Log.w(tag,"msg len error"+oneMsg.length);
            return ;
        }
        NetMsgHead1 msgHead=new NetMsgHead1();
        int pos;
        Log.i("jni","byte="+oneMsg[0]+","+oneMsg[1]+","+oneMsg[2]+","+oneMsg[3]
                +","+oneMsg[4]+","+oneMsg[5]+","+oneMsg[6]+","+oneMsg[7]
                +","+oneMsg[8]+","+oneMsg[9]
                +"msgType"+oneMsg[10]+","+oneMsg[11]+","+oneMsg[12]+","+oneMsg[13]
        );
        // pos becomes the offset just past the header, where each case starts parsing its body.
        pos=NetMsgHead1.NetMsgHead1ToHost(msgHead,oneMsg,0);
        Log.i(tag,"onNativaCallBack ShareDevCodeActivity msg="
                +msgHead.msgType+","+(msgHead.msgType&0x7fffffff));
        // The mask clears the top bit so both forms of a type reach the same case, for example
        // 0x8000010C & 0x7fffffff = 268.
        switch(msgHead.msgType&0x7fffffff){
            case 115:{
                MsgClientBind msgClientBind=new MsgClientBind();
                MsgClientBind.MsgClientBindToHost(msgClientBind, oneMsg, pos);
                Log.i(tag,"Msg_ClientUnBind state="+msgClientBind.mMsgComHead.state
                        +" bindName="+ JniComunicationThread.getStringFromByte(msgClientBind.bindName));
                // The list is refreshed by requesting a new share reply, whatever state the unbind
                // reply carries.
                MsgMakeDevShareQrcode.sendMsgMakeDevShareQrcode(CustomApplication.pCameraDispList.clientID,devId);
            }
            break;
            case 268:{
                MsgMakeDevShareQrcode msgMakeDevShareQrcode=new MsgMakeDevShareQrcode();
                SevDevDbBindNode sevDevDbBindNode = new SevDevDbBindNode();
                Log.i(tag,"Msg_MakeDevShareQrcode pos="+pos);
                // The body holds a MsgMakeDevShareQrcode and then a SevDevDbBindNode, parsed in
                // sequence, so each call must start at the pos the previous one returned.
                pos=MsgMakeDevShareQrcode.MsgMakeDevShareQrcodeToHost(msgMakeDevShareQrcode,oneMsg,pos);
                Log.i(tag,"Msg_MakeDevShareQrcode pos="+pos+" MsgMakeDevShareQrcode:84 MsgComHead:40");
                pos = SevDevDbBindNode.SevDevDbBindNodeToHost(sevDevDbBindNode,oneMsg,pos);
                Log.i(tag,"Msg_MakeDevShareQrcode pos="+pos);
                LoadCompelet(msgMakeDevShareQrcode.mMsgComHead.state);
                if(msgMakeDevShareQrcode.mMsgComHead.state!=0){
                    Log.e(tag,"state="+msgMakeDevShareQrcode.mMsgComHead.state);
                    // State 16 stops the countdown so the next tick hides the loading view, then
                    // shows a relogin dialog whose button closes this screen.
                    if(msgMakeDevShareQrcode.mMsgComHead.state==16){
                        loadWaitCount=0;
                        loadDelayCount=0;
                        mDialogNeedLogin=new DialogNeedLogin(ShareDevCodeActivity.this,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.i(tag,"agree click");
                                        mDialogNeedLogin.dismiss();
                                        finish();
                                    }
                                },getString(R.string.need_relogin).toString()
                        );
                        mDialogNeedLogin.show();
                    }
                }
                else{
                    // Example with device clientID 7, shareIndex 3 and server ip S:
                    // "type=3&id=7&shareId=3&ip=S".
                    String qrString = "type=3&id=" +mCameraDispDev.clientID
                            + "&shareId=" + msgMakeDevShareQrcode.shareIndex
                            +"&ip="+msgMakeDevShareQrcode.devBindListSevIp;
                    Log.i(tag,"qrString="+qrString);
                    setQRCode(qrString);

                    // The list is rebuilt from slots 1 to 4 of sevDevDbBindNode.mBindedUsrInfo.
                    // Slot 0 is skipped, and a usrClientID of 0 marks an empty slot.
                    sharedUserList.clear();
                    for(int i=1;i<5;i++){
                        final BindedUsrInfo bindedUsrInfo=sevDevDbBindNode.mBindedUsrInfo.get(i);
                        Log.i(tag,"usrClientID="+bindedUsrInfo.usrClientID+" usrName="
                                +JniComunicationThread.getStringFromByte(bindedUsrInfo.usrName)
                                +" dbFlags="+bindedUsrInfo.dbFlags);
                        if(bindedUsrInfo.usrClientID!=0){
                            ShareUserData shareUserData=new ShareUserData();

                            shareUserData.setId(bindedUsrInfo.usrClientID);
                            shareUserData.setUsername("666666");
                            shareUserData.setPhone(JniComunicationThread.getStringFromByte(bindedUsrInfo.usrName));
                            shareUserData.setDbFlags(bindedUsrInfo.dbFlags);

                            if(JniComunicationThread.isViewOnly(bindedUsrInfo.dbFlags)){
                                shareUserData.setAccess(1);
                            }
                            else{
                                shareUserData.setAccess(2);
                            }
                            shareUserData.setSharedId(565656);
                            shareUserData.setEmail("user@mail.example");
                            sharedUserList.add(shareUserData);
                        }
                    }

                    // The free count is 5 minus the listed users, floored at 0, so 3 users shows 3
                    // and 2.
                    tvShared.setText(""+sharedUserList.size());
                    if(sharedUserList.size()<5){
                        tvCanShare.setText(""+(5-sharedUserList.size()));
                    }
                    else{
                        tvCanShare.setText("0");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case 309:
            {
                MsgSetBindedDevAuthority mMsgSetBindedDevAuthority = new MsgSetBindedDevAuthority();
                // Parsed only to log its state; the row was already updated when the option was
                // chosen.
                MsgSetBindedDevAuthority.MsgSetBindedDevAuthorityToHost(mMsgSetBindedDevAuthority,oneMsg,pos);
                Log.i(tag,"Msg_SetBindedDevAuthority state="
                    +mMsgSetBindedDevAuthority.mMsgComHead.state);
            }
            break;
            default:
                Log.w(tag,"no support "+(msgHead.msgType&0x7fffffff));
                // Messages of any other type are passed to CustomApplication for handling.
                CustomApplication.UnknowMsgDealwith(msgHead,oneMsg);
                break;
        }
    }

}
