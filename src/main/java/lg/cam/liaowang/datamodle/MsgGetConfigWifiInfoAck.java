/*
 * Converts a 6-byte record, a 4-byte state followed by a 2-byte count, between a buffer and this
 * object. The reader and the writer both return the offset just past the record, which is
 * offset+6.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgGetConfigWifiInfoAck
{
    public final static short MsgGetConfigWifiInfoAck_Len=6;

    public int state;
    public short num;

    public MsgGetConfigWifiInfoAck()
    {

    }

    public static int MsgGetConfigWifiInfoAckToHost(MsgGetConfigWifiInfoAck dev,byte[] buffer,int offset){
        int m=offset;
        dev.state= JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.num=JniComunicationThread.NetToUint16(buffer,m);
        m+=2;

        return m;
    }
    public static int FillMsgGetConfigWifiInfoAck(int state,short num,byte[] buffer,int offset){
        int m=offset;
        JniComunicationThread.Uint32ToNet(buffer, m, state);
        m+=4;
        JniComunicationThread.Uint16ToNet(buffer, m, num);
        m+=2;

        return m;
    }
}
