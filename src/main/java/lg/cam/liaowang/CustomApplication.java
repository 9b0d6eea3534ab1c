/*
 * Loads the native library, starts its worker threads with storage paths and server settings, then
 * runs a background thread that carries messages from the native side to whichever screen is
 * active. The thread polls GetJniMsg and keeps one message at a time in oneMsg. PushMsgMng then
 * notifies the MsgViewModel whose code matches activityMsgViewModel. No new native message is
 * fetched until oneMsg becomes null again. Screens register by writing their MsgViewModel into the
 * matching static slot and setting activityMsgViewModel. Other static fields hold UI and search
 * state shared across activities.
 */
package lg.cam.liaowang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import lg.cam.liaowang.datamodle.CameraDispList;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.datamodle.SearchCamRecord;
import lg.cam.liaowang.datamodle.SearchFilesList;

/**
 * Implements ViewModelStoreOwner so view models kept in the static store live as long as the
 * process, not a single activity.
 */
public class CustomApplication extends Application implements ViewModelStoreOwner {
    private static  final String TAG="CustomApplication";
    public static  String appStoragePath;
    private static CustomApplication context;
    public static CameraDispList pCameraDispList = new CameraDispList();
    /**
     * The single pending native message. Non-null means it was posted to a screen but not yet
     * taken, and while it stays set ThreadDealwith fetches nothing new. Written under mMsgLock.
     */
    public static byte[] oneMsg = null;
    /**
     * Screen code the pending message was last posted to, copied from activityMsgViewModel on each
     * push.
     */
    public static int msgToActivity=0;
    /**
     * Incremented once per message fetched from native code and written to the log.
     */
    public static int msgIndex=0;
    /**
     * Guards the writes of oneMsg and msgToActivity in PushMsgMng.
     */
    public static ReentrantLock mMsgLock = new ReentrantLock();
    /**
     * Code of the screen that should get messages, one of the enum_ values; it starts at
     * enum_MainActivity. PushMsgMng reads it on every push, so changing it redirects the next
     * delivery, including a repost of a pending message.
     */
    public static int activityMsgViewModel=1;
    //可以发信息的各个类
    public static MsgViewModel mMainActivityMsgViewModel=null;
    /**
     * Each MsgViewModel slot pairs with the short code declared right after it. PushMsgMng posts
     * to the slot whose code equals msgToActivity; if that slot is null the notification is
     * skipped and oneMsg stays pending.
     */
    public static  final short enum_MainActivity=1;
    public static MsgViewModel mVideoViewMsgViewModel=null;
    public static  final short enum_ViewActivity=2;
    public static MsgViewModel mLoginActivityMsgViewModel=null;
    public static  final short enum_LoginActivity=3;
    public static MsgViewModel mRegisterActivityMsgViewModel=null;
    public static  final short enum_RegisterActivity=4;
    public static MsgViewModel mFileViewMsgViewModel=null;
    public static  final short enum_FileViewActivity=5;
    public static MsgViewModel mAddCamActivityMsgViewModel=null;
    public static  final short enum_AddCamActivity=6;
    public static MsgViewModel mCamSetActivity1MsgViewModel=null;
    public static  final short enum_CamSetActivity1=7;
    public static MsgViewModel mApAddCamActivityMsgViewModel=null;
    public static  final short enum_ApAddCamActivity=8;
    public static MsgViewModel mDirectAddCamActivityMsgViewModel=null;
    public static  final short enum_DirectAddCamActivity=9;
    public static MsgViewModel mMyActivityMsgViewModel=null;
    public static  final short enum_MyActivity=10;
    public static MsgViewModel mCamSetActivity2MsgViewModel=null;
    public static  final short enum_CamSetActivity2=11;
    public static MsgViewModel mLocalPictureAndVideoActivityMsgViewModel=null;
    public static  final short enum_LocalPictureAndVideoActivity=12;
    public static MsgViewModel mShowLocalVideoActivityMsgViewModel=null;
    public static  final short enum_ShowLocalVideoActivity=13;
    public static MsgViewModel mAlarmSettingActivityMsgViewModel=null;
    public static  final short enum_AlarmSettingActivity=14;
    public static MsgViewModel mAlarmPoliceActivityMsgViewModel=null;
    public static  final short enum_AlarmPoliceActivity=15;
    public static MsgViewModel mProductionActivityMsgViewModel=null;
    public static  final short enum_ProductionActivity=16;
    public static MsgViewModel mLoginByMessageCodeActivityMsgViewModel=null;
    public static  final short enum_LoginByMessageCodeActivity=17;
    public static MsgViewModel mVoiceSettingActivityMsgViewModel=null;
    public static  final short enum_VoiceSettingActivity=18;
    public static MsgViewModel mVideoFlitActivityMsgViewModel=null;
    public static  final short enum_VideoFlitActivity=19;
    public static MsgViewModel mCamSetWorkModeMsgViewModel=null;
    public static  final short enum_CamSetWorkMode=20;
    public static MsgViewModel mShareDevCodeActivityMsgViewModel=null;
    public static  final short enum_ShareDevCodeActivity=21;
    public static MsgViewModel mMessageFragmentMsgViewModel=null;
    public static  final short enum_MessageFragment=22;
    public static MsgViewModel mClouderChargeActivityMsgViewModel=null;
    public static  final short enum_ClouderChargeActivity=23;
    public static MsgViewModel mSetUpPassWordActivityMsgViewModel=null;
    public static  final short enum_SetUpPassWordActivity=24;
    public static MsgViewModel mTimeSetActivityMsgViewModel=null;
    public static  final short enum_TimeSetActivity=25;
    public static MsgViewModel mBindingPhoneActivityMsgViewModel=null;
    public static  final short enum_BindingPhoneActivity=26;

