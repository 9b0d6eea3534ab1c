/*
 * Converts a 44-byte record between a buffer and this object: state, clientId, a 32-byte name and
 * a 4-byte cmd. sendMsgIrledSwitch places a NetMsgHead1 header at offset 0 and this record right
 * after it, then passes the whole buffer to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import static lg.cam.liaowang.JniComunicationThread.NetMsgHead1_Len;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgIrledSwitch
{
    public final static short MsgIrledSwitch_Len=44;

    public int state;
    public int clientId;
    public byte name[];
    public int cmd;

    public MsgIrledSwitch()
    {

    }

    public static int MsgIrledSwitchToHost(MsgIrledSwitch dev,byte[] buffer,int offset){
        int m=offset;
        dev.state= JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.clientId=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.name=new byte[32];
        System.arraycopy(buffer, m, dev.name, 0, dev.name.length);
        m+=32;
        dev.cmd=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;

        return m;
    }
    public static int FillMsgIrledSwitch(int state,int clientId,byte[] name,int cmd,byte[] buffer,int offset){
        int m=offset;
        JniComunicationThread.Uint32ToNet(buffer, m, state);
        m+=4;
        JniComunicationThread.Uint32ToNet(buffer, m, clientId);
        m+=4;
        // A null name writes nothing, a short name fills only its own length, and a longer name is
        // cut at 32 bytes. Because the offset always moves 32, cmd lands at offset+40.
        if(name!=null) {
            if(name.length>=32) {
                System.arraycopy(name, 0, buffer, m, 32);
            }
            else {
                System.arraycopy(name, 0, buffer, m, name.length);
            }
        }
        m+=32;
        JniComunicationThread.Uint32ToNet(buffer, m, cmd);
        m+=4;

        return m;
    }

    public static void sendMsgIrledSwitch(String name,int clientId,int cmd){
        // The header size comes from NetMsgHead1_Len rather than a literal, so the total length
        // and the body offset below stay in step.
        int len=NetMsgHead1_Len+ MsgIrledSwitch_Len;

        // An empty name only logs and sends nothing. A null name throws a NullPointerException
        // here, because isEmpty is called on it.
        if (name.isEmpty()) {
            Log.i("IrLed","name null");
            return;
        }

        byte[] buffer = new byte[len];


        NetMsgHead1.FillNetMsgHead1Net((short) (len),
                74, JniComunicationThread.GetSeq(), (short) 1,
                JniComunicationThread.Local_ID, JniComunicationThread.Local_ID,
                buffer, 0);
        // The body starts right after the header, with state 0 and the caller's clientId and cmd.
        // The name's default-charset bytes are cut at 32.
        MsgIrledSwitch.FillMsgIrledSwitch(0,clientId,name.getBytes(),cmd,buffer,NetMsgHead1_Len);

        CustomApplication.ActivityToJni(buffer, len);
    }
}
