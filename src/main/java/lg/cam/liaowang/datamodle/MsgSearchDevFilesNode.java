/*
 * Encodes and decodes one 23-byte search result entry that describes a recorded file: start time,
 * duration, time-zone minutes, size or sequence number, media offset and file index, server IP,
 * and a one-byte video code type. The decoder fills an object, and the encoder takes separate
 * values. Both use the same field order.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgSearchDevFilesNode {
    public int		startTime;			///<开始时间,秒，从1970.1.1 0:0:0起
    public short   duation;			///<持续时间,秒,1~60*60;持续时间为0,表示该文件没有结束
    public short   zoneMin;			///<时区,分钟，为1970.1.1 0:0:0起的偏移
    public int    fileSizeKbOrMediaSeqs;	///<文件大小，视频流时为媒体流序列号
    public int		mediaFileOffset;	///<媒体数据开始时，对应16个字节的索引
    public short 	mediaFileIndex;		///<媒体数据对应的文件
    public int		sevIp;				///<服务器IP 0.0.0.0表示自身设备

    public byte videoCodeType ;

    public static final   short MsgSearchDevFilesNode_Len=23;




    /**
     * Widths are 4+2+2+4+4+2+4+1 = 23, so the method returns pos+23. Consecutive entries can be
     * read by feeding the returned pos back in.
     */
    public static int MsgSearchDevFilesNodeToHost(MsgSearchDevFilesNode mMsgSearchDevFilesNode,byte[] data,int pos){

        mMsgSearchDevFilesNode.startTime=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFilesNode.duation=JniComunicationThread.NetToUint16(data,pos);pos +=2;
        mMsgSearchDevFilesNode.zoneMin=JniComunicationThread.NetToUint16(data,pos);pos +=2;

        mMsgSearchDevFilesNode.fileSizeKbOrMediaSeqs=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFilesNode.mediaFileOffset=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSearchDevFilesNode.mediaFileIndex=JniComunicationThread.NetToUint16(data,pos);pos +=2;
        mMsgSearchDevFilesNode.sevIp=JniComunicationThread.NetToUint32(data,pos);pos +=4;

        // The last field is a single raw byte with no byte-order conversion.
        mMsgSearchDevFilesNode.videoCodeType=data[pos];pos +=1;

        return  pos;
    }


    /**
     * Mirrors MsgSearchDevFilesNodeToHost field by field and returns pos+23.
     */
    public static    int FillMsgSearchDevFilesNode(int startTime,
                                  short duation,
                                  short zoneMin,
                                  int fileSizeKbOrMediaSeqs,

                                  int mediaFileOffset,
                                  short mediaFileIndex,
                                  int sevIp,
                                  byte video_code_type,

                                  byte[] data,
                                  int pos){
        JniComunicationThread. Uint32ToNet(data,pos,startTime);pos +=4;
        JniComunicationThread. Uint16ToNet(data,pos,duation);pos +=2;
        JniComunicationThread. Uint16ToNet(data,pos,zoneMin);pos +=2;

        JniComunicationThread. Uint32ToNet(data,pos,fileSizeKbOrMediaSeqs);pos +=4;
        JniComunicationThread. Uint32ToNet(data,pos,mediaFileOffset);pos +=4;
        JniComunicationThread. Uint16ToNet(data,pos,mediaFileIndex);pos +=2;
        JniComunicationThread. Uint32ToNet(data,pos,sevIp);pos +=4;

        data[pos]=video_code_type;pos +=1;

        return  pos;
    }



 }
