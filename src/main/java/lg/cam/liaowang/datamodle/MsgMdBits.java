/*
 * Encodes and decodes a 128-byte body of state, clientID, a 32-byte name, an 84-byte weekDayBits
 * block and an enable word, and sends set and query requests with it. state carries the direction:
 * the set request writes 1 with the caller's bits, and the query writes 0 with null bits and
 * enable 0. Each packet is 150 bytes, with a 22-byte NetMsgHead1 and the body at 22.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgMdBits {
    public int state;	//双向 0表示查询 1表示设置
    public int clientID;	// 用户id
    public byte[] name;
    public byte[]  weekDayBits = new byte[84];
    public int  en;	//1使能 0禁用

    /**
     * 4+4+32+84+4 = 128, and 22 + 128 = 150, the size both send methods allocate.
     */
    public  static final short MsgMdBits_Len = (4+4+32+84+4);				// 发送接口

    /**
     * name is reallocated, but weekDayBits is copied into the array the instance already holds, so
     * that array must be at least 84 bytes long. Returns pos + 128.
     */
    public static int MsgMdBitsToHost(MsgMdBits pMsgMdBits,byte[]buff, int pos ){

        pMsgMdBits.state = JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgMdBits.clientID=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgMdBits.name=new byte[32];
        System.arraycopy(buff, pos, pMsgMdBits.name, 0, 32);
        pos +=32;

        System.arraycopy(buff, pos, pMsgMdBits.weekDayBits, 0, 84);
        pos +=84;
        pMsgMdBits.en=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;


        return pos;
    }

    /**
     * A non-null weekDayBits is copied for exactly 84 bytes, so a shorter array throws. A null one
     * leaves the 84-byte slot untouched, which is zeros in a new buffer. name is cut to 32 bytes.
     */
    public static int FillMsgMdBits(int state ,int clientID,byte[] name,byte[] weekDayBits,int enable,byte[]buf,int pos ){
        JniComunicationThread.Uint32ToNet(buf,pos,state);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buf,pos,clientID);
        pos +=4;
        if(name != null) {
            if (name.length >= 32)
                System.arraycopy(name, 0, buf, pos, 32);
            else System.arraycopy(name, 0, buf, pos, name.length);
        }
        pos +=32;

        if(weekDayBits  != null) {
            System.arraycopy(weekDayBits, 0, buf, pos, 84);

        }
        pos +=84;
        JniComunicationThread.Uint32ToNet(buf,pos,enable);
        pos +=4;

        return pos;
    }

    /**
     * Returns -1 without sending when name is null; otherwise returns 0 after handing the packet
     * to ActivityToJni.
     */
    public static  int SendMsgSetMdBits(int clientId, byte[]name, byte[] weekDayBits, int enable){
        if( name == null)return -1;
        byte[] bytes = new byte[150];
        NetMsgHead1.FillNetMsgHead1Net((short) 150,301 ,
                JniComunicationThread.GetSeq(), (short)1, JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel
                ,JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                bytes,0);
        MsgMdBits.FillMsgMdBits(1,clientId,name, weekDayBits, enable,bytes,
                22);
        CustomApplication.ActivityToJni(bytes,bytes.length);
        return 0;
    }

    /**
     * Query form: the bits slot stays zero and enable is 0, so only clientId and name identify
     * what is asked for.
     */
    public static  int SendMsgGetMdBits(int clientId, byte[]name){
        if(  name == null)return -1;
        byte[] bytes = new byte[150];
        NetMsgHead1.FillNetMsgHead1Net((short) 150,302 ,
                JniComunicationThread.GetSeq(), (short)1, JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                bytes,0);
        MsgMdBits.FillMsgMdBits(0,clientId,name, null, 0,bytes,
                22);
        CustomApplication.ActivityToJni(bytes,bytes.length);
        return 0;
    }

}
