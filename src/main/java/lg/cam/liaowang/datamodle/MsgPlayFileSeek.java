/*
 * Holds a seek request for file playback: a 40-byte MsgComHead followed by time and frame-sequence
 * fields, 63 bytes in all. MsgPlayFileSeekToHost and FillMsgPlayFileSeek read and write that
 * layout in the same order, and each returns the offset after it. sendMsgPlayFileSeek fills a new
 * instance with only the name, offset and UTC time. It then serialises the instance after a
 * 22-byte header slot and passes the buffer to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgPlayFileSeek {
	
	public MsgComHead mMsgComHead; /* header.nSize=sizeof(MsgPlayFileSeek)*/
	public int offS; 		/*-1以时间索引的从当前时间算*/
	public int utcS; 
	public short zoneMin; 
	public short datSeqOffseq; /*视频帧序列偏移量，0-65535,=0不处理，=1调整帧序列从0开始调整*/
	public int datSeqStart; 	/*视音频大组帧开始索引(=0不做处理)*/
	public int nowContinueSeq;	/*=0不处理,非0表示设备已经收到的连续帧的当前最大帧的序列号*/
	public short optionSeq; 
	public byte chn;
	
	/**
	 * 网络数据长度
	 */
	public final static short MsgPlayFileSeek_Len = 63;
	
	/**
	 * Allocates the header object so that the reader and writer can use mMsgComHead directly.
	 */
	public MsgPlayFileSeek() {
		mMsgComHead = new MsgComHead();
	}
	
	/**
	 * @brief 把C属性内容保存到java中
	 * @param io
	 * 1、java属性
	 * @param dat
	 * 1、JNI的C属性
	 * @return  dat的新offset
	 */
	public static int MsgPlayFileSeekToHost(MsgPlayFileSeek io, byte[] dat, int datOffset) {
		// The header parser's return value is ignored and the offset moves by a fixed 40, so
		// MsgComHead must occupy exactly 40 bytes for the following fields to line up.
		MsgComHead.MsgComHeadToHost(io.mMsgComHead, dat, datOffset); 
		datOffset+=40;
		io.offS = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.utcS = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4; 
		io.zoneMin=JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2; 
		io.datSeqOffseq=JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2; 
		io.datSeqStart = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.nowContinueSeq = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.optionSeq = JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2; 
		io.chn = dat[datOffset++];
		return datOffset;
	}
	
	/**
	 * @brief 把java属性内容保存到C中
	 * @param io
	 * 1、java属性
	 * @param oi
	 * 1、JNI的C属性
	 * @return  oi的新offset
	 */
	public static int FillMsgPlayFileSeek(MsgPlayFileSeek io, byte[] oi, int oiOffset) {
		MsgComHead.FillMsgComHead(io.mMsgComHead, oi, oiOffset); 
		oiOffset+=40;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,io.offS);oiOffset+=4;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,io.utcS);oiOffset+=4;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,io.zoneMin);oiOffset+=2;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,io.datSeqOffseq);oiOffset+=2;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,io.datSeqStart);oiOffset+=4;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,io.nowContinueSeq);oiOffset+=4;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,io.optionSeq);oiOffset+=2;
		oi[oiOffset++] = io.chn;
		return oiOffset;
	}
	
	public static void sendMsgPlayFileSeek(byte[] name,
            int offS, 		/*-1以时间索引的从当前时间算*/
            int utcS) {
		// A null name sends nothing and gives the caller no sign.
		if (name == null)
			return;
		byte b[] = new byte[22+MsgPlayFileSeek.MsgPlayFileSeek_Len];
		/** 填充Head */
		short tmpShort = JniComunicationThread.GetSeq();
		// Total buffer 22+63 = 85 bytes, with message type 24; the fourth header argument is 1
		// here, where sendMsgPlayFile passes 0.
		NetMsgHead1.FillNetMsgHead1Net((short) (22+MsgPlayFileSeek.MsgPlayFileSeek_Len), 24
								, tmpShort, (short) 1, JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel, JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel, b, 0);
		/** 填充MsgPlayFileSeek */
		MsgPlayFileSeek mFileSeek = new MsgPlayFileSeek();
		mFileSeek.mMsgComHead.state = 0;
		mFileSeek.mMsgComHead.clientId = 0;
		// Copies at most 32 bytes of name into the header's name array. Fields not set in this
		// method, such as zoneMin, datSeqStart, nowContinueSeq, optionSeq and chn, keep Java's
		// default of 0.
		if (name.length >= 32)
			System.arraycopy(name, 0, mFileSeek.mMsgComHead.name, 0, 32);
		else
			System.arraycopy(name, 0, mFileSeek.mMsgComHead.name, 0, name.length);
		mFileSeek.offS = offS;
		mFileSeek.utcS = utcS;
		MsgPlayFileSeek.FillMsgPlayFileSeek(mFileSeek, b, 22);
		/** 发送数据给JNI */
		CustomApplication.ActivityToJni(b,b.length);
	}
}
