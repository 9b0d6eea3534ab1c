/*
 * Encodes and decodes a 42-byte voice-level body: state, client id, a 32-byte name, then one mic
 * byte and one speaker byte. The two senders build 64-byte packets (a 22-byte header plus this
 * body), type 303 to set the levels and type 304 to query them. Both send state 0 and pass 1 as
 * the fourth header argument.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgDevVoice {
    public static final short MsgDevVoice_Len = 42;

    public int state;
    public int	clientID;		//连接分配的维一标识
    public byte[] name;
    /**
     * The code does not check the 0~15 range in either direction; any byte value passes through.
     */
    public byte	micVoice;		//0~15
    public byte	speekVoice;	//0~15

    public static int MsgDevVoiceToHost(MsgDevVoice obj, byte[] b, int off){
        int curOff = off;
        obj.state = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.clientID = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;

        obj.name = new byte[32];
        System.arraycopy(b,curOff,obj.name,0,32);
        curOff += 32;

        obj.micVoice = b[curOff];
        curOff += 1;

        obj.speekVoice = b[curOff];
        curOff += 1;

        return curOff;
    }

    /**
     * Returns off+42. A null name skips its 32-byte slot without writing.
     */
    public static int FillMsgDevVoice(int state, int clientID, byte[] name, byte micVoice, byte speekVoice, byte[] b, int off){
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

        b[curOff] = micVoice;
        curOff++;

        b[curOff] = speekVoice;
        curOff++;

        return curOff;
    }

    /**
     * There is no null check on name. With a null name FillMsgDevVoice skips the copy, so the
     * freshly allocated packet sends an all-zero name slot.
     */
    public static void sendMsgSetDevVoice(byte[] name,int id,byte micVoice,byte speekVoice){
        Log.i("sendMsgDevVoice","name="+name);
        byte[] arr = new byte[64];
        NetMsgHead1.FillNetMsgHead1Net((short)64,303,
                JniComunicationThread.GetSeq(),(short)1,
                JniComunicationThread.Local_ID ,JniComunicationThread.Local_ID ,arr,0);


        FillMsgDevVoice(0,id,name,micVoice,speekVoice,arr,22);
        CustomApplication.ActivityToJni(arr, arr.length);
    }

    public static void sendMsgGetDevVoice(byte[] name,int id){
        Log.i("sendMsgDevVoice","name="+name);
        byte[] arr = new byte[64];
        NetMsgHead1.FillNetMsgHead1Net((short)64,304,
                JniComunicationThread.GetSeq(),(short)1,
                JniComunicationThread.Local_ID ,JniComunicationThread.Local_ID ,arr,0);


        // The query reuses the set layout with both levels as 0.
        FillMsgDevVoice(0,id,name,(byte)0,(byte)0,arr,22);
        CustomApplication.ActivityToJni(arr, arr.length);
    }
}
