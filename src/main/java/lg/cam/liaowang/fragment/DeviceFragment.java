/*
 * Shows the user's cameras as a pull-to-refresh list and keeps that list in step with a byte
 * buffer read from the SDK layer through CustomApplication. UpdateDispCameraList merges the buffer
 * into mCameraDispDev by clientID, and HomeAdapter draws each entry with a thumbnail, a status
 * line and buttons that open other screens. Messages come through a MsgViewModel registered by
 * SetMsgViewModel: DealWithMsg takes the pending message from a shared slot under a lock, and
 * DealWithOneMsg sends it by type, mostly back into UpdateDispCameraList. Adding a camera runs
 * from a permission check to a login check, then the scanner, and onActivityResult turns the
 * scanned text into an intent for one of two add screens.
 */
package lg.cam.liaowang.fragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lg.cam.liaowang.ApAddCamActivity;
import lg.cam.liaowang.ArrowRefreshHeaderView;
import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.DirectAddCamActivity;
import lg.cam.liaowang.JniComunicationThread;
import lg.cam.liaowang.LocalPictureAndVideoActivity;
import lg.cam.liaowang.LoginActivity;
import lg.cam.liaowang.MsgDatModel;
import lg.cam.liaowang.MsgViewModel;
import lg.cam.liaowang.R;
import lg.cam.liaowang.RechargeActivity;
import lg.cam.liaowang.ScanActivity;
import lg.cam.liaowang.ShareDevCodeActivity;
import lg.cam.liaowang.ShowLocalHttpPageActivity;
import lg.cam.liaowang.VideoView;
import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.CameraDispList;
import lg.cam.liaowang.datamodle.MsgSearchDev;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.dialog.DialogDevItemSetting;
import lg.cam.liaowang.dialog.DialogNeedLogin;
import lg.cam.liaowang.dialog.PrivacyPolicyUserAgreementDialog;
import lg.cam.liaowang.dialog.RequestCameraDialog;

/**
 * mCameraDispDev is the only data the adapter reads, so each change to it must be followed by a
 * notify call; UpdateDispCameraList makes that call once at its end.
 */
public class DeviceFragment extends Fragment {
    private final String tag = "DeviceFragment";
    /**
     * UpdateDispCameraList removes, appends and edits entries in place, and HomeAdapter reads it
     * by adapter position, so the list order is the on-screen order.
     */
    public  List<CameraDispDev> mCameraDispDev = new ArrayList<>();
    private HomeAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    /**
     * Request code for ScanActivity; onActivityResult acts only on this code and logs any other.
     */
    private static final int REQUEST_CODE_SCAN = 111;
    /**
     * Passed with the camera permission request made through the host activity; nothing in this
     * class compares against it.
     */
    private static final int REQUEST_CODE_CAMERA = 0x007b;
    /**
     * Dialogs are kept in fields so that the click listeners created with them can dismiss them
     * later.
     */
    private PrivacyPolicyUserAgreementDialog agreeDialog = null;
    private RequestCameraDialog mRequestCameraDialog = null;
    private DialogNeedLogin mDialogNeedLogin = null;

