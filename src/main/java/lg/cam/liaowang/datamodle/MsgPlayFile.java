/*
 * Holds the fields of a play-file request and moves them between Java and a flat byte record of
 * MsgPlayFile_Len (81) bytes. MsgPlayFileToHost reads the fields from a byte array in a fixed
 * order, FillMsgPlayFile writes the same order from separate arguments, and each returns the
 * offset just past the record so callers can continue from there. sendMsgPlayFile reserves a
 * 22-byte NetMsgHead1 slot, writes this record after it and hands the whole buffer to
 * CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgPlayFile {
	/**
	 * 网络传输数据
	 */
	public int nameTs;
	public short zoneMin; 
	public short fileType; 	/*1普通文件，2异常文件，3其它*/
	public short duationS; 
	byte infoType; 			/*对应MsgReportStack中的infoType*/
	byte chn; 				/*0xff:整个机器,否则为通道*/
	public int[] fileSeq=new int[3]; /*基础序列号：和存储标识成员和起始序列号一起标识一个文件*/
	public int bindRemoteID;
	/**
	 * Fixed 32-byte slot in the record; MsgPlayFileToHost allocates a new 32-byte array here on
	 * every call, replacing any previous one.
	 */
	public byte[] name; 
	public int mediaSevIp;
	public int fileIndex; 
	public int fileOffset;
	public int mediaSeqs; 
	public short playOffS; 	/*=-1不改变状态*/
	public byte videoType; 	/*=0无,1主码流,2次码流*/
	public short optionSeq; 
    
    /**
     * 网络数据长度
     */
	public final static short MsgPlayFile_Len = 81;
	
	/**
	 * @brief 把C属性内容保存到java中
	 * @param io
	 * 1、java属性
	 * @param dat
	 * 1、JNI的C属性
	 * @return  dat的新offset
	 */
	public static int MsgPlayFileToHost(MsgPlayFile io, byte[] dat, int datOffset) {
		// Each read consumes exactly its field width and the record has no tags, so the order
		// below is the layout: 4+2+2+2+1+1+12+4+32+4+4+4+4+2+1+2 = 81, matching MsgPlayFile_Len.
		io.nameTs = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.zoneMin = JniComunicationThread.NetToUint16(dat, datOffset); 
		datOffset+=2;
		io.fileType = JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2;
		io.duationS = JniComunicationThread.NetToUint16(dat, datOffset);
		datOffset+=2; 
		io.infoType = dat[datOffset++];
		io.chn = dat[datOffset++];
		// Writes into the three-element array created by the field initializer rather than
		// allocating one.
		io.fileSeq[0] = JniComunicationThread.NetToUint32(dat, datOffset); /*基础序列号：和存储标识成员和起始序列号一起标识一个文件*/
		datOffset+=4;
		io.fileSeq[1] = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.fileSeq[2] = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.bindRemoteID = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		
		// dat must hold at least 32 bytes from datOffset here, or System.arraycopy throws
		// IndexOutOfBoundsException.
		io.name=new byte[32];
		System.arraycopy(dat, datOffset, io.name, 0, 32);
		datOffset+=32; 
		io.mediaSevIp = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.fileIndex = JniComunicationThread.NetToUint32(dat, datOffset); 
		datOffset+=4;
		io.fileOffset = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.mediaSeqs = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.playOffS = JniComunicationThread.NetToUint16(dat, datOffset); 
		datOffset+=2;
		io.videoType = dat[datOffset++];
		io.optionSeq = JniComunicationThread.NetToUint16(dat, datOffset); 
		datOffset+=2;
		return datOffset;
	}
	
	/**
	 * @brief 把java属性内容保存到C中
	 * @param oi
	 * 1、JNI的C属性
	 * @return  oi的新offset
	 */
	public static int FillMsgPlayFile(int nameTs,
            short zoneMin, 
            short fileType, 	/*1普通文件，2异常文件，3其它*/
            short duationS, 
            byte infoType, 	/*对应MsgReportStack中的infoType*/
            byte chn, 			/*0xff:整个机器,否则为通道*/
            int fileSeq0, /*基础序列号：和存储标识成员和起始序列号一起标识一个文件*/
            int fileSeq1,
            int fileSeq2,
            int bindRemoteID,
            byte[] name, 
            int mediaSevIp,
            int fileIndex, 
            int fileOffset,
            int mediaSeqs, 
            short playOffS, 	/*=-1不改变状态*/
            byte videoType, 	/*=0无,1主码流,2次码流*/
            short optionSeq, 
            byte[] oi, int oiOffset) {
		// Same order and widths as MsgPlayFileToHost; oi needs at least 81 bytes from oiOffset.
		JniComunicationThread.Uint32ToNet(oi,oiOffset,nameTs);oiOffset+=4;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,zoneMin);oiOffset+=2;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,fileType);oiOffset+=2;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,duationS);oiOffset+=2;
		oi[oiOffset++] = infoType;
		oi[oiOffset++] = chn;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,fileSeq0);oiOffset+=4;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,fileSeq1);oiOffset+=4;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,fileSeq2);oiOffset+=4;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,bindRemoteID);oiOffset+=4;
		// A null name leaves the 32-byte slot untouched, and a name of 32 bytes or more is cut to
		// 32. A shorter one fills only its own length: a 10-byte name leaves bytes 10 to 31 of the
		// slot as they were, which is zero in a newly allocated buffer.
		if(name!=null) {
			if(name.length>=32) {
				System.arraycopy(name,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(name,0,oi,oiOffset,name.length);
			}
		}
		// Advances by the full slot width whatever was copied, so later fields keep fixed
		// positions.
		oiOffset+=32;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,mediaSevIp);oiOffset+=4;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,fileIndex);oiOffset+=4;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,fileOffset);oiOffset+=4;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,mediaSeqs);oiOffset+=4;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,playOffS);oiOffset+=2;
		oi[oiOffset++] = videoType;
		JniComunicationThread.Uint16ToNet(oi,oiOffset,optionSeq);oiOffset+=2;
		return oiOffset;
	}
	
	public static void sendMsgPlayFile(byte[] name,
            int nameTs,
            short zoneMin, 
            short fileType, 	/*1普通文件，2异常文件，3其它*/
            short duationS, 
            byte infoType, 	/*对应MsgReportStack中的infoType*/
            int mediaSevIp,
            int fileIndex, 
            int fileOffset,
            int mediaSeqs, 
            short playOffS, 	/*=-1不改变状态*/
            byte videoType) {
		// A null name is logged and nothing is sent.
		if (name == null){
			Log.i("tag", "name null");
			return;
		}
		Log.i("sendMsgPlayFile", "videoType="+videoType);
		
		// 22 header bytes plus the 81-byte body, 103 bytes in all; the header's length argument
		// gets the same 103.
		byte b[] = new byte[22+MsgPlayFile.MsgPlayFile_Len];
		/** 填充Head */
		short tmpShort = JniComunicationThread.GetSeq();
		// The header goes at offset 0 with message type 7 and a sequence number from GetSeq. The
		// body is then written from offset 22 with chn, the three fileSeq values, bindRemoteID and
		// optionSeq all sent as zero.
		NetMsgHead1.FillNetMsgHead1Net((short) (22+MsgPlayFile.MsgPlayFile_Len), 7
								, tmpShort, (short) 0, JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,  JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel, b, 0);
		/** 填充MsgPlayFile */
		MsgPlayFile.FillMsgPlayFile(nameTs,
									 zoneMin, 
						             fileType, 	/*1普通文件，2异常文件，3其它*/
						             duationS, 
						             infoType, 	/*对应MsgReportStack中的infoType*/
						             (byte) 0, 			/*0xff:整个机器,否则为通道*/
						             0, /*基础序列号：和存储标识成员和起始序列号一起标识一个文件*/
						             0,
						             0,
						             0,
						             name, 
						             mediaSevIp,
						             fileIndex, 
						             fileOffset,
						             mediaSeqs, 
						             playOffS, 	/*=-1不改变状态*/
						             videoType, 	/*=0无,1主码流,2次码流*/
						             (short) 0, b, 22);
		/** 发送数据给JNI */
		CustomApplication.ActivityToJni(b,b.length);
	}
}
