/*
 * Serialises a phone-binding request as a fixed 96-byte body: a 40-byte common head, a 16-byte
 * password, a 32-byte phone name and two 32-bit numbers in network order. MsgBindPhoneToHost and
 * FillMsgBindPhone walk the same offsets in the same order, so a field moved in one must be moved
 * in the other. SendMsgBindPhone puts a 22-byte network header in front of the body and hands the
 * whole buffer to the native side.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgBindPhone {

    /**
     * Equals 40 + 16 + 32 + 4 + 4, the bytes the reader and filler advance over.
     */
    final public static short MsgBindPhone_Len = 96;
    public MsgComHead mMsgComHead;
    public byte pwd[];
    public byte phoneName[];
    public int confirmNum;
    public int confirmIndex;

    public MsgBindPhone() {
        mMsgComHead = new MsgComHead();
        pwd = new byte[16];
        phoneName = new byte[32];
    }

    /**
     * Returns off + 96; buff must hold 96 bytes from off, and pwd and phoneName must be at least
     * 16 and 32 bytes long or arraycopy throws.
     */
    public static int MsgBindPhoneToHost(MsgBindPhone msg, byte buff[], int off) {
        int start = off;

        MsgComHead.MsgComHeadToHost(msg.mMsgComHead, buff, off);
        start += 40;

        System.arraycopy(buff, start, msg.pwd, 0, 16);
        start += 16;

        System.arraycopy(buff, start, msg.phoneName, 0, 32);
        start += 32;

        // The value is stored in a Java int, so an unsigned wire value above 2147483647 reads back
        // negative.
        msg.confirmNum = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msg.confirmIndex = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        return start;
    }

    public static int FillMsgBindPhone(MsgBindPhone msg, byte buff[], int off) {
        int start = off;

        MsgComHead.FillMsgComHead(msg.mMsgComHead, buff, off);
        start += 40;

        System.arraycopy(msg.pwd, 0, buff, start, 16);
        start += 16;

        System.arraycopy(msg.phoneName, 0, buff, start, 32);
        start += 32;

        JniComunicationThread.Uint32ToNet(buff, start, msg.confirmNum);
        start += 4;

        JniComunicationThread.Uint32ToNet(buff, start, msg.confirmIndex);
        start += 4;

        return start;
    }

    /**
     * Returns -1 only for a null msg and 0 once the buffer is handed off; the caller supplies
     * msgType.
     */
    public static int SendMsgBindPhone(MsgBindPhone msg, int msgType) {
        if (msg == null) {
            Log.i("tag", "SendMsgChangePwd param");
            return -1;
        }

        // 22-byte network header followed by the message body
        byte[] msgBuff = new byte[22 + MsgBindPhone.MsgBindPhone_Len];

        // The length argument, 22 + 96 = 118, counts header and body, and the same id sum is
        // passed in both id slots.
        NetMsgHead1.FillNetMsgHead1Net((short) (22 + MsgBindPhone.MsgBindPhone_Len), msgType, JniComunicationThread.GetSeq()
                , (short) 0, CustomApplication.activityMsgViewModel + JniComunicationThread.Local_ID, CustomApplication.activityMsgViewModel +JniComunicationThread.Local_ID
                , msgBuff, 0);

        MsgBindPhone.FillMsgBindPhone(msg, msgBuff, 22);

        CustomApplication.ActivityToJni(msgBuff, 22 + MsgBindPhone.MsgBindPhone_Len);

        return 0;
    }
}