    /**
     * Through InitView this also loads the list from the SDK with a forced redraw and may show the
     * privacy dialog, so each recreation of the view repeats that first load.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(tag, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_device, container, false);
        InitView(root);
        return root;
    }

    /**
     * Passing true registers the observer without checking who holds the message slot. The change
     * flag is cleared because InitView, which runs after this, loads the full list anyway.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag, "onCreate");
        SetMsgViewModel(true);
        CustomApplication.mainActivityCamListNeedFlash = false;
    }

    /**
     * Ends any pull-to-refresh animation so the header is not left spinning when the screen
     * returns; the null check covers a pause before the view exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mRecyclerView!=null) mRecyclerView.refreshComplete();
    }

    @Override
    public void onResume() {
        // Any message that came in while paused is handled first, then the list is compared with
        // the SDK again, and redrawn in full if another screen flagged a camera list change.
        super.onResume();
        Log.i(tag, "onResume");
        // With false, the observer is re-created only if another screen has claimed the shared
        // message slot since this one last held it.
        SetMsgViewModel(false);
        DealWithMsg();
        UpdateDispCameraList(CustomApplication.mainActivityCamListNeedFlash ? 1 : 0);
        // Cleared after use, so the next resume forces a redraw only if the flag is set again.
        CustomApplication.mainActivityCamListNeedFlash = false;
    }

    /**
     * A result other than RESULT_OK stops here. The scanned text is a list of key=value pairs
     * joined by '&', for example type=2&id=A&pwd=B. Known keys fill the local strings and unknown
     * keys are skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        if(requestCode == REQUEST_CODE_SCAN){
            if (data != null) {
                String result = data.getStringExtra("RESULT_QRCODE_STRING");
                Log.i(tag,"result="+result);
                boolean is_qr_ok = true;
                String qr_id = null;
                String qr_pwd = null;
                String qrType = null;
                String qrAp = null;
                String qrAppwd = null;
                String qrShareId = null;
                String qrIp = null;
                String qrStrings[] = result.split("&");
                for (int i = 0; i < qrStrings.length; i++) {
                    Log.i(tag, "i=" + i + " string=" + qrStrings[i]);
                    // Each pair must split into exactly two parts, or the method returns without
                    // opening any screen. For example, pwd=a=b gives three parts, and pwd= gives
                    // one because split drops trailing empty strings.
                    String qrString[] = qrStrings[i].split("=");
                    if (qrString.length != 2) {
                        Log.e(tag, "i=" + i + " qrStrings" + qrStrings[i]);
                        return;
                    }
                    // If a key appears twice, the later value replaces the earlier one.
                    if (qrString[0].equals("type")) qrType = qrString[1];
                    else if (qrString[0].equals("id")) qr_id = qrString[1];
                    else if (qrString[0].equals("pwd")) qr_pwd = qrString[1];
                    else if (qrString[0].equals("ap")) qrAp = qrString[1];
                    else if (qrString[0].equals("appwd")) qrAppwd = qrString[1];
                    else if(qrString[0].equals("shareId")) qrShareId = qrString[1];
                    else if(qrString[0].equals("ip")) qrIp = qrString[1];
                }

                if(is_qr_ok) {
                    // Type 1 needs exactly five pairs, counted over all pairs whether known or
                    // not, such as type, id, pwd, ap and appwd; any other count aborts. Id,
                    // password and both ap values go to ApAddCamActivity.
                    if ("1".equals(qrType)) {
                        if (qrStrings.length != 5) {
                            Log.e(tag, "qr error result=" + result);
                            return;
                        }

                        Log.i(tag, "id=" + qr_id + " ap=" + qrAp + " qrAppwd=" + qrAppwd);
                        Intent apAdd = new Intent();
                        apAdd.putExtra("id", qr_id);
                        apAdd.putExtra("pwd", qr_pwd);
                        apAdd.putExtra("ap", qrAp);
                        apAdd.putExtra("appwd", qrAppwd);
                        apAdd.setClass(getActivity(), ApAddCamActivity.class);
                        startActivity(apAdd);
                    } else if ("2".equals(qrType)) {
                        Log.i(tag, "id=" + qr_id);
                        Intent apAdd = new Intent();
                        apAdd.putExtra("id", qr_id);
                        apAdd.putExtra("pwd", qr_pwd);
                        apAdd.putExtra("qrType", qrType);
                        apAdd.setClass(getActivity(), DirectAddCamActivity.class);
                        startActivity(apAdd);
                    }else if ("3".equals(qrType)) {
                        Log.i(tag, "id=" + qr_id);
                        Intent apAdd = new Intent();
                        apAdd.putExtra("id", qr_id);
                        apAdd.putExtra("shareId", qrShareId);
                        apAdd.putExtra("ip", qrIp);
                        apAdd.putExtra("qrType", qrType);
                        apAdd.setClass(getActivity(), DirectAddCamActivity.class);
                        startActivity(apAdd);
                    }
                }
            }
        } else {
            Log.i(tag," no support requestCode="+requestCode);
        }
    }

    /**
     * Merges the SDK buffer into mCameraDispDev in two passes, matching only by clientID. The
     * first pass removes UI entries that have no SDK record; the second updates each matching
     * entry field by field or appends a new one. Example: the UI holds ids 5 and 7 and the SDK
     * holds 7 and 9; 5 is removed, 7 is compared, 9 is appended, and the list becomes 7, 9.
     */
    void UpdateDispCameraList(int isForce) {
        int i,msgHeard,msgStructHeard,j,k;
        // One scratch record is reused for parsing, and it is replaced only after it has been
        // added to the list as a new entry.
        CameraDispDev node = new CameraDispDev();
        CameraDispDev uiCamera;
        boolean needFresh = false;

        // A null buffer leaves both the list and the adapter untouched.
        byte[] pMsg = CustomApplication.CameraListFromSDK();
        if(pMsg==null) {
            Log.e(tag,"CameraListFromSDK error");
            return;
        }
        // Fills the shared pCameraDispList header. Its devNum bounds both passes, and the login,
        // privacy and name fields read elsewhere in this class come from it too.
        CameraDispList.CameraDispListToHost(CustomApplication.pCameraDispList,pMsg,0);
        msgHeard = CameraDispList.CameraDispList_Len; // device records start after the list header
        Log.i(tag,"sdk dev num="+CustomApplication.pCameraDispList.devNum+
                " ui list num="+mCameraDispDev.size());

        for(i=0;i<mCameraDispDev.size();i++) {
            uiCamera = mCameraDispDev.get(i);
            // Parsing starts again at the first record for each UI entry, so this pass parses up
            // to UI count times SDK count records.
            msgStructHeard = msgHeard;
            for(j=0;j<CustomApplication.pCameraDispList.devNum;j++) { //check if (SDK)pcam==(UI)uiCamera?
                if(node==null) node = new CameraDispDev();
                CameraDispDev.CameraDispDevToHost(node, pMsg, msgStructHeard);
                // Steps by the fixed record size, whereas the second pass takes the offset that
                // the parser returns.
                msgStructHeard += CameraDispDev.CameraDispDev_Len;
                if(node.clientID == uiCamera.clientID) break;
            }
            // j reaches devNum only when the inner loop ran to the end without a break, meaning no
            // SDK record carried this clientID.
            if(j>=CustomApplication.pCameraDispList.devNum)
            {   //delete this node from the UI list if it no longer exists in SDK
                mCameraDispDev.remove(i);
                // Stepping i back means the entry that shifts into slot i after the removal is
                // still checked.
                i--;
                needFresh = true;
            }
        }
        // The second pass starts again at the first record after the list header.
        msgStructHeard = msgHeard;
        for(j=0;j<CustomApplication.pCameraDispList.devNum;j++) { //refresh each cam in SDK to UI/cpp
            if(node==null) node = new CameraDispDev();
            msgStructHeard = CameraDispDev.CameraDispDevToHost(node, pMsg, msgStructHeard);
            for(k=0;k<mCameraDispDev.size();k++) {
                uiCamera = mCameraDispDev.get(k);
                if(uiCamera.clientID != node.clientID) continue;
                // Changed values are written into the existing UI object rather than replacing it,
                // so the entry at that position stays the same object.
                if(uiCamera.hardVer!=node.hardVer) {
                    uiCamera.hardVer = node.hardVer;
                    needFresh = true;
                }

                if(JniComunicationThread.BytesMemIsEq(uiCamera.name,node.name)==false) {
                    // Exactly Name_Max_Len bytes are copied, so both name arrays must be at least
                    // that long.
                    System.arraycopy(node.name,0,uiCamera.name,0,JniComunicationThread.Name_Max_Len);
                    needFresh = true;
                }
                if(JniComunicationThread.BytesMemIsEq(uiCamera.appShowName,node.appShowName)==false) {
                    System.arraycopy(node.appShowName,0,uiCamera.appShowName,0,JniComunicationThread.Name_Max_Len);
                    needFresh = true;
                }
                if(uiCamera.hardConfigBits1 != node.hardConfigBits1) {
                    uiCamera.hardConfigBits1 = node.hardConfigBits1;
                    needFresh = true;
                }
                if(uiCamera.hardConfigBits2 != node.hardConfigBits2) {
                    uiCamera.hardConfigBits2 = node.hardConfigBits2;
                    needFresh = true;
                }

                if(uiCamera.mainVideoSizeType != node.mainVideoSizeType) {
                    uiCamera.mainVideoSizeType = node.mainVideoSizeType;
                }

                if(uiCamera.subVideoSizeType != node.subVideoSizeType) {
                    uiCamera.subVideoSizeType = node.subVideoSizeType;
                    needFresh = true;
                }

                if(uiCamera.dbFlags != node.dbFlags) {
                    uiCamera.dbFlags = node.dbFlags;
                    needFresh = true;
                }

                if(uiCamera.isOnline != node.isOnline) {
                    uiCamera.isOnline = node.isOnline;
                    needFresh = true;
                }

                // Only the first UI entry with this clientID is updated. After this break k is
                // below the size, so the append below is skipped.
                break;
            }
            if(k>=mCameraDispDev.size())
            {   //new add camera
                Log.i(tag,"clientId="+node.clientID+" name="+
                        JniComunicationThread.getStringFromByte(node.name));
                // The parsed node object itself goes into the list; the next record gets a fresh node.
                mCameraDispDev.add(node);
                node = null;
            }
        }

        // Example: isForce 1, passed after a camera-list-change message, redraws even when no
        // field differed.
        if(needFresh == true || isForce != 0) mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the two buttons, the list and its pull-to-refresh, loads the list with a forced
     * redraw, and then shows the privacy dialog if the shared header says it has not been
     * accepted.
     */
    void InitView(View root) {
        Button bt = root.findViewById(R.id.to_production);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bt = root.findViewById(R.id.bt_addDev);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "add dev");
                // Adding a device goes through the camera permission check, then the login check
                // in goAddDev, before the scanner opens.
                requestCameraPermission();
            }
        });

        mRecyclerView = root.findViewById(R.id.rc_listcam);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HomeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration());

        //setting for RefreshHeader
        mRecyclerView.setRefreshHeader(new ArrowRefreshHeaderView(getActivity()));

        // Reaching either end of the list only writes a log line, in line with the empty
        // onLoadMore.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE){
                    Log.i(tag,"to bottom");
                }
                if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE){
                    Log.i(tag,"to top");
                }
            }
        });
        mRecyclerViewConfig();
        // Must run after the adapter is set, because UpdateDispCameraList ends by calling
        // notifyDataSetChanged on mAdapter.
        UpdateDispCameraList(1);

        // agreePrivacy is read from the header that UpdateDispCameraList last filled. Accepting
        // stores the choice through SetPrivacyPolicy and closes the dialog; refusing finishes the
        // host activity; the other two buttons open local pages chosen by a GOTO extra.
        if(CustomApplication.pCameraDispList.agreePrivacy == 0) {
            agreeDialog = new PrivacyPolicyUserAgreementDialog(getActivity(),
                    /* onclickOK = */new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, "agree click");
                    CustomApplication.SetPrivacyPolicy(1);
                    agreeDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, "no agree click");
                    getActivity().finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, "toAgreement click");
                    Intent intent = new Intent();
                    intent.putExtra("GOTO", "userAgreement");
                    intent.setClass(getActivity(), ShowLocalHttpPageActivity.class);
                    startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, "toPolicy click");
                    Intent intent = new Intent();
                    intent.putExtra("GOTO", "privacyPolicy");
                    intent.setClass(getActivity(), ShowLocalHttpPageActivity.class);
                    startActivity(intent);
                }
            });

            agreeDialog.show();
        }
    }

    /**
     * Binds rows straight from mCameraDispDev, and its item count is that list's size.
     */
    class HomeAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.dev_list,
                    parent, false));
        }

        @Override
        public  void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder holder1 = (MyViewHolder)holder;
            CameraDispDev node = mCameraDispDev.get(position);
            ConstraintLayout.LayoutParams para;
            // The thumbnail height is set to 9/16 of the screen width on every bind; for example,
            // a width of 1080 gives 9720/16, which is 607 after integer division.
            para = (ConstraintLayout.LayoutParams) holder1.devThumb.getLayoutParams();
            para.height = CustomApplication.SCREEN_WIDTH*9/16;// 高度设置
            holder1.devThumb.setLayoutParams(para);

            // appShowName is used when its first byte is nonzero, and the device name otherwise;
            // either is cut to at most 15 characters by the %.15s format.
            if(node.appShowName[0]==0)
                holder1.tvDevName.setText(String.format("%.15s", JniComunicationThread.getStringFromByte(node.name)));
            else holder1.tvDevName.setText(String.format("%.15s", JniComunicationThread.getStringFromByte(node.appShowName)));
            // A password error takes priority over the online state, so such a camera shows the
            // error text whether it is online or not.
            if(node.isPwdErr == 0) {
                if(node.isOnline != 0) {
                    holder1.tvState.setText(getString(R.string.dev_online));
                } else {
                    holder1.tvState.setText(getString(R.string.dev_offline));
                }
            } else {
                holder1.tvState.setText(getString(R.string.err_pwd));
            }
            // Each click listener reads the entry at the position bound here when it fires, rather
            // than keeping the node from this bind.
            holder1.btSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraDispDev node = mCameraDispDev.get(position);
                    // An anonymous subclass whose onDistroy is empty, so the end of the settings
                    // dialog triggers nothing in this fragment.
                    DialogDevItemSetting devItemSetting = new  DialogDevItemSetting() {
                        @Override
                        public void onDistroy() {}
                    };
                    Log.i(tag,"click"+position+" name="+node.name+" clientId="+node.clientID+" hardVer="+node.hardVer+
                            " softVer="+node.softVer);
                    devItemSetting.showDialog(getActivity(),node);
                }
            });

            Log.i(tag,"node.name="+node.name+"node.clientID="+node.clientID);
            // The snapshot path is built from the account name in the list header and the device
            // name. A zero first name byte or a null path skips the thumbnail.
            if(node.name[0]!=0) {
                String filePath = CustomApplication.GetDeviceSnapMediaPath(CustomApplication.pCameraDispList.name,
                        node.name);
                if(filePath != null) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(new File(filePath));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    try {
                        // The stream is closed straight after decoding. If decoding fails, the
                        // bitmap is null and setImageBitmap clears the image.
                        if (fis != null) fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    holder1.devThumb.setImageBitmap(bitmap);
                }
            }

            // Before VideoView opens, the shared view-state values are reset, so the player starts
            // with no recording, no audio in either direction and no file view.
            holder1.devThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomApplication.viewScreenChangeMs = 0;
                    CustomApplication.isRecording = false;
                    CustomApplication.isListenAudio = false;
                    CustomApplication.isSpeekAudio = false;
                    CustomApplication.isFileView = false;

                    CameraDispDev node = mCameraDispDev.get(position);
                    Log.i(tag, "click" + position + " name=" + node.name+" clientId="+node.clientID);
                    Intent intent = new Intent();
                    intent.putExtra("clientId", node.clientID);
                    intent.setClass(getActivity(), VideoView.class);
                    startActivity(intent);
                }
            });
            holder1.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraDispDev node = mCameraDispDev.get(position);
                    Log.i(tag, "click" + position + " name=" + node.name+" clientId="+node.clientID);
                    Intent intent = new Intent();
                    intent.putExtra("clientId", node.clientID);
                    intent.setClass(getActivity(), RechargeActivity.class);
                    startActivity(intent);
                }
            });

            // The recharge entry shows only when hardConfigBits1 marks the camera as 4G or
            // cloud-capable. Visibility is set in both branches because row views are reused for
            // other entries.
            if(JniComunicationThread.is4G(node.hardConfigBits1) ||
                    JniComunicationThread.isSupportClouder(node.hardConfigBits1)) {
                holder1.pay.setVisibility(View.VISIBLE);
            } else {
                holder1.pay.setVisibility(View.GONE);
            }

            holder1.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraDispDev node = mCameraDispDev.get(position);
                    gotoShareDevListActivity(node);
                }
            });

            Log.i(tag," name="+node.name+" clientId="+node.clientID+" isOwnerDev="+JniComunicationThread.
                    isOwnerDev(node.dbFlags));

            // The share entry is shown only when dbFlags marks this account as the owner of the
            // device.
            if(JniComunicationThread.isOwnerDev(node.dbFlags)) {
                holder1.share.setVisibility(View.VISIBLE);
            } else {
                holder1.share.setVisibility(View.GONE);
            }

            holder1.local.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraDispDev node = mCameraDispDev.get(position);
                    gotoLocalFileActivity(node);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCameraDispDev.size();
        }
    }

    /**
     * Like the recharge, live view and local-file screens, the share screen receives only the
     * clientID as an extra.
     */
    private void gotoShareDevListActivity(CameraDispDev node) {
        Log.i(tag, "gotoShareDevActivity");

        Intent intent = new Intent();
        intent.putExtra("clientId", node.clientID);
        intent.setClass(getActivity(), ShareDevCodeActivity.class);
        startActivity(intent);
    }

    /**
     * If the camera permission is already granted, goes straight to goAddDev. Otherwise it shows
     * an explanation dialog: OK asks the system through the host activity, so the answer is
     * delivered to that activity, and the other button only closes the dialog. goAddDev runs from
     * here only when the permission was already held at the tap.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            goAddDev();
        } else {
            mRequestCameraDialog = new RequestCameraDialog(getActivity(),
                    /* onclickOK = */new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, "agree click");
                    ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.CAMERA},REQUEST_CODE_CAMERA);
                    mRequestCameraDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, "no agree click");
                    mRequestCameraDialog.dismiss();
                }
            });

            mRequestCameraDialog.show();
        }
    }

    /**
     * When isLogin in the shared header is 0, the login screen opens instead of the scanner. Only
     * the scanner is started for a result, which onActivityResult handles under REQUEST_CODE_SCAN.
     */
    private void goAddDev() {
        if(CustomApplication.pCameraDispList.isLogin!=0) {
            Intent intent1 = new Intent(getActivity(), ScanActivity.class);
            startActivityForResult(intent1, REQUEST_CODE_SCAN);
        } else {
            Intent intent1 = new Intent();
            intent1.setClass(getActivity(), LoginActivity.class);
            startActivity(intent1);
        }
    }

    /**
     * Looks up the row's views once per holder, so binding does no view searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView ivSetting;
        TextView tvDevName;
        Button btSet;
        TextView tvState;
        ConstraintLayout item;
        ImageView devThumb;
        LinearLayout pay;
        LinearLayout share;
        LinearLayout local;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvDevName = itemView.findViewById(R.id.tv_name);
            btSet = itemView.findViewById(R.id.bt_set);
            item = itemView.findViewById(R.id.item_root);
            devThumb = itemView.findViewById(R.id.devThumb);
            pay = itemView.findViewById(R.id.pay);
            share = itemView.findViewById(R.id.share);
            local = itemView.findViewById(R.id.local);
            tvState = itemView.findViewById(R.id.dev_state);
        }
    }

    /**
     * Gives every row the same fixed pixel offsets: 10 on the left, 80 on top, 30 at the bottom
     * and none on the right, whatever its position.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 10;
            outRect.bottom = 30;
            outRect.top = 80;
        }
    }

    /**
     * A pull sends a device search through MsgSearchDev and ends the spinner after a fixed 2000
     * ms, whether or not anything has arrived by then. The Handler is created in this UI callback,
     * so the stop runs on that thread.
     */
    private void mRecyclerViewConfig() {

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                Log.i(tag, "mRecyclerViewConfig start");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRecyclerView.refreshComplete();
                        Log.i(tag, "mRecyclerViewConfig stop");
                    }
                }, 2000);
                MsgSearchDev.sendMsgSearchDev();
            }

            @Override
            public void onLoadMore() { }
        });
    }

    /**
     * activityMsgViewModel records which screen's model currently owns the shared message slot.
     * From onResume the observer is re-created only when another screen has claimed it; onCreate
     * always creates it. Observing with this fragment as the lifecycle owner means onChanged runs
     * only while the fragment is at least started.
     */
    private void  SetMsgViewModel(boolean isOnCreate) {
        if(isOnCreate == false) {
            if(CustomApplication.activityMsgViewModel == CustomApplication.enum_MainActivity) return;
        }

        CustomApplication.mMainActivityMsgViewModel = new ViewModelProvider(this).get(MsgViewModel.class);
        CustomApplication.mMainActivityMsgViewModel.getMsgDatModel().observe(this, new Observer<MsgDatModel>() {
            @Override
            public void onChanged(MsgDatModel datModel) {
                Log.i(tag,"onChanged");
                DealWithMsg();
            }
        });
        CustomApplication.activityMsgViewModel = CustomApplication.enum_MainActivity;
    }

    private void gotoLocalFileActivity(CameraDispDev node) {
        Intent intent = new Intent();
        intent.putExtra("clientId", node.clientID);
        intent.setClass(getActivity(), LocalPictureAndVideoActivity.class);
        startActivity(intent);
    }

    /**
     * Takes the pending message out of the shared slot under mMsgLock, but only when it is
     * addressed to this screen. Setting oneMsg to null inside the lock means a later call will not
     * pick up the same message. The message is handled after unlock, so the list work does not
     * hold the lock.
     */
    private void DealWithMsg() {
        byte[] pMsgLocal=null;

        CustomApplication.mMsgLock.lock();
        if(CustomApplication.msgToActivity == CustomApplication.enum_MainActivity){
            pMsgLocal = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;
            Log.i(tag,"enum_MainActivity  msgIndex="+CustomApplication.msgIndex);
        } else {
            Log.e(tag,"no to self msg enum_MainActivity"+CustomApplication.msgToActivity+
                    " msgIndex="+CustomApplication.msgIndex);
        }
        CustomApplication.mMsgLock.unlock();

        CustomApplication.WakeupJavaDealwithJni(); //wake up the dealWith thread anyway

        if(pMsgLocal != null) {
            DealWithOneMsg(pMsgLocal);
        }
    }

    /**
     * Messages shorter than a head are dropped. The head is parsed from offset 0, and headLen is
     * the offset where the body begins.
     */
    private void DealWithOneMsg(byte[] pMsg) {
        int msgLen = pMsg.length;
        if(msgLen < JniComunicationThread.NetMsgHead1_Len) {
            Log.w(tag,"msg len error"+msgLen);
            return;
        }

        int headLen;
        NetMsgHead1 head = new NetMsgHead1();

        //debug
        Log.i("jni","byte=" + pMsg[0] + "," + pMsg[1] + "," + pMsg[2] + "," + pMsg[3] + "," + pMsg[4] + "," + pMsg[5] + "," + pMsg[6] + "," + pMsg[7] + "," + pMsg[8] +
                "," + pMsg[9] +
                "msgType" + pMsg[10] + "," + pMsg[11] + "," + pMsg[12]+","+pMsg[13] );
        headLen = NetMsgHead1.NetMsgHead1ToHost(head,pMsg,0);

        Log.i(tag, "onNativaCallBack MainActivity msg="+head.msgType+","+
                (head.msgType&0x7fffffff));
        // The type is compared with its top bit cleared, so a type with that bit set reaches the
        // same case as one without it.
        switch (head.msgType&0x7fffffff) {
            // A camera-list change forces a full redraw; the update-needed, online and offline
            // messages redraw only if some field differed.
            case JniComunicationThread.Msg_CameraListChange: {
                UpdateDispCameraList(1);
                break;
            }
            case JniComunicationThread.Msg_CamListNeedUpdate:
            case JniComunicationThread.Msg_DevOnline:
            case JniComunicationThread.Msg_DevOffine: {
                UpdateDispCameraList(0);
                break;
            }
            case JniComunicationThread.Msg_LoginSetup1:
            case JniComunicationThread.Msg_LoginSetup2:
                break;
            // The four body bytes at headLen are read as an unsigned 32-bit error code. Only
            // Err_NO_LOGIN shows the relogin dialog, and its button only closes it; other codes do
            // nothing.
            case JniComunicationThread.Msg_DetUsrLoginOk:
                long errCode = JniComunicationThread.NetToUint32(pMsg,headLen);
                if(errCode == JniComunicationThread.Err_NO_LOGIN) {
                    mDialogNeedLogin = new DialogNeedLogin(getActivity(),
                            /* onclickOK = */new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(tag, "agree click");
                            mDialogNeedLogin.dismiss();
                        }
                    }, getString(R.string.need_relogin));

                    mDialogNeedLogin.show();
                }
                break;
            // Any other type is logged and handed, together with its parsed head and the raw
            // bytes, to the application's shared handler.
            default:
                Log.w(tag,"no support "+head.msgType);
                CustomApplication.UnknowMsgDealwith(head, pMsg);
                break;
        }
    }
}
