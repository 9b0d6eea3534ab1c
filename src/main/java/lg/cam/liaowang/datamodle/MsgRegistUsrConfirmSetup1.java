/*
 * Builds, encodes and decodes a 70-byte registration-confirm body: a 62-byte MsgToDnsSevHead
 * followed by two 32-bit network-order integers, confirmNum and confirmIndex. Each sender
 * allocates 92 bytes, writes the 22-byte NetMsgHead1 at offset 0 and this body at offset 22, then
 * passes the buffer to CustomApplication.ActivityToJni. The first step (type 243) carries only the
 * user name and password. The second step (type 244) sends an object the caller has already
 * filled.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgRegistUsrConfirmSetup1 {
    public MsgToDnsSevHead mMsgToDnsSevHead=new MsgToDnsSevHead();//62
    public int confirmNum;				///<域名服务器生成的确认码、
    public int confirmIndex;			///<对应的域名服务器中的索引
    public static final   short MsgRegistUsrConfirmSetup1_Len=70;//70

    /**
     * Decodes from pos and returns pos+70, so pos 22 yields 92. pos is advanced by a fixed 62
     * after the head decode because that call's return value is not used.
     */
    public static    int MsgRegistUsrConfirmSetup1ToHost(MsgRegistUsrConfirmSetup1 mMsgRegistUsrConfirmSetup1, byte[] data, int pos){
        MsgToDnsSevHead.MsgToDnsSevHeadToHost(mMsgRegistUsrConfirmSetup1.mMsgToDnsSevHead,data,pos);pos +=62;
        mMsgRegistUsrConfirmSetup1.confirmNum=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgRegistUsrConfirmSetup1.confirmIndex=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        return pos;
    }


    /**
     * Writes fields in the same order and widths that MsgRegistUsrConfirmSetup1ToHost reads them,
     * and returns pos+70.
     */
    public static    int FillMsgRegistUsrConfirmSetup1(MsgRegistUsrConfirmSetup1 mMsgRegistUsrConfirmSetup1, byte[] data, int pos){
        MsgToDnsSevHead.FillMsgToDnsSevHead(mMsgRegistUsrConfirmSetup1.mMsgToDnsSevHead,data,pos);pos +=62;
        JniComunicationThread.Uint32ToNet(data,pos,mMsgRegistUsrConfirmSetup1.confirmNum);pos +=4;
        JniComunicationThread.Uint32ToNet(data,pos,mMsgRegistUsrConfirmSetup1.confirmIndex);pos +=4;
        return pos;
    }


    //发送消息处理
    public static void sendMsgRegistUsrConfirmSetup1(byte[] usr, byte[] pwd){
        if(usr==null){
            return ;
        }



        // 70 + 22 = 92 bytes in all.
        byte[] buf=new byte[MsgRegistUsrConfirmSetup1_Len+22];//22为消息头长度

        JniComunicationThread.BytesMemSet(buf, (byte)0);

        NetMsgHead1.FillNetMsgHead1Net((short)(MsgRegistUsrConfirmSetup1_Len+22),
                243,
                JniComunicationThread.GetSeq(),(short) 0,JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                buf,0);

        MsgRegistUsrConfirmSetup1 msg=new MsgRegistUsrConfirmSetup1();

        // The user name goes into a 32-byte slot: a 10-byte name copies 10 bytes, and a 40-byte
        // name copies only its first 32.
        int len=32;
        if(msg.mMsgToDnsSevHead.mMsgComHead.name==null){
            msg.mMsgToDnsSevHead.mMsgComHead.name=new byte[32];
        }
        if(32> usr.length){
            len= usr.length;
        }
        System.arraycopy(usr,0,msg.mMsgToDnsSevHead.mMsgComHead.name,0,len);

        // The password slot is 16 bytes, so a longer password is cut to its first 16 bytes.
        len=16;
        if(msg.mMsgToDnsSevHead.pwd==null){
            msg.mMsgToDnsSevHead.pwd=new byte[16];
        }
        if(16> pwd.length){
            len= pwd.length;
        }
        System.arraycopy(pwd,0,msg.mMsgToDnsSevHead.pwd,0,len);


        // confirmNum and confirmIndex are never set here, so they go out as 0.
        FillMsgRegistUsrConfirmSetup1(msg, buf, 22);

        CustomApplication.ActivityToJni(buf, MsgRegistUsrConfirmSetup1_Len+22);
    }


    /**
     * Same 92-byte layout as step one but with type 244, and every field is sent exactly as it is
     * in msg. A null msg sends nothing.
     */
    public static void sendMsgRegistUsrConfirmSetup2(MsgRegistUsrConfirmSetup1 msg){

        if(msg==null){
            return ;
        }



        byte[] buf=new byte[MsgRegistUsrConfirmSetup1_Len+22];//22为消息头长度

        JniComunicationThread.BytesMemSet(buf, (byte)0);

        NetMsgHead1.FillNetMsgHead1Net((short)(MsgRegistUsrConfirmSetup1_Len+22),
                244,
                JniComunicationThread.GetSeq(),(short) 0,JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                buf,0);



        FillMsgRegistUsrConfirmSetup1(msg, buf, 22);

        CustomApplication.ActivityToJni(buf, MsgRegistUsrConfirmSetup1_Len+22);
    }



}
