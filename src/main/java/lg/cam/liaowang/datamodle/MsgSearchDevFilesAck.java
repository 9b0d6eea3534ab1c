/*
 * Encodes and decodes the 26-byte reply to a file search: state, three 32-bit times, pending, num
 * and searchType as 16-bit values, and a 32-bit index. The decoder fills an object, and the
 * encoder takes the values as separate parameters. Both use the same order and widths, so either
 * one's output can be read by the other.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgSearchDevFilesAck {//26
    public int			state;
    public int			startTime,
                endTime,
                toTime;				///<对应MsgSearchDevFiles 中的时间段，
    public short		pending;
    public short		num;
    public short		searchType;			///<与数据库中的已有文件记录求交运算
    public int			index;

    public static final   short MsgSearchDevFilesAck_Len=26;

    /**
     * Widths are 4+4+4+4+2+2+2+4 = 26, so the method returns pos+26.
     */
    public static int MsgSearchDevFilesAckToHost(MsgSearchDevFilesAck mMsgSearchDevFilesAck,byte[] data,int pos){
        mMsgSearchDevFilesAck.state=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFilesAck.startTime=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFilesAck.endTime=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFilesAck.toTime=JniComunicationThread.NetToUint32(data,pos);pos +=4;

        // The three 16-bit fields sit between toTime and index, and they must stay in this order
        // to match FillMsgSearchDevFilesAck.
        mMsgSearchDevFilesAck.pending=JniComunicationThread.NetToUint16(data,pos);pos +=2;
        mMsgSearchDevFilesAck.num=JniComunicationThread.NetToUint16(data,pos);pos +=2;

        mMsgSearchDevFilesAck.searchType=JniComunicationThread.NetToUint16(data,pos);pos +=2;
        mMsgSearchDevFilesAck.index=JniComunicationThread.NetToUint32(data,pos);pos +=4;

        return  pos;
    }

     /**
      * Writes at pos in network order and returns pos+26. The caller must supply a data array with
      * at least 26 bytes free from pos.
      */
     public static    int FillMsgSearchDevFilesAck(int state,
                                    int startTime,
                                    int endTime,
                                    int toTime,

                                    short pending,
                                    short num,
                                    short searchType,
                                    int index,

                                    byte[] data,
                                    int pos){

        JniComunicationThread. Uint32ToNet(data,pos,state);pos +=4;
        JniComunicationThread. Uint32ToNet(data,pos,startTime);pos +=4;
        JniComunicationThread. Uint32ToNet(data,pos,endTime);pos +=4;
        JniComunicationThread. Uint32ToNet(data,pos,toTime);pos +=4;

        JniComunicationThread. Uint16ToNet(data,pos,pending);pos +=2;
        JniComunicationThread. Uint16ToNet(data,pos,num);pos +=2;

        JniComunicationThread. Uint16ToNet(data,pos,searchType);pos +=2;
        JniComunicationThread. Uint32ToNet(data,pos,index);pos +=4;
        return  pos;
    }



}
