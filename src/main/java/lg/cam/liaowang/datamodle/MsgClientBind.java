/*
 * Encodes client bind and unbind requests in a 128-byte body: a 40-byte common head, a 16-byte
 * source password, a 32-bit bound client ID, a 32-byte bound name, old and new 16-byte passwords
 * and a 32-bit login key. The reader and filler step through the same offsets in that order.
 * sendMsgClientBind and sendMsgClientUnBind each build a fresh object, set only the fields their
 * request needs, write it after a 22-byte network header with message type 114 or 115 and pass the
 * 150-byte buffer to the native side.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgClientBind {
    /**
     * Equals 40 + 16 + 4 + 32 + 16 + 16 + 4, the bytes the reader and filler advance over.
     */
    final public static short MsgClientBind_Len = 128;
    public MsgComHead mMsgComHead;
    public byte pwdFrom[];
    public int bindClientID;
    public byte bindName[];
    public byte bindOldPwd[];
    public byte bindNewPwd[];
    public int loginKey;

    public MsgClientBind() {
        mMsgComHead = new MsgComHead();
        pwdFrom = new byte[16];
        bindName = new byte[32];
        bindOldPwd = new byte[16];
        bindNewPwd = new byte[16];
    }

    /**
     * Returns off + 128; every array field must be at least as long as its slot or arraycopy
     * throws.
     */
    public static int MsgClientBindToHost(MsgClientBind msg, byte buff[], int off) {
        int start = off;

        MsgComHead.MsgComHeadToHost(msg.mMsgComHead, buff, off);
        start += 40;

        System.arraycopy(buff, start, msg.pwdFrom, 0, 16);
        start += 16;

        msg.bindClientID = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        System.arraycopy(buff, start, msg.bindName, 0, 32);
        start += 32;

        System.arraycopy(buff, start, msg.bindOldPwd, 0, 16);
        start += 16;

        System.arraycopy(buff, start, msg.bindNewPwd, 0, 16);
        start += 16;

        msg.loginKey = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        return start;
    }


    /**
     * Unlike the head filler, no array here is null-checked, so a null field throws a
     * NullPointerException.
     */
    public static int FillMsgClientBind(MsgClientBind msg, byte buff[], int off) {
        int start = off;

        MsgComHead.FillMsgComHead(msg.mMsgComHead, buff, off);
        start += 40;

        System.arraycopy(msg.pwdFrom, 0, buff, start, 16);
        start += 16;

        JniComunicationThread.Uint32ToNet(buff, start, msg.bindClientID);
        start += 4;

        System.arraycopy(msg.bindName, 0, buff, start, 32);
        start += 32;

        System.arraycopy(msg.bindOldPwd, 0, buff, start, 16);
        start += 16;

        System.arraycopy(msg.bindNewPwd, 0, buff, start, 16);
        start += 16;

        JniComunicationThread.Uint32ToNet(buff, start, msg.loginKey);
        start += 4;

        return start;
    }

    /**
     * Sends nothing for an empty name or password, or when the name exceeds 32 bytes or the
     * password 16 bytes in the platform default charset; for example, a 40-byte name is dropped
     * silently. The password goes into bindOldPwd, and every other field keeps its zero default.
     */
    public static void sendMsgClientBind(String name, String pwd) {
        if (name.isEmpty() || pwd.isEmpty())
            return;

        if(name.getBytes().length > 32 || pwd.getBytes().length > 16)
            return;

        // 22-byte network header followed by the message body
        byte[] msgBuff = new byte[22 + MsgClientBind.MsgClientBind_Len];

        NetMsgHead1.FillNetMsgHead1Net((short) (22 + MsgClientBind.MsgClientBind_Len), 114, JniComunicationThread.GetSeq()
                , (short) 0, CustomApplication.activityMsgViewModel+JniComunicationThread.Local_ID, CustomApplication.activityMsgViewModel+JniComunicationThread.Local_ID
                , msgBuff, 0);

        MsgClientBind msgClientBind = new MsgClientBind();

        // The target arrays are freshly allocated and zero-filled, so a 10-byte name fills bytes 0
        // to 9 and the remaining 22 stay zero.
        System.arraycopy(name.getBytes(), 0, msgClientBind.bindName, 0, name.getBytes().length);

        System.arraycopy(pwd.getBytes(), 0, msgClientBind.bindOldPwd, 0, pwd.getBytes().length);

        Log.i("sendMsgClientBind","bindName="+ JniComunicationThread.getStringFromByte(msgClientBind.bindName));

        FillMsgClientBind(msgClientBind, msgBuff, 22);

        CustomApplication.ActivityToJni(msgBuff, 22 + MsgClientBind.MsgClientBind_Len);
    }

    /**
     * Only bindName and bindClientID are set; a null name or one longer than 32 bytes sends
     * nothing.
     */
    public static void sendMsgClientUnBind(int id, byte[] name) {
        if (name == null || name.length > 32)
            return;

        byte[] msgBuff = new byte[22 + MsgClientBind.MsgClientBind_Len];

        NetMsgHead1.FillNetMsgHead1Net((short) (22 + MsgClientBind.MsgClientBind_Len), 115, JniComunicationThread.GetSeq()
                , (short) 0, CustomApplication.activityMsgViewModel+JniComunicationThread.Local_ID, CustomApplication.activityMsgViewModel+JniComunicationThread.Local_ID
                , msgBuff, 0);

        MsgClientBind msgClientBind = new MsgClientBind();

        System.arraycopy(name, 0, msgClientBind.bindName, 0, name.length);

        msgClientBind.bindClientID = id;

        FillMsgClientBind(msgClientBind, msgBuff, 22);

        CustomApplication.ActivityToJni(msgBuff, 22 + MsgClientBind.MsgClientBind_Len);
    }
}