    public static boolean isListenAudio = false;
    public static boolean isSpeekAudio = false;
    public static boolean isRecording = false;
    public static boolean isFileView=false;
    public static boolean isFileList=false;
    public static SearchCamRecord playRecord;
    public static byte isViewStream = 4;
    /**
     * Time in ms of a pending screen-size change; ThreadDealwith resets it to 0 and logs an error
     * once it is more than 2000 ms old.
     */
    public static long viewScreenChangeMs = 0;
    public static int searchFileType=2;//1GridView还是2ListView 为了实现返回
    public static int gSearchYear=0;       //搜索视屏年
    public static int gSearchMonth=0;      //搜索视屏月份
    public static int gSearchDay=0;        //搜索视屏日期
    public static SearchFilesList gSearchFilesList=null;//搜索视屏列表
    public static int SCREEN_WIDTH = 0;    //屏幕宽度
    public static int SCREEN_HEIGHT = 0;   //屏幕高度
    /**
     * Set to true when UnknowMsgDealwith sees Msg_CameraListChange.
     */
    public static boolean mainActivityCamListNeedFlash=false;

    static {
        // Runs in the class initializer, so the native methods below are bound before onCreate
        // calls StartJni.
        System.loadLibrary("Jni-Contrl");
    }

    /**
     * Created in onCreate; until then getViewModelStore returns null.
     */
    static ViewModelStore viewModelStore;
    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: StartJni and the storage path code below read context.
        context = this;
        viewModelStore = new ViewModelStore();
        Log.i(TAG,"onCreate");
        // The callbacks only log each activity lifecycle event; they keep no state.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            //监测所有activity的runtime周期
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                Log.i(TAG,"onActivityCreated");
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                Log.i(TAG,"onActivityStarted");
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Log.i(TAG,"onActivityResumed");
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Log.i(TAG,"onActivityPaused");
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                Log.i(TAG,"onActivityStopped");
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                Log.i(TAG,"onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                Log.i(TAG,"onActivityDestroyed");
            }
        });

        //获取应用的文件下存储目录
        appStoragePath = context.getExternalFilesDir(null).getAbsolutePath();
        // Creates the external files directory if it is absent; the mkdirs result is only logged,
        // so a failure does not stop startup.
        File file=new File(appStoragePath);
        if (!file.exists()){
            boolean mkRet=file.mkdirs();
            Log.i(TAG,"create file path"+appStoragePath+" mkRet="+mkRet);
        }
        Log.d(TAG,"file ext "+context.getExternalFilesDir(null).getAbsolutePath());
        // Native threads are started before the message thread below, so GetJniMsg is first called
        // after native initialization.
        StartJni();//会调用sdk

        // Runs ThreadDealwith in a loop until onTerminate sets getMsgThreadRunning to 0; the flag
        // is set to 1 inside the thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
            getMsgThreadRunning=1;
            while (getMsgThreadRunning==1){
                 ThreadDealwith();
            }
            }
        }).start();
        Log.i(TAG,"onCreate end");
    }

    @Override
    public void onTerminate() {
        // Native threads are stopped before the loop flag is cleared.
        StopJniThreads();
        getMsgThreadRunning=0;
        super.onTerminate();
        Log.i(TAG,"onTerminate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.i(TAG,"onLowMemory");
    }
    /**
     * Returns null if called before onCreate.
     */
    public static CustomApplication getAppContext(){
        return context;
    }

    /**
     * Builds the init data with StartJniParam from the cache, internal files and external files
     * directories, three server addresses and the value 1, then passes the bytes and their length
     * to StartJniThreads.
     */
    private void StartJni(){
       byte[] jsonData= JniComunicationThread.StartJniParam(
               getCacheDir().getAbsolutePath(),
                this.getFilesDir().getAbsolutePath(),
                context.getExternalFilesDir(null).getAbsolutePath(),
                "www.cloud.example",
                "192.168.213.113",
                "192.168.1.112",
                "192.168.1.110",
                1);
        Log.i(TAG,"StartJniThreads will run");
       StartJniThreads(jsonData,jsonData.length);
    }
    public static native int setVideoViewSurface(Surface s);
    public static native int nativeResumeVideoView();
    public static native int nativeStopVideoView(Surface s);
    public static native int nativePauseVideoView();
    public static native int nativeChangeSizeVideoView(int w,int h);
    public static native byte[] CameraDispDevFromSDK(int pos);
    public static native String GetLocalRecordSnapMediaPath(byte[] pdId,int type,int recrodId);
    public static native String GetLocalMediaPath(byte[] pnewRecInfo,int reqALL2password3,int mediaType,int Type);
    public static native String GetYunRecordSnapMediaPath(byte[] pdId,int st,int dt,int type);
    public static native String GetDeviceRecordSnapMediaPath(byte[] pdId,int recType,int st,int dt);
    public static native String GetDeviceSnapMediaPath(byte[] pdId,byte[]type_filenamePort);
    public static native int WaitJavaDealwithJni(int ms);
    public static native int JavaDealwithJniLock(int isLock);

    public static native int WakeupJavaDealwithJni();
    public static native int ActivityToJni(byte[] msg,int msgLen);
    public static native int StartJniThreads(byte[] initJson,int jsonLen);
    public static native int StopJniThreads();
    public static native String GetDevPwdStr(int type);
    public static native void SetPrivacyPolicy(int type);
    public static native byte[] GetJniMsg();
    public static native byte[] CameraListFromSDK();
    public static native byte[] GetProductionIdList();
    public static native int SetProductionIdList(byte[] data,int len);
    /**
     * One step of the message loop. With a message pending, it waits for it to be taken and
     * reposts it if not. Otherwise it polls the native side for a new one. Either way it then
     * checks the screen-change timeout.
     */
    public void ThreadDealwith(){
        if (oneMsg!=null){
            // Takes the native lock around the wait; the second null check inside skips the wait
            // if the message was taken between the outer check and the lock.
            JavaDealwithJniLock(1);
            if (oneMsg!=null){
                // 500 is passed as the wait time in ms; the native call can end the wait early
                // through WakeupJavaDealwithJni.
                WaitJavaDealwithJni(500);
            }
            JavaDealwithJniLock(0);
            // Still pending after the wait, so PushMsgMng(null) notifies the current target screen
            // again without replacing the stored message.
            if (oneMsg!=null){
                Log.e("ThreadDealwith","msg not to activity="+msgToActivity+","+activityMsgViewModel);
                PushMsgMng(null);
            }
        }else {
            // A null result means no message; the loop simply runs again.
            byte[] p=GetJniMsg();
            if (p!=null){//取到了消息
                msgIndex++;
                Log.i("jniMsg","PushMsg msgIndex="+msgIndex);
                PushMsgMng(p);
            }
        }
        long tm=System.currentTimeMillis();
        // Example: a change stamped at 10000 ms is still kept at 12000 (difference 2000, not
        // over), but at 12001 it is cleared and an error is logged.
        if (viewScreenChangeMs!=0&&(tm-viewScreenChangeMs)>2000){
            viewScreenChangeMs=0;
            Log.e(TAG,"viewScreenChangeMs error");
        }
    }

    /**
     * Loop flag for the message thread: 1 while running, 0 to stop.
     */
    private int getMsgThreadRunning=0;
    private String GroupsNameTable="groupInfoTable";
    /**
     * Stores buf as the pending message and posts a notification to the MsgViewModel registered
     * for the current target screen. Receivers read the data from oneMsg, not from the
     * notification.
     */
    private void PushMsgMng(byte[] buf){
        // Target is read before locking, so a screen switch racing with this call decides delivery
        // either way.
        int toActivity=activityMsgViewModel;
        mMsgLock.lock();
        // Only the repost case (buf null, message pending) leaves oneMsg unchanged; every other
        // call overwrites it.
        if (oneMsg!=null&&buf==null){
            Log.e("PushMsgMng","oneMsg != null msgToActivity="+msgToActivity);
        }else {
            oneMsg=buf;
        }
        msgToActivity=toActivity;
        mMsgLock.unlock();

        Log.i(TAG,"push to"+msgToActivity);
        // One branch per enum_ code, from 1 to 26.
        if(msgToActivity==enum_MainActivity){
            if (mMainActivityMsgViewModel!=null){
                mMainActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_ViewActivity){
            if (mVideoViewMsgViewModel!=null){
                mVideoViewMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_LoginActivity){
            if (mLoginActivityMsgViewModel!=null){
                mLoginActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_RegisterActivity){
            if (mRegisterActivityMsgViewModel!=null){
                mRegisterActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_FileViewActivity){
            if (mFileViewMsgViewModel!=null){
                mFileViewMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_AddCamActivity){
            if (mAddCamActivityMsgViewModel!=null){
                mAddCamActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_CamSetActivity1){
            if (mCamSetActivity1MsgViewModel!=null){
                mCamSetActivity1MsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_ApAddCamActivity){
            if (mApAddCamActivityMsgViewModel!=null){
                mApAddCamActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_DirectAddCamActivity){
            if (mDirectAddCamActivityMsgViewModel!=null){
                mDirectAddCamActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_MyActivity){
            if (mMyActivityMsgViewModel!=null){
                mMyActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_CamSetActivity2){
            if (mCamSetActivity2MsgViewModel!=null){
                mCamSetActivity2MsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_LocalPictureAndVideoActivity){
            if (mLocalPictureAndVideoActivityMsgViewModel!=null){
                mLocalPictureAndVideoActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_ShowLocalVideoActivity){
            if (mShowLocalVideoActivityMsgViewModel!=null){
                mShowLocalVideoActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_AlarmSettingActivity){
            if (mAlarmSettingActivityMsgViewModel!=null){
                mAlarmSettingActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_AlarmPoliceActivity){
            if (mAlarmPoliceActivityMsgViewModel!=null){
                mAlarmPoliceActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_ProductionActivity){
            if (mProductionActivityMsgViewModel!=null){
                mProductionActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_LoginByMessageCodeActivity){
            if (mLoginByMessageCodeActivityMsgViewModel!=null){
                mLoginByMessageCodeActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_VoiceSettingActivity){
            if (mVoiceSettingActivityMsgViewModel!=null){
                mVoiceSettingActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_VideoFlitActivity){
            if (mVideoFlitActivityMsgViewModel!=null){
                mVideoFlitActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_CamSetWorkMode){
            if (mCamSetWorkModeMsgViewModel!=null){
                mCamSetWorkModeMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_ShareDevCodeActivity){
            if (mShareDevCodeActivityMsgViewModel!=null){
                mShareDevCodeActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_MessageFragment){
            if (mMessageFragmentMsgViewModel!=null){
                mMessageFragmentMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_ClouderChargeActivity){
            if (mClouderChargeActivityMsgViewModel!=null){
                mClouderChargeActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_SetUpPassWordActivity){
            if (mSetUpPassWordActivityMsgViewModel!=null){
                mSetUpPassWordActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_TimeSetActivity){
            if (mTimeSetActivityMsgViewModel!=null){
                mTimeSetActivityMsgViewModel.getMsgDatModel().postMsg();
            }
        }else if(msgToActivity==enum_BindingPhoneActivity){
        if (mBindingPhoneActivityMsgViewModel!=null){
            mBindingPhoneActivityMsgViewModel.getMsgDatModel().postMsg();
        }
    }
        else{
            // Any code outside 1 to 26 is only logged; the message stays pending, so the worker
            // keeps reposting it after each wait.
            Log.e(TAG,"activityMsgViewModel="+msgToActivity);
        }
    }
    /**
     * Handles message types that no screen processed: a camera list change sets
     * mainActivityCamListNeedFlash, the other known types are ignored, and anything else logs a
     * warning.
     */
    public static  void UnknowMsgDealwith(NetMsgHead1 head ,byte[] buf){
        // The mask clears the top bit, so 0x80000005 and 5 reach the same case.
        switch (head.msgType&0x7fffffff){
            case JniComunicationThread.Msg_ClientBind:
            case JniComunicationThread.Msg_LoginSetup1:
            case JniComunicationThread.Msg_DevOnline:
            case JniComunicationThread.Msg_DevOffine:
                break;
            case JniComunicationThread.Msg_CameraListChange://设备状态改变
                mainActivityCamListNeedFlash=true;
                break;
            case JniComunicationThread.Msg_GetDeviceHardConfig:
            case JniComunicationThread.Msg_SetAppShowName:
            case JniComunicationThread.Msg_ChangePwd:
                break;
            default:
                Log.w(TAG,"unknow msgType="+head.msgType+" ,"+(head.msgType&0x7fffffff));
                break;
        }
    }
}
