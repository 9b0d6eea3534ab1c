/*
 * Reads a 28-byte node of seven 4-byte fields from a buffer into this object and returns the
 * offset just past it.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class SearchMonBitsSevDayNode {

    public int newDayUtc; //该月1号0点的utc，以天为单位
    public int sevClientId; //当前服务器clientid
    public int sevIp; //当前服务器ip，16进制
    public int dayBits; //当前服务器当月录像天携带情况位图，最大31天，末位补零对齐4字节，onvif的服务器补零
    public int preLocalDayBits;//上月未靠的本地录像，一般最大宽度是前一个月的3--5天
    public int localDayBits;//该月1号0：00的本地录像天，一般最大宽度是该月的3--5天
    public int nextLocalDayBits;//下月未靠的本地录像，一般最大宽度是后一个月的3--5天

    public static final short SearchMonBitsSevDayNode_Len = 28;//  字节对齐
    /**
     * The byte order is newDayUtc, sevClientId, sevIp, dayBits, localDayBits, preLocalDayBits,
     * nextLocalDayBits, which differs from the declaration order, where preLocalDayBits comes
     * first. For example, with _pos = 0, localDayBits comes from bytes 16 to 19 and the method
     * returns 28.
     */
    public static int SearchMonBitsSevDayNodeToHost(SearchMonBitsSevDayNode _SearchMonBitsSevDayNode, byte[] _data, int _pos)
    {
        int pos = _pos;
        _SearchMonBitsSevDayNode.newDayUtc = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos+4;
        _SearchMonBitsSevDayNode.sevClientId = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos+4;
        _SearchMonBitsSevDayNode.sevIp = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos+4;
        _SearchMonBitsSevDayNode.dayBits = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos+4;
        _SearchMonBitsSevDayNode.localDayBits = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos+4;
        _SearchMonBitsSevDayNode.preLocalDayBits = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos+4;
        _SearchMonBitsSevDayNode.nextLocalDayBits = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos+4;
        return pos;
    }
}
