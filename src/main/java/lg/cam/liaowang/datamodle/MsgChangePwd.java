/*
 * Builds the password-change message, whose 94-byte body is a 62-byte server head followed by the
 * old and new 16-byte passwords. MsgChangePwdToHost and FillMsgChangePwd use the same offsets, and
 * both tolerate null password arrays: the reader allocates them and the filler skips them.
 * SendMsgChangePwd assembles a body from raw bytes, puts a 22-byte network header with message
 * type 315 in front of it and passes the 116-byte buffer to the native side.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgChangePwd {

    /*
    struct stMsgChangePwd {
    struct stMsgToDnsSevHead	mMsgToDnsSevHead;
	ub1		oldPwd[DNSSERVER_NET_PWD_LEN];
	ub1		newPwd[DNSSERVER_NET_PWD_LEN];
};
*/
    public static final short MsgChangePwd_Len = 94;
    public MsgToDnsSevHead mMsgToDnsSevHead;
    public byte oldPwd[];
    public byte newPwd[];

    public MsgChangePwd() {
        mMsgToDnsSevHead = new MsgToDnsSevHead();
        oldPwd = new byte[16];
        newPwd = new byte[16];
    }

    /**
     * Returns off + 94, the read position just past newPwd.
     */
    public static int MsgChangePwdToHost(MsgChangePwd msg, byte buff[], int off) {
        int start = off;

        MsgToDnsSevHead.MsgToDnsSevHeadToHost(msg.mMsgToDnsSevHead, buff, off);
        // The offset is advanced by a fixed 62 rather than by anything the head reader returns, so
        // the head must stay 62 bytes on the wire.
        start += 62;

        if(msg.oldPwd == null)
            msg.oldPwd = new byte[16];
        System.arraycopy(buff, start, msg.oldPwd, 0, 16);
        start += 16;

        if(msg.newPwd == null)
            msg.newPwd = new byte[16];

        System.arraycopy(buff, start, msg.newPwd, 0, 16);
        start += 16;

        return start;
    }

    public static int FillMsgChangePwd(MsgChangePwd msg, byte buff[], int off) {
        int start = off;

        MsgToDnsSevHead.FillMsgToDnsSevHead(msg.mMsgToDnsSevHead, buff, off);
        start += 62;

        // A null password writes nothing, leaving those 16 buffer bytes as they were, which in a
        // freshly allocated buffer means zeros.
        if(msg.oldPwd != null)
            System.arraycopy(msg.oldPwd, 0, buff, start, 16);
        start += 16;

        if(msg.newPwd != null)
            System.arraycopy(msg.newPwd, 0, buff, start, 16);
        start += 16;

        return start;
    }

    /**
     * Returns -1 when the check below fails and 0 once the buffer is handed off; sessionId becomes
     * the head's clientId.
     */
    public static int  SendMsgChangePwd(int sessionId, byte[] name, byte[] pwd, byte[] newPwd) {
        if (name == null || name == null || newPwd == null || newPwd == null) {
            Log.i("tag", "SendMsgChangePwd param");
            return -1;
        }

        // 22-byte network header followed by the message body
        byte[] msgBuff = new byte[22 + MsgChangePwd.MsgChangePwd_Len];

        NetMsgHead1.FillNetMsgHead1Net((short) (22 + MsgChangePwd.MsgChangePwd_Len), 315, JniComunicationThread.GetSeq()
                , (short) 0, CustomApplication.activityMsgViewModel+JniComunicationThread.Local_ID, CustomApplication.activityMsgViewModel + JniComunicationThread.Local_ID
                , msgBuff, 0);

        MsgChangePwd msgChangePwd = new MsgChangePwd();
        msgChangePwd.mMsgToDnsSevHead.mMsgComHead.clientId = sessionId;

        if (msgChangePwd.mMsgToDnsSevHead.mMsgComHead.name == null) {
            msgChangePwd.mMsgToDnsSevHead.mMsgComHead.name = new byte[32];
        }

        JniComunicationThread.BytesMemSet(msgChangePwd.mMsgToDnsSevHead.mMsgComHead.name, (byte) 0);
        // Only the first 16 of the 32 name bytes are ever copied: a 20-byte name is cut to 16,
        // while a 5-byte name fills indices 0 to 4 only.
        if (name.length >= 16) {
            System.arraycopy(name, 0, msgChangePwd.mMsgToDnsSevHead.mMsgComHead.name, 0, 16);
        } else {
            System.arraycopy(name, 0, msgChangePwd.mMsgToDnsSevHead.mMsgComHead.name, 0, name.length);
        }

        if (msgChangePwd.oldPwd == null) {
            msgChangePwd.oldPwd = new byte[16];
        }
        // A non-null pwd is cut to 16 bytes or zero-padded like newPwd. A null pwd leaves oldPwd
        // all zeros.
        if (pwd != null)
            System.arraycopy(pwd, 0, msgChangePwd.oldPwd, 0, Math.min(pwd.length, 16));

        if (msgChangePwd.newPwd == null) {
            msgChangePwd.newPwd = new byte[16];
        }

        // newPwd follows the same rule as the name: a longer array is cut to 16 bytes, and a
        // 6-byte one fills indices 0 to 5.
        JniComunicationThread.BytesMemSet(msgChangePwd.newPwd, (byte) 0);
        if (newPwd.length >= 16) {
            System.arraycopy(newPwd, 0, msgChangePwd.newPwd, 0, 16);
        } else {
            System.arraycopy(newPwd, 0, msgChangePwd.newPwd, 0, newPwd.length);
        }

        Log.i("tag", "SendMsgChangePwd name="+JniComunicationThread.getStringFromByte(msgChangePwd.mMsgToDnsSevHead.mMsgComHead.name));

        // The body starts at offset 22, right after the network header, so the old and new
        // passwords land at 84 and 100 in msgBuff.
        FillMsgChangePwd(msgChangePwd, msgBuff, 22);

        CustomApplication.ActivityToJni(msgBuff, 22 + MsgChangePwd.MsgChangePwd_Len);

        return 0;
    }

}
