/*
 * Reads and writes the 40-byte common head that the bind and client-bind messages embed at their
 * start: two 32-bit numbers in network order followed by a 32-byte name. Both methods return the
 * offset just past the head.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgComHead {
    final public static short MsgComHead_Len = 40;
    public int state;//sizeof(INT)
    public int clientId;//sizeof(INT)
    public byte name[];

    public MsgComHead() {
        name = new byte[32];
    }

    /*
    Reads the header fields from a network-order byte buffer.
*/
    public static int MsgComHeadToHost(MsgComHead msg, byte buff[], int off) {
        // Returns off + 40; a null name is replaced by a new 32-byte array before the copy, so
        // reading never fails on it.
        int start = off;

        msg.state = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        msg.clientId = JniComunicationThread.NetToUint32(buff, start);
        start += 4;

        if (msg.name == null) {
            msg.name = new byte[32];
        }

        System.arraycopy(buff, start, msg.name, 0, 32);
        start += 32;

        return start;
    }
    /**
     * 向bytes 数组填充 要发送的 数据，就是将struct 里面的数据拷贝到bytes
     */
    public static int FillMsgComHead(MsgComHead msg, byte buff[], int off) {
        int start = off;

        JniComunicationThread.Uint32ToNet(buff, start, msg.state);
        start += 4;

        JniComunicationThread.Uint32ToNet(buff, start, msg.clientId);
        start += 4;

        // A null name writes nothing and a shorter one writes only its own length, leaving the
        // rest of the 32-byte slot as it was; the offset still moves by the full 32.
        if (msg.name != null) {
            if (msg.name.length >= 32) {
                System.arraycopy(msg.name, 0, buff, start, 32);
            } else {
                System.arraycopy(msg.name, 0, buff, start, msg.name.length);
            }
        }
        start += 32;

        return start;
    }

}
