/*
 * Converts an 8-byte progress record (32-bit nameTs, 16-bit zoneMin, a type byte and a percentage
 * byte) between a buffer and its fields. The reader fills a DownLoadPercentageNode, the writer
 * takes the four values directly, and both return pos plus 8.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class DownLoadPercentageNode {
    public int nameTs;
    public short zoneMin;
    public byte type;
    public byte percentage;

    public static final short DownLoadPercentageNode_Len = 4 + 2 + 1 + 1;

    public static int DownLoadPercentageNodeToHost(DownLoadPercentageNode pNode, byte[] pBuf, int pos) {
        pNode.nameTs = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;
        pNode.zoneMin = JniComunicationThread.NetToUint16(pBuf, pos);
        pos += 2;
        pNode.type = pBuf[pos];
        pos++;
        // Java bytes are signed, so a stored value above 127 reads back as negative; 200 becomes
        // -56.
        pNode.percentage = pBuf[pos];
        pos++;
        return pos;
    }

    /**
     * Writes the same 8-byte layout the reader expects.
     */
    public static int FillDownLoadPercentageNode(int NameTs, short ZoneMin, byte Type, byte Percentage, byte[] pBuf, int pos) {
        JniComunicationThread.Uint32ToNet(pBuf, pos, NameTs);
        pos += 4;
        JniComunicationThread.Uint16ToNet(pBuf, pos, ZoneMin);
        pos += 2;
        pBuf[pos] = Type;
        pos++;
        pBuf[pos] = Percentage;
        pos++;

        return pos;
    }
}
