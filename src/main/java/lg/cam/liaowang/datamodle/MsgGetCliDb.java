/*
 * Builds a 76-byte database request body: a 40-byte MsgComHead, a 16-byte password, a source
 * client id and a 16-byte source password. sendMsgGetCliDb puts the name and id in the head, sends
 * a 98-byte packet of message type 284 (22-byte header plus body), and hands it to ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgGetCliDb {
    public static final short MsgGetCliDb_Len = 76;

    public MsgComHead mMsgComHead = new MsgComHead();
    public byte[] pwd = new byte[16];
    public int fromClientId;
    public byte[] fromPwd = new byte[16];

    /**
     * The head is written by MsgComHead and curOff moves by a fixed 40. The return is off+76.
     */
    public static int FillMsgGetCliDb(MsgGetCliDb obj, byte[] b, int off){
        int curOff = off;
        MsgComHead.FillMsgComHead(obj.mMsgComHead,b,curOff);
        curOff += 40;
        System.arraycopy(obj.pwd,0,b,curOff,16);
        curOff += 16;
        JniComunicationThread.Uint32ToNet(b,curOff,obj.fromClientId);
        curOff += 4;
        System.arraycopy(obj.fromPwd,0,b,curOff,16);
        curOff += 16;

        return curOff;
    }

    public static void sendMsgGetCliDb(byte[] name,int id){
        if(name == null){
            return;
        }
        byte[] arr = new byte[98];
        NetMsgHead1.FillNetMsgHead1Net((short)98,284,
                JniComunicationThread.GetSeq(),(short)0,
                JniComunicationThread.Local_ID ,JniComunicationThread.Local_ID ,arr,0);


        MsgGetCliDb mMsgGetCliDb = new MsgGetCliDb();
        // len is the smaller of the name length and 32, so a 40-byte name copies 32 bytes and a
        // 10-byte name copies 10.
        int len = name.length<32 ? name.length:32;
        System.arraycopy(name,0,mMsgGetCliDb.mMsgComHead.name,0,len);
        mMsgGetCliDb.mMsgComHead.clientId = id;


        // pwd, fromClientId and fromPwd are never set, so they go out as zeros.
        FillMsgGetCliDb(mMsgGetCliDb,arr,22);
        CustomApplication.ActivityToJni(arr, arr.length);
    }
}
