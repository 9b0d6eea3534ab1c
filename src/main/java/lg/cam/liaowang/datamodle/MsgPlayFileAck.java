/*
 * Holds the reply to a play-file request and parses it from an 86-byte record with
 * MsgPlayFileAckToHost, which reads the fields in a fixed order and returns the offset just past
 * them. The embedded DownloadFileAviHeadInfo is allocated by the constructor and filled in place
 * during parsing.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgPlayFileAck {
	public int state; 					/*0成功，1,文件打开失败，2,没有文件，3linux系统中没有数据服务器，4没有文件,5;对应的录像文件没找到，6没有权限，
												其他代表失败(1,没有空闲线程，2,当前视频正在表放，3,内存申请失败)，
	  											其它具体看应答码*/
	public byte[] name; /*录像文件名*/
	public int nameTs;
	/**
	 * For example, zoneMin 480 adds 480*60 = 28800 seconds to the UTC timestamp.
	 */
	public short zoneMin; /*真实时间=时间戳(UTC)+zoneMin*60*/
	public short duration; 
	public short fileType; 	/*1普通文件，2异常文件，3其它*/
	public byte infoType; 	/*对应MsgReportStack中的infoType*/
	public byte chn; 		/*0xff:整个机器,否则为通道*/
	DownloadFileAviHeadInfo mDownloadFileAviHeadInfo;
	public byte videoEncType; /*视频编码类型1，264，2，未知*/
	public byte audioEncType; /*音频编码类型1，AMR,2,未知*/
	public short datSeqOffseq; /*视频帧序列偏移量，1-65535，=0不处理，=1调整帧序列从0开始*/
	public int datSeqStart; 	/*视音频大组帧开始索引*/
	public int timeOffMs; 		/*视音频时间偏移量，文件真实时间=nameTs+timeOffS+(zoneMin*60)+(timeOffMs)/1000*/
	public short optionSeq; 
	
	/**
	 * 网络数据长度
	 */
	public final static short MsgPlayFileAck_Len = 86;
	
	public MsgPlayFileAck() {
		mDownloadFileAviHeadInfo = new DownloadFileAviHeadInfo();
	}

	/**
	 * @brief 把C属性内容保存到java中
	 * @param io
	 * 1、java属性
	 * @param dat
	 * 1、JNI的C属性
	 * @return  dat的新offset
	 */
	public static int MsgPlayFileAckToHost(MsgPlayFileAck io, byte[] dat, int datOffset) {
		io.state = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
 
		// A new 32-byte array on every call; dat must hold 32 bytes from datOffset, or
		// System.arraycopy throws.
		io.name=new byte[32];
		System.arraycopy(dat, datOffset, io.name, 0, 32);
		datOffset+=32; 
		io.nameTs = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.zoneMin = JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2;  
		io.duration = JniComunicationThread.NetToUint16(dat, datOffset); 
		datOffset+=2;
		io.fileType = JniComunicationThread.NetToUint16(dat, datOffset); 
		datOffset+=2;
		io.infoType = dat[datOffset++];
		io.chn = dat[datOffset++];
		// The nested parser's return value is not used, and the offset moves by a fixed 24
		// instead. That nested block must therefore stay 24 bytes for the later fields to line up:
		// 4+32+4+2+2+2+1+1+24+1+1+2+4+4+2 = 86.
		DownloadFileAviHeadInfo.DownloadFileAviHeadInfoToHost(io.mDownloadFileAviHeadInfo, dat, datOffset);
		datOffset+=24;
		io.videoEncType = dat[datOffset++]; /*视频编码类型1，264，2，未知*/
		io.audioEncType = dat[datOffset++]; /*音频编码类型1，AMR,2,未知*/
		io.datSeqOffseq=JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2; 
		io.datSeqStart = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.timeOffMs = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.optionSeq = JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2; 
		
		return datOffset;
	}
	
}
