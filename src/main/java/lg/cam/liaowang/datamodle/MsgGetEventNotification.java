/*
 * Carries a 58-byte body made of a 40-byte MsgComHead followed by four 4-byte integers and a
 * 2-byte port. The ToHost and Fill methods mirror each other field by field.
 * sendMsgGetEventNotification builds an 80-byte packet: it writes a 22-byte NetMsgHead1 header at
 * offset 0 and this body at offset 22, then passes the buffer to CustomApplication.ActivityToJni.
 * The sender either reuses a caller-supplied instance or builds one from a name and a clientId.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgGetEventNotification
{
    public final static short MsgGetEventNotification_Len=58;
    public MsgComHead mMsgComHead;

    public int eventNum;
    public int nextFileIndex;
    public int nextFileOffset;
    public int sevIp;
    public short sevPort;

    public MsgGetEventNotification()
    {
        mMsgComHead=new MsgComHead();
    }

    public static int MsgGetEventNotificationToHost(MsgGetEventNotification dev,byte[] buffer,int offset){
        int m=offset;
        // The header's own return value is not used. The fixed 40-byte step is what places
        // eventNum at offset+40, and the 58-byte length only holds if MsgComHead occupies exactly
        // 40 bytes.
        MsgComHead.MsgComHeadToHost(dev.mMsgComHead,buffer,m);
        m+=40;
        dev.eventNum=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.nextFileIndex=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.nextFileOffset=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.sevIp=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.sevPort=JniComunicationThread.NetToUint16(buffer,m);
        m+=2;

        return m;
    }
    public static int FillMsgGetEventNotification(MsgGetEventNotification dev,byte[] buffer,int offset){
        int m=offset;
        MsgComHead.FillMsgComHead(dev.mMsgComHead,buffer,m);
        m+=40;
        JniComunicationThread.Uint32ToNet(buffer, m, dev.eventNum);
        m+=4;
        JniComunicationThread.Uint32ToNet(buffer, m, dev.nextFileIndex);
        m+=4;
        JniComunicationThread.Uint32ToNet(buffer, m, dev.nextFileOffset);
        m+=4;
        JniComunicationThread.Uint32ToNet(buffer, m, dev.sevIp);
        m+=4;
        JniComunicationThread.Uint16ToNet(buffer, m, dev.sevPort);
        m+=2;

        return m;
    }

    public static void sendMsgGetEventNotification(byte[] name, int clientId,MsgGetEventNotification dev) {
        // The method returns only when both inputs are null. If dev is given, name and clientId
        // are ignored. If dev is null, name is non-null from this point on, which the copy below
        // relies on.
        if (dev==null && name==null) return;

        // The 22-byte header plus the 58-byte body gives 80 bytes. This total is used for both the
        // header's length field and the size of the handoff.
        int len = 22 + MsgGetEventNotification_Len;

        byte[] buffer = new byte[len];

        // The header carries the 80-byte total, message type 122 and a fresh sequence number from
        // GetSeq. Both id arguments are Local_ID combined with
        // CustomApplication.activityMsgViewModel.
        NetMsgHead1.FillNetMsgHead1Net((short) (len),
                122, JniComunicationThread.GetSeq(), (short) 0,
                JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel,
                buffer, 0);
        // The fallback instance gets only the clientId and up to 32 name bytes. Its other fields
        // keep Java's default of zero.
        if(dev==null) {
            dev = new MsgGetEventNotification();

            dev.mMsgComHead.clientId = clientId;

            if (name.length >= 32) {
                System.arraycopy(name, 0, dev.mMsgComHead.name, 0, 32);
            } else {
                System.arraycopy(name, 0, dev.mMsgComHead.name, 0, name.length);
            }
        }

        // The state is forced to 0x103 on every send. This overwrites the value in a
        // caller-supplied dev, so the caller's object is changed as well.
        dev.mMsgComHead.state = 0x103;
        FillMsgGetEventNotification(dev,buffer,22);

        CustomApplication.ActivityToJni(buffer, len);
    }

}
