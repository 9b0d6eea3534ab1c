/*
 * Encodes and decodes a 40-byte body made of a state word, a client id and a 32-byte name.
 * sendMsgDeLogin wraps it in a 62-byte packet, a 22-byte NetMsgHead1 header of message type 13
 * followed by this body, and hands it to ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgDeLogin {	//建立连接请求该命令
    public static final short MsgDeLogin_Len = 40;

    public int state;		//0请求 1成功 2无此用户 3密码无效 4用户心高过期 5连接过多
    public int	clientID;		//连接分配的维一标识
    public byte[] name;

    public static int MsgDeLoginToHost(MsgDeLogin obj, byte[] b, int off){
        int curOff = off;
        obj.state = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.clientID = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;

        // A fresh 32-byte array is allocated on each decode, so earlier results are not
        // overwritten.
        obj.name = new byte[32];
        System.arraycopy(b,curOff,obj.name,0,32);
        curOff += 32;

        return curOff;
    }

    /**
     * A null name leaves its 32 bytes in b untouched but still skips them, so the return is always
     * off+40. Names are cut to 32 bytes, and shorter ones copy only their length.
     */
    public static int FillMsgDeLogin(int state, int clientID,byte[] name, byte[] b, int off){
        int curOff = off;
        JniComunicationThread.Uint32ToNet(b,curOff,state);
        curOff += 4;
        JniComunicationThread.Uint32ToNet(b,curOff,clientID);
        curOff += 4;
        if(name != null){
            if(name.length >= 32) {
                System.arraycopy(name, 0, b, curOff, 32);
            }
            else{
                System.arraycopy(name, 0, b, curOff, name.length);
            }
            curOff += 32;
        }
        else{
            curOff += 32;
        }

        return curOff;
    }

    public static void sendMsgDeLogin(byte[] name,int id){
        if(name == null){
            return;
        }

        byte[] arr = new byte[62];
        NetMsgHead1.FillNetMsgHead1Net((short)62,13,
                JniComunicationThread.GetSeq(),(short)0,
                JniComunicationThread.Local_ID ,JniComunicationThread.Local_ID ,arr,0);


        // The state word is 0X103 and the body goes right after the 22-byte header, filling the
        // array to exactly 62 bytes.
        FillMsgDeLogin(0X103,id,name,arr,22);
        CustomApplication.ActivityToJni(arr, arr.length);
    }
}
