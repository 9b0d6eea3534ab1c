/*
 * Encodes and decodes a 62-byte month query for recorded files: state, clientId, a 32-byte name,
 * year, month, a day bitmask, a 16-bit search type, sevNum and mngSevIp.
 * sendMsgSearchDevFileMonDayBits fills a request object and writes it after a 22-byte type-11
 * header, giving an 84-byte buffer for CustomApplication.ActivityToJni.
 * MsgSearchDevFileMonDayBitsToHost reads the same layout back into an object.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgSearchDevFileMonDayBits {//62

    public int state;
    public int clientId;
    public byte[] name ;
    public int searchYear,
            searchMonth;
    public int dayBits;				///<当月的有哪几天有录像文件，低15位bit对应0~14日，1表示有
    public short searchType;			///<与数据库中的已有文件记录求交运算
    public int		sevNum;
    public int		mngSevIp;			///<当前管理服务器的IP MsgComSetzhDevSev1 中第一个有效的IP,这里用的是主机序

    public static final   short MsgSearchDevFileMonDayBits_Len=62;


    /**
     * Field widths are 4+4+32+4+4+4+2+4+4 = 62, so the method returns pos+62. It always replaces
     * name with a fresh 32-byte copy of the input.
     */
    public static int MsgSearchDevFileMonDayBitsToHost(MsgSearchDevFileMonDayBits mMsgSearchDevFileMonDayBits,byte[] data,int pos){

        mMsgSearchDevFileMonDayBits.state=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFileMonDayBits.clientId=JniComunicationThread.NetToUint32(data,pos);pos +=4;

        mMsgSearchDevFileMonDayBits.name =new byte[32];
        System.arraycopy(data,pos,mMsgSearchDevFileMonDayBits.name,0,32);
        pos +=32;
        mMsgSearchDevFileMonDayBits.searchYear=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFileMonDayBits.searchMonth=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFileMonDayBits.dayBits=JniComunicationThread.NetToUint32(data,pos);pos +=4;

        mMsgSearchDevFileMonDayBits.searchType=JniComunicationThread.NetToUint16(data,pos);pos +=2;
        mMsgSearchDevFileMonDayBits.sevNum=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFileMonDayBits.mngSevIp=JniComunicationThread.NetToUint32(data,pos);pos +=4;

        return  pos;
    }

    /**
     * A null name leaves its 32 bytes in data unchanged, but pos still moves past them so the
     * later fields keep their offsets. searchType is the only 16-bit field.
     */
    public static int FillMsgSearchDevFileMonDayBits(MsgSearchDevFileMonDayBits mMsgSearchDevFileMonDayBits,byte[] data,int pos){
        JniComunicationThread. Uint32ToNet(data,pos,mMsgSearchDevFileMonDayBits.state);pos +=4;
        JniComunicationThread. Uint32ToNet(data,pos,mMsgSearchDevFileMonDayBits.clientId);pos +=4;

        if( mMsgSearchDevFileMonDayBits.name !=null){
            System.arraycopy(mMsgSearchDevFileMonDayBits.name,0,data,pos,32);
        }
        pos +=32;
        JniComunicationThread. Uint32ToNet(data,pos,mMsgSearchDevFileMonDayBits.searchYear);pos +=4;
        JniComunicationThread. Uint32ToNet(data,pos,mMsgSearchDevFileMonDayBits.searchMonth);pos +=4;
        JniComunicationThread. Uint32ToNet(data,pos,mMsgSearchDevFileMonDayBits.dayBits);pos +=4;

        JniComunicationThread. Uint16ToNet(data,pos,mMsgSearchDevFileMonDayBits.searchType);pos +=2;
        JniComunicationThread. Uint32ToNet(data,pos,mMsgSearchDevFileMonDayBits.sevNum);pos +=4;
        JniComunicationThread. Uint32ToNet(data,pos,mMsgSearchDevFileMonDayBits.mngSevIp);pos +=4;

        return  pos;
    }

    /**
     * A null name sends nothing. The request is 62 + 22 = 84 bytes.
     */
    public static void sendMsgSearchDevFileMonDayBits(byte[] name,int clientId,int searchYear,int searchMonth,short searchType ){
        if(name==null){
            return;
        }
        byte[] buf=new byte[MsgSearchDevFileMonDayBits_Len+ 22];//22为消息头长度
        ////发送消息处理
        JniComunicationThread.BytesMemSet(buf, (byte)0);
        int len=MsgSearchDevFileMonDayBits_Len+ 22;
        NetMsgHead1.FillNetMsgHead1Net((short)len,//消息长度
                11,JniComunicationThread.GetSeq(),(short) 0,JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                buf,0);
        MsgSearchDevFileMonDayBits  mMsgSearchDevFileMonDayBits=new MsgSearchDevFileMonDayBits();
        mMsgSearchDevFileMonDayBits.state=0;
        mMsgSearchDevFileMonDayBits.clientId=clientId;
        // name is copied into a zeroed 32-byte array. A 5-byte name becomes 5 bytes followed by 27
        // zero bytes, and a 40-byte name is cut to its first 32 bytes.
        if(name!=null){
            mMsgSearchDevFileMonDayBits.name=new byte[32];
            if(name.length>32){
                System.arraycopy(name,0,mMsgSearchDevFileMonDayBits.name,0,32);
            }else{
                System.arraycopy(name,0,mMsgSearchDevFileMonDayBits.name,0,name.length);
            }
        }
        mMsgSearchDevFileMonDayBits.searchYear=searchYear;
        mMsgSearchDevFileMonDayBits.searchMonth=searchMonth;
        // The request sends dayBits as 0. sevNum and mngSevIp are never set, so they go out as 0.
        mMsgSearchDevFileMonDayBits.dayBits=0;
        mMsgSearchDevFileMonDayBits.searchType=searchType;
        Log.i("sendMsgSearchDevFileMonDayBits","searchYear="+mMsgSearchDevFileMonDayBits.searchYear+" searchMonth="+mMsgSearchDevFileMonDayBits.searchMonth+" searchType="+mMsgSearchDevFileMonDayBits.searchType);


        // The body starts right after the 22-byte header.
        FillMsgSearchDevFileMonDayBits(mMsgSearchDevFileMonDayBits,buf,22);

        CustomApplication.ActivityToJni(buf,len);


    }

}
