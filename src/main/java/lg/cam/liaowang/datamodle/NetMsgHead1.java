package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class NetMsgHead1 {
    public short seq6fromId4chn6;
    public short msgLen;
    public short seq;
    public int clientID1;
    public int msgType;
    public int clientID2;
    public int clientID3;


    /**
     * Writes a 22-byte header made of three 2-byte fields and four 4-byte fields, and returns _pos
     * + 22. The parameter order differs from the byte order: seq6fromId4chn6 is written first,
     * msgLen second.
     */
    public static int FillNetMsgHead1Net(short msgLen, int msgType, short seq, short seq6fromId4chn6, int clientID1, int clientID2, byte[] _data, int _pos) {
        int pos = _pos;
        JniComunicationThread.Uint16ToNet(_data, pos, seq6fromId4chn6);
        pos = pos + 2;
        JniComunicationThread.Uint16ToNet(_data, pos, msgLen);
        pos = pos + 2;
        JniComunicationThread.Uint16ToNet(_data, pos, seq);
        pos = pos + 2;
        JniComunicationThread.Uint32ToNet(_data, pos, clientID1);
        pos = pos + 4;
        JniComunicationThread.Uint32ToNet(_data, pos, msgType);
        pos = pos + 4;
        JniComunicationThread.Uint32ToNet(_data, pos, clientID2);
        pos = pos + 4;
        JniComunicationThread.Uint32ToNet(_data, pos, 0);// 预留，补0对齐
        pos = pos + 4;
        return pos;
    }

    /**
     * Reads the same 22 bytes in the same order as FillNetMsgHead1Net. clientID3 is never set
     * here, because the last 4 bytes are only skipped.
     */
    public static int NetMsgHead1ToHost(NetMsgHead1 _NetMsgHead1, byte[] _data, int _pos) {
        int pos = _pos;
        _NetMsgHead1.seq6fromId4chn6 = JniComunicationThread.NetToUint16(_data, pos);
        pos = pos + 2;
        _NetMsgHead1.msgLen = JniComunicationThread.NetToUint16(_data, pos);
        pos = pos + 2;
        _NetMsgHead1.seq = JniComunicationThread.NetToUint16(_data, pos);
        pos = pos + 2;
        _NetMsgHead1.clientID1 = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4;
        _NetMsgHead1.msgType = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4;
        _NetMsgHead1.clientID2 = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4 + 4;// 跳过预留字段
        return pos;
    }
}
