/*
 * Decodes a 16-byte record read-only from a buffer: two 4-byte integers, two single signed bytes,
 * a 2-byte res and a 4-byte alive10Ms. MsgLiveToHost returns the offset just past it, which is
 * offset+16. This record has no writer.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgLive
{
    public final static short MsgLive_Len=16;

    public int flag;
    public int usrFlag;
    public byte batteryPer;
    public byte signalPer;
    public short res;
    public int alive10Ms;

    public MsgLive()
    {

    }

    public static int MsgLiveToHost(MsgLive dev,byte[] buffer,int offset){
        int m=offset;
        dev.flag= JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.usrFlag=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.batteryPer=buffer[m];
        m+=1;
        dev.signalPer=buffer[m];
        m+=1;
        dev.res=JniComunicationThread.NetToUint16(buffer,m);
        m+=2;
        dev.alive10Ms=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;

        return m;
    }
}
