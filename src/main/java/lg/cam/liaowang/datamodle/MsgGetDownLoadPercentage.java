/*
 * Converts a 36-byte record between a buffer and this object. Unlike its sibling records, the
 * record starts with the 32-byte name slot, and the 4-byte num comes after it, at offset+32.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgGetDownLoadPercentage
{
    public final static short MsgGetDownLoadPercentage_Len=36;

    public byte name[];
    public int num;


    public MsgGetDownLoadPercentage()
    {

    }

    public static int MsgGetDownLoadPercentageToHost(MsgGetDownLoadPercentage dev,byte[] buffer,int offset){
        int m=offset;
        dev.name=new byte[32];
        System.arraycopy(buffer, m, dev.name, 0, dev.name.length);
        m+=32;
        dev.num=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;

        return m;
    }
    public static int FillMsgGetDownLoadPercentage(byte[] name,int num,byte[] buffer,int offset){
        int m=offset;

        // A null name leaves the slot untouched, and a short name fills only its own length. A
        // name over 32 bytes is truncated. In every case num still lands at offset+32.
        if(name!=null) {
            if(name.length>=32) {
                System.arraycopy(name, 0, buffer, m, 32);
            }
            else {
                System.arraycopy(name, 0, buffer, m, name.length);
            }
        }
        m+=32;

        JniComunicationThread.Uint32ToNet(buffer, m, num);
        m+=4;

        return m;
    }
}
