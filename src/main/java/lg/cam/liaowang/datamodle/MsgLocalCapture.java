/*
 * Converts a 36-byte record between a buffer and this object: a 4-byte state and a 32-byte name.
 * sendMsgLocalCapture places a 22-byte NetMsgHead1 header ahead of the record and passes the
 * 58-byte buffer to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgLocalCapture
{
    public final static short MsgLocalCapture_Len=36;

    public int state;
    public byte name[];

    public MsgLocalCapture()
    {

    }

    public static int MsgLocalCaptureToHost(MsgLocalCapture dev,byte[] buffer,int offset){
        int m=offset;
        dev.state= JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.name=new byte[32];
        System.arraycopy(buffer, m, dev.name, 0, dev.name.length);
        m+=32;

        return m;
    }
    public static int FillMsgLocalCapture(int state,byte[] name,byte[] buffer,int offset){
        int m=offset;
        JniComunicationThread.Uint32ToNet(buffer, m, state);
        m+=4;
        // A null name writes nothing, and a short name fills only its own length. A long name is
        // cut at 32 bytes. The result is always offset+36.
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

    public static void sendMsgLocalCapture(byte[] name){
        int len=22+ MsgLocalCapture_Len;

        // Only null is rejected here. An empty array passes, and the packet is sent with an
        // all-zero name slot.
        if (name == null) {
            Log.i("tag","name null");
            return;
        }

        byte[] buffer = new byte[len];


        // The header carries the 58-byte total, message type 174 and a fresh sequence number. Both
        // id arguments are Local_ID combined with CustomApplication.activityMsgViewModel.
        NetMsgHead1.FillNetMsgHead1Net((short) (len),
                174, JniComunicationThread.GetSeq(), (short) 0,
                JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel,
                buffer, 0);
        // The body starts at offset 22 with state 0.
        MsgLocalCapture.FillMsgLocalCapture(0,name,buffer,22);

        CustomApplication.ActivityToJni(buffer, len);
    }
}
