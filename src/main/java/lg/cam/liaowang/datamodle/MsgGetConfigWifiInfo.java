/*
 * Converts a 40-byte record between a byte buffer and this object: a 4-byte state, a 4-byte
 * clientId, then a 32-byte name slot. MsgGetConfigWifiInfoToHost reads it and
 * FillMsgGetConfigWifiInfo writes it, and each returns the offset just past the record so the
 * caller can go on from there.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgGetConfigWifiInfo
{
    public final static short MsgGetConfigWifiInfo_Len=40;

    public int state;
    public int clientId;
    public byte name[];

    public MsgGetConfigWifiInfo()
    {

    }

    public static int MsgGetConfigWifiInfoToHost(MsgGetConfigWifiInfo dev,byte[] buffer,int offset){
        int m=offset;
        dev.state= JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.clientId=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.name=new byte[32];
        System.arraycopy(buffer, m, dev.name, 0, dev.name.length);
        m+=32;

        return m;
    }
    public static int FillMsgGetConfigWifiInfo(int state,int clientId,byte[] name,byte[] buffer,int offset){
        int m=offset;
        JniComunicationThread.Uint32ToNet(buffer, m, state);
        m+=4;
        JniComunicationThread.Uint32ToNet(buffer, m, clientId);
        m+=4;
        // A null name writes nothing, and a shorter name fills only its own length. In both cases
        // the rest of the slot keeps what the buffer already held. A longer name is cut at 32
        // bytes. The offset still advances the full 32, so the result is always offset+40.
        if(name!=null) {
            if(name.length>=32) {
                System.arraycopy(name, 0, buffer, m, 32);
            }
            else {
                System.arraycopy(name, 0, buffer, m, name.length);
            }
        }
        m+=32;

        return m;
    }
}
