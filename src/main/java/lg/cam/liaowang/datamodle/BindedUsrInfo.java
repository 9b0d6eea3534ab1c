/*
 * Decodes one 40-byte bound-user record from a buffer into a BindedUsrInfo and returns the
 * position just after it, so a caller can read consecutive records in turn.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.JniComunicationThread;

public class BindedUsrInfo {
    public int usrClientID;
    public byte[] usrName = new byte[32];
    public short dbFlags;
    public short res;

    /**
     * The 4-byte ID, 2-byte flags and 2 reserved bytes make up the 8, and the name adds 32, so one
     * record is 40 bytes.
     */
    public static final short BindedUsrInfo_Len = 8 + 32;

    public static int BindedUsrInfoToHost(BindedUsrInfo pBindInfo, byte[] pBuf, int pos) {
        pBindInfo.usrClientID = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;
        Log.i("SevDevDbBindNodeToHost", "usrClientID=" + pBindInfo.usrClientID + " pos=" + pos);
        System.arraycopy(pBuf, pos, pBindInfo.usrName, 0, 32);
        pos += 32;
        Log.i("SevDevDbBindNodeToHost", "usrName=" + JniComunicationThread.getStringFromByte(pBindInfo.usrName) + " pos=" + pos);
        pBindInfo.dbFlags = JniComunicationThread.NetToUint16(pBuf, pos);
        pos += 2;
        Log.i("SevDevDbBindNodeToHost", "dbFlags=" + pBindInfo.dbFlags + " pos=" + pos);
        pBindInfo.res = JniComunicationThread.NetToUint16(pBuf, pos);
        pos += 2;

        return pos;
    }
}
