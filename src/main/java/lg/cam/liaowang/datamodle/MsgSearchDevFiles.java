/*
 * Encodes and decodes a 54-byte file-search request: state, clientID, a 32-byte name, a start and
 * end time, a 16-bit search type and a result index. sendMsgSearchDevFiles writes a type-15 header
 * at offset 0 using the caller's seq, then writes the body at offset 22 and hands the 76-byte
 * buffer to CustomApplication.ActivityToJni. MsgSearchDevFilesToHost reads the same body back into
 * an object.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgSearchDevFiles {

    public int state;
    public int clientID;
    public byte[] name ;				///<32字节
    public int startTime,
            endTime;
    public short searchType;			///<与数据库中的已有文件记录求交运算
    public int	index;				///<一次搜索中的指定结果索引，表示该次搜索结果的第几个

    public static final   short MsgSearchDevFiles_Len=54;

    /**
     * Widths are 4+4+32+4+4+2+4 = 54, so the method returns pos+54. name is always a new 32-byte
     * copy of the input.
     */
    public static int MsgSearchDevFilesToHost(MsgSearchDevFiles mMsgSearchDevFiles,byte[] data,int pos){

        mMsgSearchDevFiles.state=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFiles.clientID=JniComunicationThread.NetToUint32(data,pos);pos +=4;

        mMsgSearchDevFiles.name =new byte[32];
        System.arraycopy(data,pos,mMsgSearchDevFiles.name,0,32);
        pos +=32;
        mMsgSearchDevFiles.startTime=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFiles.endTime=JniComunicationThread.NetToUint32(data,pos);pos +=4;

        mMsgSearchDevFiles.searchType=JniComunicationThread.NetToUint16(data,pos);pos +=2;
        mMsgSearchDevFiles.index=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        return  pos;
     }

    /**
     * bfdata is the destination. A name of 32 bytes or more is cut to 32. A
     * shorter or null name leaves the rest of the 32-byte slot unwritten.
     */
    public static int FillMsgSearchDevFiles(int state,
                                     int clientID,
                                     byte[] name,
                                     int startTime,
                                     int endTime,
                                     short searchType,
                                     int	index,
                                     byte[] bfdata,
                                     int pos){
        JniComunicationThread. Uint32ToNet(bfdata,pos,state);pos +=4;
        JniComunicationThread. Uint32ToNet(bfdata,pos,clientID);pos +=4;

        if( name !=null){

            if(name.length>=32){
                System.arraycopy(name,0,bfdata,pos,32);
            }else{
                System.arraycopy(name,0,bfdata,pos,name.length);
            }

        }
        pos +=32;
        JniComunicationThread. Uint32ToNet(bfdata,pos,startTime);pos +=4;
        JniComunicationThread. Uint32ToNet(bfdata,pos,endTime);pos +=4;

        JniComunicationThread. Uint16ToNet(bfdata,pos,searchType);pos +=2;
        JniComunicationThread. Uint32ToNet(bfdata,pos,index);pos +=4;
        return  pos;
    }


    /**
     * Sends a 76-byte (22+54) message of type 15. seq takes the place of GetSeq() in the
     * header. A null name sends nothing.
     */
    public static void sendMsgSearchDevFiles(byte[] name,int clientID,int startTime,int endTime,short searchType,int	index,  short seq){
        if(name==null){
            return;
        }
        // A new Java array starts as all zeros, so name bytes that are not written stay zero.
        byte[] buf=new byte[MsgSearchDevFiles_Len+ 22];//22为消息头长度

        // The header's fourth argument is 1 only when searchType is 1, and 0 for every other
        // value.
        byte localresponse=0;
        if(searchType==1){
            localresponse=1;
        }

        ////发送消息处理，seq 作为消息序号
        NetMsgHead1.FillNetMsgHead1Net((short)(MsgSearchDevFiles_Len+ 22),//消息长度
                15,
                seq,
                (short) localresponse,JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                buf,0);

        // state is always sent as 0.
        FillMsgSearchDevFiles(0,clientID,name,startTime,endTime,searchType,index,buf, 22);

        CustomApplication.ActivityToJni(buf,MsgSearchDevFiles_Len+ 22);
    }

}
