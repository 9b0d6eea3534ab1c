/*
 * Converts one 38-byte bound-client record (32-bit ID, 32-byte name, 16-bit flags) between a
 * buffer and a ClientBindListInfoNode. The reader and the writer use the same order, and each
 * returns pos plus 38.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class ClientBindListInfoNode {
    public int clientID;
    public byte[] name = new byte[32];
    public short dbFlags;

    /**
     * 4 + 32 + 2 = 38.
     */
    public static final short ClientBindListInfoNode_Len = 34 + 4;
    public static int ClientBindListInfoNodeToHost(ClientBindListInfoNode pClinetBindListInfo, byte[] pBuf, int pos)
    {
        pClinetBindListInfo.clientID = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;

        // A node whose name array was set to null still gets a destination array before the copy.
        if (pClinetBindListInfo.name == null)
        {
            pClinetBindListInfo.name = new byte[32];
        }
        System.arraycopy(pBuf, pos, pClinetBindListInfo.name, 0, 32);
        pos += 32;

        pClinetBindListInfo.dbFlags = JniComunicationThread.NetToUint16(pBuf, pos);
        pos += 2;

        return pos;
    }

    public static int FillClientBindListInfoNode(ClientBindListInfoNode pClinetBindListInfo, byte[] pBuf, int pos)
    {
        JniComunicationThread.Uint32ToNet(pBuf, pos, pClinetBindListInfo.clientID);
        pos += 4;

        // With a null name, those 32 bytes keep whatever pBuf already held, but pos still
        // advances, so dbFlags lands at pos+36.
        if (pClinetBindListInfo.name != null)
        {
            System.arraycopy(pClinetBindListInfo.name, 0, pBuf, pos, 32);
        }
        pos += 32;

        JniComunicationThread.Uint16ToNet(pBuf, pos, pClinetBindListInfo.dbFlags);
        pos += 2;

        return pos;
    }
}
