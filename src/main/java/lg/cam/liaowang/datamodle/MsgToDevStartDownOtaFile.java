/*
 * Describes a 56-byte body: state, client id, a 32-byte name, then four 32-bit fields sevIp,
 * hardVer, softVer and fileLen. The reader and the writer mirror each other field by field.
 * SendMsgToDevStartDownOtaFile writes a 22-byte header, fills the body with state 0 at offset 22
 * and hands 78 bytes to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgToDevStartDownOtaFile {
	public int state;
	public int clientID;
	public byte[] name;
	public int sevIp;
	public int hardVer;
	public int softVer;
	public int fileLen;

	/**
	 * 4 + 4 + 32 + 4 + 4 + 4 + 4 = 56.
	 */
	public static final short MsgToDevStartDownOtaFile_Len = 4 + 4 + 32 + 4
			+ 4 + 4 + 4;

	/**
	 * Each 32-bit field is converted from network order by NetToUint32; returns bufOffset + 56.
	 */
	public static int MsgToDevStartDownOtaFileToHost(
			MsgToDevStartDownOtaFile mMsgToDevStartDownOtaFile,
			byte[] pMsgBuf, int bufOffset) {
		int idx = bufOffset;
		mMsgToDevStartDownOtaFile.state = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgToDevStartDownOtaFile.clientID = JniComunicationThread
				.NetToUint32(pMsgBuf, idx);
		idx += 4;
		mMsgToDevStartDownOtaFile.name = new byte[32];
		System.arraycopy(pMsgBuf, idx, mMsgToDevStartDownOtaFile.name, 0, 32);
		idx += 32;
		mMsgToDevStartDownOtaFile.sevIp = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgToDevStartDownOtaFile.hardVer = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgToDevStartDownOtaFile.softVer = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgToDevStartDownOtaFile.fileLen = JniComunicationThread
				.NetToUint32(pMsgBuf, idx);
		idx += 4;
		return idx;
	}

	/**
	 * sevIp is written like any other 32-bit value, so the caller supplies it already packed into
	 * an int; a null name leaves its slot untouched.
	 */
	public static int FillMsgToDevStartDownOtaFile(final int state,
			final int clientID, final byte[] name, final int sevIp,
			final int hardVer, final int softVer, final int fileLen,
			byte[] buf, int pos) {
		int idx = pos;
		JniComunicationThread.Uint32ToNet(buf, idx, state);
		idx += 4;
		JniComunicationThread.Uint32ToNet(buf, idx, clientID);
		idx += 4;
		if (name != null) {
			if (name.length >= 32) {
				System.arraycopy(name, 0, buf, idx, 32);
			} else {
				System.arraycopy(name, 0, buf, idx, name.length);
			}
		}
		idx += 32;
		JniComunicationThread.Uint32ToNet(buf, idx, sevIp);
		idx += 4;
		JniComunicationThread.Uint32ToNet(buf, idx, hardVer);
		idx += 4;
		JniComunicationThread.Uint32ToNet(buf, idx, softVer);
		idx += 4;
		JniComunicationThread.Uint32ToNet(buf, idx, fileLen);
		idx += 4;
		return idx;
	}

	/**
	 * Always returns 0, whatever ActivityToJni does; name is not checked here, and a null name
	 * simply leaves 32 zero bytes in the fresh buffer.
	 */
	public static int SendMsgToDevStartDownOtaFile(final int clientID,
			final byte[] name, final int sevIp, final int hardVer,
			final int softVer, final int fileLen) {
		// 22 header bytes plus the 56-byte body.
		int usLen = 78;
		byte[] buf = new byte[usLen];
		NetMsgHead1.FillNetMsgHead1Net((short) usLen,
				295,
				JniComunicationThread.GetSeq(), (short) 1,
				JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel,
				JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel, buf, 0);
		int idx = 22;
		FillMsgToDevStartDownOtaFile(0, clientID, name, sevIp, hardVer,
				softVer, fileLen, buf, idx);
		CustomApplication.ActivityToJni(buf, usLen);
		return 0;
	}

}
