/*
 * Handles a 55-byte stream-stop body holding state, target id, a 32-byte name, sender id, remote
 * id, channel, send time and a 16-bit sequence. The reader decodes every field, but
 * FillMsgStopStream takes only state, target id, name and channel and steps over the other slots.
 * The sender relies on its buffer being new and therefore zeroed.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgStopStream {
	public int state;
	public int toClientID;
	public byte name[];
	public int fromClientID;
	public int bindRemoteID;
	public byte chn;
	public int sendMs;
	public short connectSeq;
	/**
	 * 4 + 4 + 32 + 4 + 4 + 1 + 4 + 2 = 55.
	 */
	public static final short MsgStopStream_Len = 4 + 4 + 32 + 4 + 4 + 1 + 4
			+ 2;

	/**
	 * Returns bufOffset + 55; the channel byte at offset +48 is read raw.
	 */
	public static int MsgStopStreamToHost(MsgStopStream mMsgStopStream,
			byte[] pMsgBuf, int bufOffset) {
		int idx = bufOffset;
		mMsgStopStream.state = JniComunicationThread.NetToUint32(pMsgBuf, idx);
		idx += 4;
		mMsgStopStream.toClientID = JniComunicationThread.NetToUint32(pMsgBuf,
				idx);
		idx += 4;
		mMsgStopStream.name = new byte[32];
		System.arraycopy(pMsgBuf, idx, mMsgStopStream.name, 0, 32);
		idx += 32;
		mMsgStopStream.fromClientID = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgStopStream.bindRemoteID = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgStopStream.chn = pMsgBuf[idx];
		idx += 1;
		mMsgStopStream.sendMs = JniComunicationThread.NetToUint32(pMsgBuf, idx);
		idx += 4;
		mMsgStopStream.connectSeq = JniComunicationThread.NetToUint16(pMsgBuf,
				idx);
		idx += 2;
		return idx;
	}

	/**
	 * Skipped slots keep whatever buf already holds, so the returned pos + 55 still matches the
	 * full layout.
	 */
	public static int FillMsgStopStream(final int state, final int toClientID,
			final byte[] name, final byte chn, byte[] buf, int pos) {
		int idx = pos;
		JniComunicationThread.Uint32ToNet(buf, idx, state);
		idx += 4;
		JniComunicationThread.Uint32ToNet(buf, idx, toClientID);
		idx += 4;
		if (name != null) {
			if (name.length >= 32) {
				System.arraycopy(name, 0, buf, idx, 32);
			} else {
				System.arraycopy(name, 0, buf, idx, name.length);
			}
		}
		idx += 32;
		// fromClientID and bindRemoteID are left as zero
		idx += 4;
		idx += 4;
		buf[idx] = chn;
		idx += 1;
		// sendMs and connectSeq are left as zero
		idx += 4;
		idx += 2;
		return idx;
	}

	public static void sendMsgStopStream(final byte[] name,
			final int toClientID, final byte chn) {
		// The log line is the only effect when name is null.
		if (name == null) {
			Log.i("sendMsgLocalStopStream", "name null");
			return;
		}
		// 22 header bytes + 55 body bytes.
		short usLen = 77;
		byte[] buf = new byte[usLen];
		NetMsgHead1.FillNetMsgHead1Net(usLen, 6,
				JniComunicationThread.GetSeq(), (short) 0,
				JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel,
				JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel, buf, 0);
		int idx = 22;

		FillMsgStopStream(0, toClientID, name, chn,
				buf, idx);
		CustomApplication.ActivityToJni(buf, usLen);
	}

}
