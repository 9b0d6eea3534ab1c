/*
 * Holds a local-file playback control record of MsgPlayLocalFileControl_Len (212) bytes: a 4-byte
 * state, a 200-byte file name slot, a 4-byte start time and two 2-byte fields.
 * MsgPlayLocalFileControlToHost reads the record into an instance. FillMsgPlayLocalFileControl
 * writes it from separate arguments in the same order, and each method returns the offset after
 * the record.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgPlayLocalFileControl {
	public int state;   //----1播放，2停止
    public byte[] fileName;//文件名字
    /**
     * For example, fileStartUtcS 1000 with timeOffS 30 gives a real start of 1030 seconds.
     */
    public int fileStartUtcS;   //文件的真实起始时间UTC,文件真实起始时间=fileStartUtcS+timeOffs
    public short timeOffS;   //到文件起始的偏移量秒
    public short zoneMin; 
	/**
	 * 网络数据长度
	 */
	public final static short MsgPlayLocalFileControl_Len = 212;
	
	/**
	 * @brief 把C属性内容保存到java中
	 * @param io
	 * 1、java属性
	 * @param dat
	 * 1、JNI的C属性
	 * @return  dat的新offset
	 */
	public static int MsgPlayLocalFileControlToHost(MsgPlayLocalFileControl io, byte[] dat, int datOffset) {
		io.state = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4; 
 
		io.fileName=new byte[200];
		System.arraycopy(dat, datOffset, io.fileName, 0, 200);
		datOffset+=200; 
		io.fileStartUtcS = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.timeOffS = JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2;  
		io.zoneMin = JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2;  
		
		return datOffset;
	}
	
	/**
	 * @brief 把java属性内容保存到C中
	 * @param oi
	 * 1、JNI的C属性
	 * @return  oi的新offset
	 */
	public static int FillMsgPlayLocalFileControl(int state,  
            byte[] fileName,	//文件名字
            int fileStartUtcS, 	//文件的真实起始时间UTC,文件真实起始时间=fileStartUtcS+timeOffs
            short timeOffS,   	//到文件起始的偏移量秒
            short zoneMin, 		//当地时区
            byte[] oi, int oiOffset) {
		JniComunicationThread.Uint32ToNet(oi,oiOffset,state);
		oiOffset+=4; 
		// A null fileName leaves the 200-byte slot untouched, and a longer name is cut at 200. The
		// offset still moves by 200, so the time fields stay at fixed positions.
		if(fileName!=null) {
			if(fileName.length>=200) {
				System.arraycopy(fileName,0,oi,oiOffset,200);
			}
			else {
				System.arraycopy(fileName,0,oi,oiOffset,fileName.length);
			}
		}
		oiOffset+=200;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,fileStartUtcS);
		oiOffset+=4;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,timeOffS);oiOffset+=2;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,zoneMin);oiOffset+=2;
		return oiOffset;
	}
}
