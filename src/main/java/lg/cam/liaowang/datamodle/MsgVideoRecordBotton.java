/*
 * Packs and unpacks a 216-byte body holding a state, a 200-byte fileName slot and three 32-bit
 * values flags, w and h. The sender rejects a null fileName, writes a 22-byte header with ids from
 * Local_ID plus CustomApplication.activityMsgViewModel, fills the body with flags, w and h set to
 * 0, and passes 238 bytes to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgVideoRecordBotton {
	public int state;
	public byte[] fileName;
	public int flags;
	public int w;
	public int h;
	/**
	 * 4 + 200 + 4 + 4 + 4 = 216.
	 */
	public static final short MsgVideoRecordBotton_Len = 4 + 200 + 4 + 4 + 4;

	/**
	 * Returns bufOffset + 216; fileName is always a new 200-byte copy of the whole slot, padding
	 * included.
	 */
	public static int MsgVideoRecordBottonToHost(
			MsgVideoRecordBotton mMsgVideoRecordBotton, byte[] pMsgBuf,
			int bufOffset) {
		int idx = bufOffset;
		mMsgVideoRecordBotton.state = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgVideoRecordBotton.fileName = new byte[200];
		System.arraycopy(pMsgBuf, idx, mMsgVideoRecordBotton.fileName, 0, 200);
		idx += 200;
		mMsgVideoRecordBotton.flags = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgVideoRecordBotton.w = JniComunicationThread.NetToUint32(pMsgBuf,
				idx);
		idx += 4;
		mMsgVideoRecordBotton.h = JniComunicationThread.NetToUint32(pMsgBuf,
				idx);
		idx += 4;
		return idx;
	}

	// pos: pMsgBuf的偏移
	public static int FillMsgVideoRecordBotton(final int state,
			final byte[] fileName, final int flags, final int w, final int h,
			byte[] pMsgBuf, int pos) {
		// A fileName over 200 bytes is cut to 200, e.g. 250 bytes keep the first 200; a shorter
		// one leaves the rest of the slot as pMsgBuf had it, and flags still starts at pos + 204.
		int idx = pos;
		JniComunicationThread.Uint32ToNet(pMsgBuf, idx, state);
		idx += 4;
		if (fileName != null) {
			if (fileName.length >= 200) {
				System.arraycopy(fileName, 0, pMsgBuf, idx, 200);
			} else {
				System.arraycopy(fileName, 0, pMsgBuf, idx, fileName.length);
			}
		}
		idx += 200;
		JniComunicationThread.Uint32ToNet(pMsgBuf, idx, flags);
		idx += 4;
		JniComunicationThread.Uint32ToNet(pMsgBuf, idx, w);
		idx += 4;
		JniComunicationThread.Uint32ToNet(pMsgBuf, idx, h);
		idx += 4;

		return idx;
	}
	
	
	//fileName or NULL
	public static void sendMsgVideoRecordBotton(final byte[] fileName, final int state) {
		if (fileName == null) {
			Log.i("tag", "fileName null");
			return;
		}
		// 22 header bytes + 216 body bytes.
		short usLen = 238;
		byte[] buf = new byte[usLen];
		NetMsgHead1.FillNetMsgHead1Net(usLen, 39, JniComunicationThread.GetSeq(),
				(short) 0, JniComunicationThread.Local_ID
						+ CustomApplication.activityMsgViewModel, JniComunicationThread.Local_ID
						+ CustomApplication.activityMsgViewModel, buf, 0);
		int idx = 22;
		FillMsgVideoRecordBotton(state, fileName, 0, 0, 0, buf,
				idx);
		CustomApplication.ActivityToJni(buf, usLen);
	}

	
}
