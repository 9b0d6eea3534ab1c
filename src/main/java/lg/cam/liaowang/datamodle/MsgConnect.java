/*
 * Converts a 150-byte connect message between object fields and a network-order buffer: a 62-byte
 * server head, the source password, three 32-bit IDs, the target name and password, two more
 * 32-bit IDs and two 16-bit values. MsgConnectToHost and FillMsgConnect must keep the same field
 * order, which differs from the order in which the fields are declared. Nothing here sends the
 * message.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgConnect {
    /**
     * 62 + 16 + 3 * 4 + 32 + 16 + 2 * 4 + 2 * 2 = 150.
     */
    final public static short MsgConnect_Len = 150;

    public int bindListLocalID;
    public int fromlocalID;
    public int clientIDTo;
    public MsgToDnsSevHead mMsgToDnsSevHead;
    public byte[] pwdFrom;
    public byte[] nameTo;
    public byte[] pwdTo;
    public short dbFlags;
    public short loopCount;
    public int sevClientID;
    public int clientLocalID;

    public MsgConnect() {
        mMsgToDnsSevHead = new MsgToDnsSevHead();
        pwdFrom = new byte[16];
        nameTo = new byte[32];
        pwdTo = new byte[16];
    }

    public static int MsgConnectToHost(MsgConnect msgConnect, byte buff[], int off) {
        int start = off;

        MsgToDnsSevHead.MsgToDnsSevHeadToHost(msgConnect.mMsgToDnsSevHead, buff, off);
        start += 62;

        if (msgConnect.pwdFrom == null) {
            msgConnect.pwdFrom = new byte[16];
        }
        System.arraycopy(buff, start, msgConnect.pwdFrom, 0, 16);
        start += 16;

        // On the wire fromlocalID comes before bindListLocalID, the reverse of their declaration
        // order.
        msgConnect.fromlocalID = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msgConnect.bindListLocalID = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msgConnect.clientIDTo = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        if (msgConnect.nameTo == null) {
            msgConnect.nameTo = new byte[32];
        }
        System.arraycopy(buff, start, msgConnect.nameTo, 0, 32);
        start += 32;

        if (msgConnect.pwdTo == null) {
            msgConnect.pwdTo = new byte[16];
        }

        System.arraycopy(buff, start, msgConnect.pwdTo, 0, 16);
        start += 16;

        msgConnect.sevClientID = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msgConnect.clientLocalID = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        // An unsigned 16-bit value above 32767 becomes negative once stored in the short field.
        msgConnect.dbFlags = JniComunicationThread.NetToUint16(buff, start);
        start += 2;

        msgConnect.loopCount = JniComunicationThread.NetToUint16(buff, start);
        start += 2;

        return start;
    }

    /**
     * 向bytes 数组填充 要发送的 数据，就是将struct 里面的数据拷贝到bytes
     */
    public static int FillMsgConnect(MsgConnect msgConnect, byte buff[], int off) {
        // Returns off + 150; a null password or name array writes nothing, so those 16 or 32 bytes
        // in buff keep their old contents, while a non-null array shorter than its slot makes
        // arraycopy throw.
        int start = off;

        MsgToDnsSevHead.FillMsgToDnsSevHead(msgConnect.mMsgToDnsSevHead, buff, off);
        start += 62;

        if (msgConnect.pwdFrom != null)
            System.arraycopy(msgConnect.pwdFrom, 0, buff, start, 16);
        start += 16;

        JniComunicationThread.Uint32ToNet(buff, start, msgConnect.fromlocalID);
        start += 4;

        JniComunicationThread.Uint32ToNet(buff, start, msgConnect.bindListLocalID);
        start += 4;

        JniComunicationThread.Uint32ToNet(buff, start, msgConnect.clientIDTo);
        start += 4;

        if (msgConnect.nameTo != null)
            System.arraycopy(msgConnect.nameTo, 0, buff, start, 32);
        start += 32;

        if (msgConnect.pwdTo != null)
            System.arraycopy(msgConnect.pwdTo, 0, buff, start, 16);
        start += 16;

        JniComunicationThread.Uint32ToNet(buff, start, msgConnect.sevClientID);
        start += 4;

        JniComunicationThread.Uint32ToNet(buff, start, msgConnect.clientLocalID);
        start += 4;

        // The two shorts fill the last four bytes of the body, from off + 146 to off + 149.
        JniComunicationThread.Uint16ToNet(buff, start, msgConnect.dbFlags);
        start += 2;

        JniComunicationThread.Uint16ToNet(buff, start, msgConnect.loopCount);
        start += 2;

        return start;
    }

}
