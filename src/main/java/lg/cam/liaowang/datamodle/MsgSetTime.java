/*
 * Encodes and decodes a 46-byte time-setting body (state, client id, 32-byte name, a seconds
 * timestamp and a 16-bit zone offset) and sends the phone's current time in it. sendMsgSetTime
 * writes a 22-byte header whose two ids are Local_ID alone, then fills the body at offset 22 and
 * passes the buffer to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgSetTime {
	public int state;
	public int clientId;
	public byte name[];
	public int timeUtc;
	public short zoneMin;
	public static final short MsgSetTime_Len = 4 + 4 + 32 + 4 + 2;

	/**
	 * Returns bufOffset + 46; name is always replaced by a fresh 32-byte array.
	 */
	public static int MsgSetTimeToHost(MsgSetTime mMsgSetTime,
			byte[] pMsgBuf, int bufOffset) {
		int idx = bufOffset;
		mMsgSetTime.state = JniComunicationThread.NetToUint32(pMsgBuf, idx);
		idx += 4;
		mMsgSetTime.clientId = JniComunicationThread.NetToUint32(pMsgBuf, idx);
		idx += 4;
		mMsgSetTime.name = new byte[32];
		System.arraycopy(pMsgBuf, idx, mMsgSetTime.name, 0, 32);
		idx += 32;
		mMsgSetTime.timeUtc = JniComunicationThread.NetToUint32(pMsgBuf, idx);
		idx += 4;
		mMsgSetTime.zoneMin = JniComunicationThread.NetToUint16(pMsgBuf, idx);
		idx += 2;
		return idx;
	}

	/**
	 * A null name leaves its 32 bytes untouched, and longer names are cut to 32. Returns pos + 46.
	 */
	public static int FillMsgSetTime(final int state, final int clientId,
			final byte[] name, final int timeUtc, final short zoneMin,
			byte[] buf, int pos) {
		int idx = pos;
		JniComunicationThread.Uint32ToNet(buf, idx, state);
		idx += 4;
		JniComunicationThread.Uint32ToNet(buf, idx, clientId);
		idx += 4;
		if (name != null) {
			if (name.length >= 32) {
				System.arraycopy(name, 0, buf, idx, 32);
			} else {
				System.arraycopy(name, 0, buf, idx, name.length);
			}
		}
		idx += 32;
		JniComunicationThread.Uint32ToNet(buf, idx, timeUtc);
		idx += 4;
		JniComunicationThread.Uint16ToNet(buf, idx, zoneMin);
		idx += 2;
		return idx;
	}

	public static void sendMsgSetTime(final byte[] name, final int clientId) {
		int idx = 0;
		short serviceID = 1;
		// 22 header bytes + 46 body bytes.
		int usLen = 68;
		byte[] buf = new byte[usLen];
		NetMsgHead1.FillNetMsgHead1Net((short) usLen, 92,
				JniComunicationThread.GetSeq(), serviceID,
				JniComunicationThread.Local_ID,
				JniComunicationThread.Local_ID, buf, 0);
		idx += 22;

		int state = 0;
		// Milliseconds are divided down to whole seconds before the int cast, e.g. 1700000000123
		// ms gives 1700000000, so timeUtc carries seconds.
		long curTime = System.currentTimeMillis();
		final int curTimeS = (int) (curTime / 1000);

		// The minute offset is narrowed to short before it goes on the wire as 16 bits.
		short zoneMin = (short) TimeUtils.getGmtTimeZoneMin();
		MsgSetTime.FillMsgSetTime(state, clientId, name, curTimeS,
				zoneMin, buf, idx);
		CustomApplication.ActivityToJni(buf, usLen);
	}

}
