/*
 * Converts a 152-byte record between a buffer and this object: state, clientId, a 32-byte name, a
 * 40-byte mac slot, a 40-byte id slot and a 32-byte aes slot. Two senders wrap this record in a
 * 22-byte NetMsgHead1 header and pass the 174-byte buffer to CustomApplication.ActivityToJni. One
 * sender fills in only the name. The other also sets mac, id and a nonzero state.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgGetProductionID
{
    public final static short MsgGetProductionID_Len=152;

    public int state;
    public int clientId;
    public byte name[];
    public byte mac[];
    public byte id[];
    public byte aes[];

    public MsgGetProductionID()
    {

    }

    public static int MsgGetProductionIDToHost(MsgGetProductionID dev,byte[] buffer,int offset){
        int m=offset;
        dev.state= JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.clientId=JniComunicationThread.NetToUint32(buffer,m);
        m+=4;
        dev.name=new byte[32];
        System.arraycopy(buffer, m, dev.name, 0, dev.name.length);
        m+=32;
        // The mac and id slots are 40 bytes wide and the name and aes slots are 32, giving
        // 4+4+32+40+40+32 = 152.
        dev.mac=new byte[40];
        System.arraycopy(buffer, m, dev.mac, 0, dev.mac.length);
        m+=40;
        dev.id=new byte[40];
        System.arraycopy(buffer, m, dev.id, 0, dev.id.length);
        m+=40;
        dev.aes=new byte[32];
        System.arraycopy(buffer, m, dev.aes, 0, dev.aes.length);
        m+=32;

        return m;
    }
    /**
     * Every array goes through the same rule. A null array is skipped, and a shorter one fills
     * only its own length. A longer one is cut to the slot width. Because the offset always
     * advances by the full width, the result is offset+152 whatever the inputs.
     */
    public static int FillMsgGetProductionID(int state,int clientId,byte[] name,byte[] mac,byte[] id,byte[] aes,byte[] buffer,int offset){
        int m=offset;
        JniComunicationThread.Uint32ToNet(buffer, m, state);
        m+=4;
        JniComunicationThread.Uint32ToNet(buffer, m, clientId);
        m+=4;
        if(name!=null) {
            if(name.length>=32) {
                System.arraycopy(name, 0, buffer, m, 32);
            }
            else {
                System.arraycopy(name, 0, buffer, m, name.length);
            }
        }
        m+=32;
        if(mac!=null) {
            if(mac.length>=40) {
                System.arraycopy(mac, 0, buffer, m, 40);
            }
            else {
                System.arraycopy(mac, 0, buffer, m, mac.length);
            }
        }
        m+=40;
        if(id!=null) {
            if(id.length>=40) {
                System.arraycopy(id, 0, buffer, m, 40);
            }
            else {
                System.arraycopy(id, 0, buffer, m, id.length);
            }
        }
        m+=40;
        if(aes!=null) {
            if(aes.length>=32) {
                System.arraycopy(aes, 0, buffer, m, 32);
            }
            else {
                System.arraycopy(aes, 0, buffer, m, aes.length);
            }
        }
        m+=32;

        return m;
    }

    public static void SendMsgNotifyGetProductionID(String name){

    }

    /**
     * Sends message type 251 with state and clientId set to 0 and only the name filled. The mac,
     * id and aes slots stay zero in the new buffer, and a null remoteId leaves the name slot zero
     * as well.
     */
    public static void SendMsgGetClientProductionID(String remoteId){
        int len = 22 + MsgGetProductionID.MsgGetProductionID_Len;

        byte[] buffer = new byte[len];

        NetMsgHead1.FillNetMsgHead1Net((short) len, 251,
                JniComunicationThread.GetSeq(), (short) 0, JniComunicationThread.Local_ID, JniComunicationThread.Local_ID,
                buffer, 0);

        byte name[]=null;
        if(remoteId!=null){
            // getBytes uses the platform default charset. If the encoding runs past 32 bytes, it
            // is cut at byte 32, even in the middle of a multi-byte character.
            name=remoteId.getBytes();
        }

        MsgGetProductionID.FillMsgGetProductionID(0,0, name,null,null,null,buffer, 22);
        CustomApplication.ActivityToJni(buffer, len);
    }

    /**
     * Sends message type 275 with state 0x83 and clientId 0. The name, mac and id are taken from
     * the strings' default-charset bytes, each trimmed to its slot width. A null string leaves its
     * slot zero, and the aes slot is always left zero.
     */
    public static void SendMsgForceBurnClientProductionID(String name,String sM,String sID) {
        int len = 22 + MsgGetProductionID.MsgGetProductionID_Len;

        byte[] buffer = new byte[len];

        NetMsgHead1.FillNetMsgHead1Net((short) len, 275,
                JniComunicationThread.GetSeq(), (short) 0, JniComunicationThread.Local_ID, JniComunicationThread.Local_ID,
                buffer, 0);

        byte nameb[] = null;
        if (name != null) {
            nameb = name.getBytes();
        }
        byte mac[] = null;
        if (sM != null) {
            mac = sM.getBytes();
        }
        byte id[] = null;
        if (sID != null) {
            id = sID.getBytes();
        }

        MsgGetProductionID.FillMsgGetProductionID(0x83, 0, nameb, mac, id, null, buffer, 22);
        CustomApplication.ActivityToJni(buffer, len);
    }

}
