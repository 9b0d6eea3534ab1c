/*
 * Builds and parses a 42-byte body naming a file by timestamp, zone offset, file type, two single
 * bytes and a 32-byte name, and sends it as a 64-byte message to CustomApplication.ActivityToJni.
 * The sender writes the 22-byte header with ids formed from Local_ID plus
 * CustomApplication.activityMsgViewModel, then fills the body right after it.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgStopPlayAndDownFile {
	public int nameTs;
	public short zoneMin;
	public short fileType;
	byte infoType;
	byte chn;
	public byte name[];
	/**
	 * 4 + 2 + 2 + 1 + 1 + 32 = 42.
	 */
	public static final short MsgStopPlayAndDownFile_Len = 4 + 2 + 2 + 1 + 1
			+ 32;

	/**
	 * Fields are read in the same order Fill writes them; returns bufOffset + 42.
	 */
	public static int MsgStopPlayAndDownFileToHost(
			MsgStopPlayAndDownFile mMsgStopPlayAndDownFile, byte[] pMsgBuf,
			int bufOffset) {
		int idx = bufOffset;
		mMsgStopPlayAndDownFile.nameTs = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgStopPlayAndDownFile.zoneMin = JniComunicationThread.NetToUint16(
				pMsgBuf, idx);
		idx += 2;
		mMsgStopPlayAndDownFile.fileType = JniComunicationThread
				.NetToUint16(pMsgBuf, idx);
		idx += 2;
		mMsgStopPlayAndDownFile.infoType = pMsgBuf[idx];
		idx += 1;
		mMsgStopPlayAndDownFile.chn = pMsgBuf[idx];
		idx += 1;
		mMsgStopPlayAndDownFile.name = new byte[32];
		System.arraycopy(pMsgBuf, idx, mMsgStopPlayAndDownFile.name, 0, 32);
		idx += 32;
		return idx;
	}

	/**
	 * infoType and chn are written as raw bytes with no byte-order conversion; the name slot comes
	 * last, so a short name leaves zeros after it in a fresh buffer.
	 */
	public static int FillMsgStopPlayAndDownFile(final int nameTs,
			final short zoneMin, final short fileType, final byte infoType,
			final byte chn, final byte[] name, byte[] buf, int pos) {
		int idx = pos;
		JniComunicationThread.Uint32ToNet(buf, idx, nameTs);
		idx += 4;
		JniComunicationThread.Uint16ToNet(buf, idx, zoneMin);
		idx += 2;
		JniComunicationThread.Uint16ToNet(buf, idx, fileType);
		idx += 2;
		buf[idx] = infoType;
		idx += 1;
		buf[idx] = chn;
		idx += 1;
		if (name != null) {
			if (name.length >= 32) {
				System.arraycopy(name, 0, buf, idx, 32);
			} else {
				System.arraycopy(name, 0, buf, idx, name.length);
			}
		}
		idx += 32;
		return idx;
	}

	public static void sendMsgStopPlayAndDownFile(byte[] name, int nameTs,
			short zoneMin, short fileType, byte infoType, byte chn) {
		// With no name nothing is logged or sent.
		if (name == null)
			return;
		Log.i("MsgStopPlayAndDownFile", "sendMsgStopPlayAndDownFile");
		// 22 + 42 = 64.
		short usLen = 64;
		byte[] buf = new byte[usLen];
		NetMsgHead1.FillNetMsgHead1Net(usLen, 168,
				JniComunicationThread.GetSeq(), (short) 0,
				JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel,
				JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel, buf, 0);
		int idx = 22;

		FillMsgStopPlayAndDownFile(nameTs, zoneMin, fileType, infoType,
				chn, name, buf, idx);
		CustomApplication.ActivityToJni(buf, usLen);
	}

}
