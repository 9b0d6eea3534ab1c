/*
 * Encodes and decodes a 41-byte work-mode body: state, client id, a 32-byte name and a mode byte.
 * sendMsgSetDevWorkMode sends it as message type 305 and sendMsgGetDevWorkMode as type 306. Each
 * uses a 63-byte packet, a 22-byte header followed by this body, handed to ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgDevWorkMode {
    public static final short MsgDevWorkMode_Len = 41;

    public int state;
    public int	clientID;		//连接分配的维一标识
    public byte[] name;
    public byte	workMode;				//设备工作模式 目前设备工作模式定义为：0-顺序播放；1-语音微图；2-静默模式

    public static int MsgDevWorkModeToHost(MsgDevWorkMode obj, byte[] b, int off){
        int curOff = off;
        obj.state = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.clientID = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;

        obj.name = new byte[32];
        System.arraycopy(b,curOff,obj.name,0,32);
        curOff += 32;

        // The mode byte is stored unchecked, so values outside the listed modes come through as
        // they are.
        obj.workMode = b[curOff];
        curOff += 1;

        return curOff;
    }

    /**
     * Returns off+41. A null name leaves its 32 bytes unwritten but still advances past them.
     */
    public static int FillMsgDevWorkMode(int state, int clientID, byte[] name, byte workMode, byte[] b, int off){
        int curOff = off;

        JniComunicationThread.Uint32ToNet(b,curOff,state);
        curOff += 4;
        JniComunicationThread.Uint32ToNet(b,curOff,clientID);
        curOff += 4;

        if(name != null) {
            if (name.length >= 32) {
                System.arraycopy(name, 0, b, curOff, 32);
            } else {
                System.arraycopy(name, 0, b, curOff, name.length);
            }
        }
        curOff += 32;

        b[curOff] = workMode;
        curOff++;

        return curOff;
    }

    /**
     * There is no null check on name here, so a null name sends a zero-filled name slot.
     */
    public static void sendMsgSetDevWorkMode(byte[] name,int id,byte workMode){
        Log.i("sendMsgSetDevWorkMode","name="+name);
        byte[] arr = new byte[63];
        NetMsgHead1.FillNetMsgHead1Net((short)63,305,
                JniComunicationThread.GetSeq(),(short)1,
                JniComunicationThread.Local_ID ,JniComunicationThread.Local_ID ,arr,0);


        FillMsgDevWorkMode(0,id,name,workMode,arr,22);
        CustomApplication.ActivityToJni(arr, arr.length);
    }

    /**
     * Unlike the setter, a null name logs and returns without sending.
     */
    public static void sendMsgGetDevWorkMode(byte[] name,int id){
        if(name == null){
            Log.i("sendMsgDevInfo","name null");
            return;
        }
        Log.i("sendMsgGetDevWorkMode","name="+name);
        byte[] arr = new byte[63];
        NetMsgHead1.FillNetMsgHead1Net((short)63,306,
                JniComunicationThread.GetSeq(),(short)1,
                JniComunicationThread.Local_ID ,JniComunicationThread.Local_ID ,arr,0);


        // The mode byte is 0 in a query.
        FillMsgDevWorkMode(0,id,name,(byte)0,arr,22);
        CustomApplication.ActivityToJni(arr, arr.length);
    }
}
