package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

/**
 * 6-byte body: 4-byte utcS, then 2-byte optionSeq. Only parsing is provided.
 */
public class MsgPlayFileToEnd {
	/**
	 * 网络传输数据
	 */
	public int  utcS;
	public short optionSeq; 
	
	/**
	 * 网络数据长度
	 */
	public final static short MsgPlayFileToEnd_Len = 6;
	
	/**
	 * @brief 把C属性内容保存到java中
	 * @param io
	 * 1、java属性
	 * @param dat
	 * 1、JNI的C属性
	 * @return  dat的新offset
	 */
	public static int MsgPlayFileToEndToHost(MsgPlayFileToEnd io, byte[] dat, int datOffset) {
		io.utcS = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.optionSeq = JniComunicationThread.NetToUint16(dat, datOffset); 
		datOffset+=2;
		return datOffset;
	}
}
