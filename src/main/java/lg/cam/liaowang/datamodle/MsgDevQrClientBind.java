/*
 * Encodes and decodes a 162-byte device-binding body laid out as state, bind name, ssid and
 * password (32 bytes each), then seq, ip, a 16-bit command port, the bound client id, a 32-byte
 * bound name and a 16-byte bound password. The widths sum to 4+32+32+32+4+4+2+4+32+16 = 162. The
 * reader allocates a new array for each byte field, and the writer pads or truncates arguments
 * into fixed slots, so the two share one layout.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgDevQrClientBind {	//设备绑定客户端
    public static final short MsgDevQrClientBind_Len = 162;

    public int state;
    public byte[] bindName;
    public byte[] ssid;
    public byte[] pwd;
    public int seq;
    public int ip;
    public short cmdPort;
    public int bindedClientId;
    public byte[] bindedName;
    public byte[] bindedPwd;

    /**
     * Reads every field in slot order and returns off+162.
     */
    public static int MsgDevQrClientBindToHost(MsgDevQrClientBind obj, byte[] b, int off){
        int curOff = off;
        obj.state = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;

        obj.bindName = new byte[32];
        System.arraycopy(b,curOff,obj.bindName,0,32);
        curOff += 32;

        obj.ssid = new byte[32];
        System.arraycopy(b,curOff,obj.ssid,0,32);
        curOff += 32;

        obj.pwd = new byte[32];
        System.arraycopy(b,curOff,obj.pwd,0,32);
        curOff += 32;

        obj.seq = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        // ip comes through the same 32-bit helper as the other integers and is kept as a plain
        // int.
        obj.ip = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.cmdPort = JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;
        obj.bindedClientId = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;

        obj.bindedName = new byte[32];
        System.arraycopy(b,curOff,obj.bindedName,0,32);
        curOff += 32;
        obj.bindedPwd = new byte[16];
        System.arraycopy(b,curOff,obj.bindedPwd,0,16);
        curOff += 16;

        return curOff;
    }

    /**
     * Every byte-array argument is optional. A null one leaves its slot in b unchanged, a longer
     * one is cut to the slot width, and a shorter one fills only its prefix. Offsets always
     * advance by the full slot width: a 6-byte ssid writes off+36..off+41, leaves off+42..off+67
     * as they were, and pwd starts at off+68.
     */
    public static int FillMsgDevQrClientBind(int state,byte[] bindName,byte[] ssid,byte[] pwd,
                                             int seq,int ip,short cmdPort,
                                             int bindedClientId,byte[] bindedName,byte[] bindedPwd,
                                             byte[] b, int off){
        int curOff = off;

        JniComunicationThread.Uint32ToNet(b,curOff,state);
        curOff += 4;

        if(bindName != null) {
            if (bindName.length >= 32) {
                System.arraycopy(bindName, 0, b, curOff, 32);
            } else {
                System.arraycopy(bindName, 0, b, curOff, bindName.length);
            }
        }
        curOff += 32;
        if(ssid != null) {
            if (ssid.length >= 32) {
                System.arraycopy(ssid, 0, b, curOff, 32);
            } else {
                System.arraycopy(ssid, 0, b, curOff, ssid.length);
            }
        }
        curOff += 32;
        if(pwd != null) {
            if (pwd.length >= 32) {
                System.arraycopy(pwd, 0, b, curOff, 32);
            } else {
                System.arraycopy(pwd, 0, b, curOff, pwd.length);
            }
        }
        curOff += 32;

        JniComunicationThread.Uint32ToNet(b,curOff,seq);
        curOff += 4;
        JniComunicationThread.Uint32ToNet(b,curOff,ip);
        curOff += 4;
        JniComunicationThread.Uint16ToNet(b,curOff,cmdPort);
        curOff += 2;
        JniComunicationThread.Uint32ToNet(b,curOff,bindedClientId);
        curOff += 4;
        if(bindedName != null) {
            if (bindedName.length >= 32) {
                System.arraycopy(bindedName, 0, b, curOff, 32);
            } else {
                System.arraycopy(bindedName, 0, b, curOff, bindedName.length);
            }
        }
        curOff += 32;
        // The bound password slot is 16 bytes, not the 32 used for the other byte fields.
        if(bindedPwd != null) {
            if (bindedPwd.length >= 16) {
                System.arraycopy(bindedPwd, 0, b, curOff, 16);
            } else {
                System.arraycopy(bindedPwd, 0, b, curOff, bindedPwd.length);
            }
        }
        curOff += 16;

        return curOff;
    }
}
