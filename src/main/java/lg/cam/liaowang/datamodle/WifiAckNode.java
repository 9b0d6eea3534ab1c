/*
 * Converts a 35-byte Wi-Fi entry (a 32-byte SSID, a 2-byte level and a 1-byte auth mode) between a
 * buffer and this object; both methods return the offset just past the entry.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class WifiAckNode {
    public byte[] ssid; //MAX_MAC_LEN   =32
    public short level;
    public byte authMode;
    public static final short WifiAckNode_Len = 35;//  字节对齐
    public static int WifiAckNodeToHost(WifiAckNode _WifiAckNode, byte[] _data, int _pos) {
        int pos = _pos;

        _WifiAckNode.ssid = new byte[32];
        System.arraycopy(_data, pos, _WifiAckNode.ssid, 0, 32);
        pos = pos + 32;
        _WifiAckNode.level = JniComunicationThread.NetToUint16(_data, pos);
        pos = pos + 2;
        _WifiAckNode.authMode = _data[pos];
        pos = pos + 1;
        return pos;
    }

    /**
     * SSIDs longer than 32 bytes are cut. Shorter or null ones leave the rest of the slot as _data
     * already held, while pos still moves the full 32.
     */
    public static int FillWifiAckNode(byte[] ssid,short level,byte authMode,byte[] _data, int _pos) {
        int pos = _pos;
        if (ssid != null) {
            if (ssid.length >= 32) {
                System.arraycopy(ssid, 0, _data, pos, 32);
            } else {
                System.arraycopy(ssid, 0, _data, pos, ssid.length);
            }
        }
        pos = pos + 32;
        JniComunicationThread.Uint16ToNet(_data, pos, level);
        pos = pos + 2;
        _data[pos] = authMode;
        pos = pos + 1;
        return pos;
    }
}
