/*
 * Holds a play-to-time message and reads it in one pass: a 4-byte start time, a 4-byte millisecond
 * target and a 2-byte zone value, 10 bytes in all, returning the offset after them.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgPlayFileToTime {
	public int  fileStartUtcS; /*该文件对应的起始时间，为了可以复用该消息，该时间与文件的时间戳对应，所以该值永远不变，刚开始时设置好值*/
	public int toMs;
	public short zoneMin;
	
	/**
	 * @brief 把C属性内容保存到java中
	 * @param io
	 * 1、java属性
	 * @param dat
	 * 1、JNI的C属性
	 * @return  dat的新offset
	 */
	public static int MsgPlayFileToTimeToHost(MsgPlayFileToTime io, byte[] dat, int datOffset) {
		io.fileStartUtcS = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.toMs = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.zoneMin = JniComunicationThread.NetToUint16(dat, datOffset); 
		datOffset+=2;
		return datOffset;
	}
}
