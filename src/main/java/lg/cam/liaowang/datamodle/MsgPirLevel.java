/*
 * Encodes and decodes a 42-byte PIR setting body (state, clientID, 32-byte name, then single
 * pirLevel and pirEnable bytes) and sends set or query requests built from it. Each send fills a
 * 64-byte buffer with a 22-byte NetMsgHead1 and the body at 22 (22 + 42 = 64) and passes it to
 * ActivityToJni. state is 1 for a set and 0 for a query.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgPirLevel {

    public int state;	//双向 0表示查询 1表示设置
    public int clientID;	// 用户id
    public byte[] name;
    public byte pirLevel;/*pir级别 0：关闭联动 1：安全级别高 2：安全级别中 3：安全级别低)*/
    public byte pirEnable;/*使能联动*/


    public  static final short MsgPirLevel_Len = (4+4+32+1+1);				// 发送接口

    /**
     * name is reallocated. The two trailing bytes are read with post-increment, so pos ends at pos
     * + 42.
     */
    public static int MsgPirLevelToHost(MsgPirLevel pMsgPirLevelp,byte[]buff, int pos ){

        pMsgPirLevelp.state = JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgPirLevelp.clientID=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgPirLevelp.name=new byte[32];
        System.arraycopy(buff, pos, pMsgPirLevelp.name, 0, 32);
        pos +=32;
        pMsgPirLevelp.pirLevel = buff[pos++];
        pMsgPirLevelp.pirEnable = buff[pos++];
        return pos;
    }

    /**
     * Writes the two flag bytes directly after the 32-byte name slot. name is cut to 32 bytes, and
     * a null name leaves the slot as zeros in a new buffer. Returns pos + 42.
     */
    public static int FillMsgPirLevel(int state ,int clientID,byte[] name,byte pirLevel,byte pirEnable,byte[]buf,int pos ){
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
        buf[pos++] = pirLevel;
        buf[pos++] = pirEnable;

        return pos;
    }

    /**
     * Unlike MsgMdBits there is no null check on name, so a null name goes out as a zero-filled
     * slot. Always returns 0.
     */
    public static int SendMsgSetPirLevel(int clientId,byte[]name,byte pirLevel,byte pirEnable){
        byte[] bytes = new byte[64];
        NetMsgHead1.FillNetMsgHead1Net((short) 64,299 ,
                JniComunicationThread.GetSeq(), (short)1, JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel
                ,JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                bytes,0);
        MsgPirLevel.FillMsgPirLevel(1,clientId,name,pirLevel,pirEnable,bytes,22);
        CustomApplication.ActivityToJni(bytes,64);
        return 0;
    }

    /**
     * Query form: pirLevel and pirEnable are sent as 0, and only clientId and name carry meaning.
     */
    public static int SendMsgGetPirLevel(int clientId,byte[]name){
        byte[] bytes = new byte[64];
        NetMsgHead1.FillNetMsgHead1Net((short) 64,300 ,
                JniComunicationThread.GetSeq(), (short)1, JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel
                ,JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                bytes,0);
        MsgPirLevel.FillMsgPirLevel(0,clientId,name,(byte) 0,(byte)0,bytes,22);
        CustomApplication.ActivityToJni(bytes,64);
        return 0;
    }


}
