/*
 * Converts a 58-byte record between a buffer and this object: state, clientId, a 32-byte name, ip,
 * a 2-byte port, then hardVer, softVer and fileLen as 4-byte integers. sendMsgGetOtaDataFileVer
 * fills a 22-byte NetMsgHead1 header and this record into one buffer, then passes the buffer to
 * CustomApplication.ActivityToJni. The reader decodes all eight fields. The writer takes only the
 * first six.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgGetOtaDataFileVer
{
    public final static short MsgGetOtaDataFileVer_Len=58;

    public int state;
    public int clientId;
    public byte name[];
    public int sevIp;
    public int sevPort;
    public int hardVer;
    public int softVer;
    public int fileLen;

    public MsgGetOtaDataFileVer()
    {

    }

    public static int MsgGetOtaDataFileVerToHost(MsgGetOtaDataFileVer dev,byte[] buffer,int offset){
        int m=offset;
        dev.state= JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.clientId=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.name=new byte[32];
        System.arraycopy(buffer, m, dev.name, 0, dev.name.length);
        m+=32;
        dev.sevIp=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        // The port uses only 2 bytes on the wire even though the field is an int. This is how the
        // layout adds up to 4+4+32+4+2+4+4+4 = 58.
        dev.sevPort=JniComunicationThread.NetToUint16(buffer,m);
        m+=2;
        dev.hardVer=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.softVer=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.fileLen=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;

        return m;
    }
    //state clientId 填0
    public static int FillMsgGetOtaDataFileVer(int state,int clientId,byte[] name,int sevIp,short sevPort,int hardVer,byte[] buffer,int offset){
        int m=offset;
        JniComunicationThread.Uint32ToNet(buffer, m, state);
        m+=4;
        JniComunicationThread.Uint32ToNet(buffer, m, clientId);
        m+=4;
        // A null name writes nothing, a short name fills only its own length, and a long name is
        // cut at 32 bytes. The offset advances 32 either way, so sevIp always lands at offset+40.
        if(name!=null) {
            if(name.length>=32) {
                System.arraycopy(name, 0, buffer, m, 32);
            }
            else {
                System.arraycopy(name, 0, buffer, m, name.length);
            }
        }
        m+=32;
        JniComunicationThread.Uint32ToNet(buffer, m, sevIp);
        m+=4;
        JniComunicationThread.Uint16ToNet(buffer, m, sevPort);
        m+=2;
        JniComunicationThread.Uint32ToNet(buffer, m, hardVer);
        m+=4;
        // softVer and fileLen are left unwritten
        m+=4;
        m+=4;

        // The returned offset is offset+58 even though the last 8 bytes were skipped. In the fresh
        // array built by the sender, those bytes stay zero.
        return m;
    }


    public static void sendMsgGetOtaDataFileVer(byte[] name,int hardVer,int ip) {
        Log.i("MsgGetOtaDataFileVer","name="+name+" hardVer="+hardVer+" sevIp="+ip);
        // 22-byte header plus the 58-byte body gives 80 bytes.
        int len = 22 + MsgGetOtaDataFileVer_Len;

        byte[] buffer = new byte[len];

        // The header carries the 80-byte total, message type 293 and a fresh sequence number.
        // Local_ID is used as both id arguments.
        NetMsgHead1.FillNetMsgHead1Net((short) (len),
                293, JniComunicationThread.GetSeq(), (short) 0,
                JniComunicationThread.Local_ID, JniComunicationThread.Local_ID,
                buffer, 0);

        // The port comes from the constant UDP_OTA_SEV_PORT rather than from a parameter. The ip
        // argument fills the sevIp slot.
        MsgGetOtaDataFileVer.FillMsgGetOtaDataFileVer(0,0,name,ip,JniComunicationThread.UDP_OTA_SEV_PORT,hardVer,buffer,22);

        CustomApplication.ActivityToJni(buffer, len);
    }

}
