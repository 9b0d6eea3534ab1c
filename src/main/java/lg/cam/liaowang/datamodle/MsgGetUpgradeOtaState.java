/*
 * Converts a 52-byte record between a buffer and this object: state, clientId, a 32-byte name, a
 * 4-byte ip, a 2-byte port, a 4-byte diffMs, then two single bytes. sendMsgGetUpgradeOtaState
 * writes a 22-byte NetMsgHead1 header, fills this record after it and passes the 74-byte buffer to
 * CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgGetUpgradeOtaState
{
    public final static short MsgGetUpgradeOtaState_Len=52;

    public int state;
    public int clientId;
    public byte name[];
    public int sevIp;
    public short sevPort;
    public int diffMs;
    public byte downState;
    public byte downPer;

    public MsgGetUpgradeOtaState()
    {

    }

    public static int MsgGetUpgradeOtaStateToHost(MsgGetUpgradeOtaState dev,byte[] buffer,int offset){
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
        dev.sevPort=JniComunicationThread.NetToUint16(buffer,m);
        m+=2;
        dev.diffMs=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        // The two trailing fields are copied as raw single bytes with no conversion. Because Java
        // bytes are signed, a wire value above 127, such as 200, reads as -56 unless masked with
        // 0xFF.
        dev.downState=buffer[m];
        m+=1;
        dev.downPer=buffer[m];
        m+=1;

        return m;
    }
    //state clientId 填0
    public static int FillMsgGetUpgradeOtaState(int state,int clientId,byte[] name,int sevIp,short sevPort,int diffMs,byte downState,byte downPer,byte[] buffer,int offset){
        int m=offset;
        JniComunicationThread.Uint32ToNet(buffer, m, state);
        m+=4;
        JniComunicationThread.Uint32ToNet(buffer, m, clientId);
        m+=4;
        // A null name writes nothing, a short name fills only its own length, and a longer name is
        // cut at 32 bytes. The offset still moves 32, so the result is offset+52.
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
        JniComunicationThread.Uint32ToNet(buffer, m, diffMs);
        m+=4;
        buffer[m]=downState;
        m+=1;
        buffer[m]=downPer;
        m+=1;

        return m;
    }

    public static void sendMsgGetUpgradeOtaState(int clientId,byte[] name,int sevIp) {
        Log.i("MsgGetUpgradeOtaState","name="+name);
        // The 22-byte header plus the 52-byte body gives 74 bytes.
        int len = 22 + MsgGetUpgradeOtaState_Len;

        byte[] buffer = new byte[len];

        // The header carries the 74-byte total, message type 294 and a fresh sequence number from
        // GetSeq, with Local_ID as both ids.
        NetMsgHead1.FillNetMsgHead1Net((short) (len),
                294, JniComunicationThread.GetSeq(), (short) 0,
                JniComunicationThread.Local_ID, JniComunicationThread.Local_ID,
                buffer, 0);

        // The body is written with state and clientId 0, the constant UDP_OTA_SEV_PORT as the
        // port, and diffMs, downState and downPer all 0.
        MsgGetUpgradeOtaState.FillMsgGetUpgradeOtaState(0,0,name,sevIp,JniComunicationThread.UDP_OTA_SEV_PORT,0,(byte)0,(byte)0,buffer,22);

        CustomApplication.ActivityToJni(buffer, len);
    }
}
