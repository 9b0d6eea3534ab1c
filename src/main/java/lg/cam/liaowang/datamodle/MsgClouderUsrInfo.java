/*
 * Carries a cloud-user record as a flat 72-byte body with no nested head: state and client ID, a
 * 32-byte name, a 16-byte password and four 32-bit values, all numbers in network order.
 * MsgClouderUsrInfoToHost fills an object from a buffer, while FillMsgClouderUsrInfo takes the
 * values as plain arguments, so senders need no object. The two send methods prefix a 22-byte
 * network header, one with message type 234 and zeroed numeric fields, the other with type 231
 * carrying dayType and a count, and hand the 94-byte buffer to the native side.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgClouderUsrInfo {
    /**
     * 4 + 4 + 32 + 16 + 4 * 4 = 72.
     */
    final static public short MsgClouderUsrInfo_Len = 72;
    public int state;
    public int clientID;
    public byte[] name;
    public byte[] pwd;
    public int dayType;
    public int timeOutS;
    public int timeOutUtc;
    public int leftTimeS;	//剩余时长

    /**
     * Allocates new name and pwd arrays on every call, so arrays kept from an earlier read are not
     * overwritten; returns off + 72.
     */
    public static int MsgClouderUsrInfoToHost(MsgClouderUsrInfo msg, byte[] buff, int off )
    {
        int start = off;

        msg.state = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msg.clientID = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msg.name = new byte[32];
        System.arraycopy(buff, start, msg.name, 0, 32);
        start += 32;

        msg.pwd = new byte[16];
        System.arraycopy(buff, start, msg.pwd, 0, 16);
        start += 16;

        msg.dayType = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msg.timeOutS = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msg.timeOutUtc = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msg.leftTimeS = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        return start;
    }

    /**
     * A null name or pwd writes nothing, and a short one writes only its own length, leaving the
     * rest of its slot untouched. A longer array is cut, so a 40-byte name writes its first 32
     * bytes. Returns off + 72.
     */
    public static int FillMsgClouderUsrInfo(int state, int clientID, byte[] name, byte[] pwd, int dayType, int timeOutS, int timeOutUtc, int leftTimeS, byte[] buff, final int off ) {
        int start = off;

        JniComunicationThread.Uint32ToNet(buff, start, state);
        start += 4;

        JniComunicationThread.Uint32ToNet(buff, start, clientID);
        start += 4;

        if (name != null) {
            if (name.length >= 32) {
                System.arraycopy(name, 0, buff, start, 32);
            } else {
                System.arraycopy(name, 0, buff, start, name.length);
            }
        }
        start += 32;

        if (pwd != null) {
            if (pwd.length >= 16) {
                System.arraycopy(pwd, 0, buff, start, 16);
            } else {
                System.arraycopy(pwd, 0, buff, start, pwd.length);
            }
        }
        start += 16;

        JniComunicationThread.Uint32ToNet(buff, start, dayType);
        start += 4;

        JniComunicationThread.Uint32ToNet(buff, start, timeOutS);
        start += 4;

        JniComunicationThread.Uint32ToNet(buff, start, timeOutUtc);
        start += 4;

        JniComunicationThread.Uint32ToNet(buff, start, leftTimeS);
        start += 4;

        return start;
    }

    public static void sendMsgGetClouderUsrInfo(byte[] mySysName, byte[] password, int clientID) {
        // 22-byte network header followed by the message body
        byte buff[] = new byte[22 + MsgClouderUsrInfo.MsgClouderUsrInfo_Len];

        // Header ids here are Local_ID alone, and the body written at offset 22 carries state 259
        // with all four trailing numbers zero.
        NetMsgHead1.FillNetMsgHead1Net((short) (22 + MsgClouderUsrInfo.MsgClouderUsrInfo_Len), 234, JniComunicationThread.GetSeq()
                , (short) 0, JniComunicationThread.Local_ID, JniComunicationThread.Local_ID
                , buff, 0);
        FillMsgClouderUsrInfo(259, clientID, mySysName, password
                , 0, 0, 0, 0, buff, 22);
        CustomApplication.ActivityToJni(buff, 22 + MsgClouderUsrInfo.MsgClouderUsrInfo_Len);
    }

    public static void sendMsgSetClouderUsrInfo(byte[] mySysName, byte[] password, int clientID, int dayType, int leftDays) {
        Log.i("sendMsgSetClouderUsrInfo", "name=" + mySysName  + " dayType=" +dayType + " timeOutS="+leftDays);

        byte buff[] = new byte[22 + MsgClouderUsrInfo.MsgClouderUsrInfo_Len];

        NetMsgHead1.FillNetMsgHead1Net((short) (22 + MsgClouderUsrInfo.MsgClouderUsrInfo_Len), 231, JniComunicationThread.GetSeq()
                , (short) 0, JniComunicationThread.Local_ID, JniComunicationThread.Local_ID
                , buff, 0);

        // leftDays is sent in the timeOutS slot with the same state 259 as the get request, and
        // timeOutUtc and leftTimeS go out as zero.
        FillMsgClouderUsrInfo(259, clientID, mySysName, password
                , dayType, leftDays, 0, 0, buff, 22);

        CustomApplication.ActivityToJni(buff, 22 + MsgClouderUsrInfo.MsgClouderUsrInfo_Len);
    }
}
