/*
 * Packs and unpacks a 109-byte Wi-Fi configuration body: state, client id, then name, SSID and
 * password in 32-byte slots, and a one-byte auth mode. The reader allocates a new array for each
 * slot, the writer takes the values as arguments, and the sender puts a 22-byte net header and
 * this body into one array for CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgSetConfigWifiInfo {
	public int state;
	public int clientId;
	public byte name[];
	public byte ssid[];
	public byte pwd[];
	public byte authMode;
	/**
	 * 4 + 4 + 32 + 32 + 32 + 1 = 109 bytes.
	 */
	public static final short MsgSetConfigWifiInfo_Len = 4 + 4 + 32 + 32
			+ 32 + 1;

	/**
	 * Reads in wire order and returns bufOffset + 109; pMsgBuf must hold that many bytes from
	 * bufOffset or arraycopy throws.
	 */
	public static int MsgSetConfigWifiInfoToHost(
			MsgSetConfigWifiInfo mMsgSetConfigWifiInfo, byte[] pMsgBuf,
			int bufOffset) {
		int idx = bufOffset;
		mMsgSetConfigWifiInfo.state = JniComunicationThread.NetToUint32(pMsgBuf,
				idx);
		idx += 4;
		mMsgSetConfigWifiInfo.clientId = JniComunicationThread.NetToUint32(
				pMsgBuf, idx);
		idx += 4;
		mMsgSetConfigWifiInfo.name = new byte[32];
		System.arraycopy(pMsgBuf, idx, mMsgSetConfigWifiInfo.name, 0, 32);
		idx += 32;
		mMsgSetConfigWifiInfo.ssid = new byte[32];
		System.arraycopy(pMsgBuf, idx, mMsgSetConfigWifiInfo.ssid, 0, 32);
		idx += 32;
		mMsgSetConfigWifiInfo.pwd = new byte[32];
		System.arraycopy(pMsgBuf, idx, mMsgSetConfigWifiInfo.pwd, 0, 32);
		idx += 32;
		mMsgSetConfigWifiInfo.authMode = pMsgBuf[idx];
		idx += 1;
		return idx;
	}

	/**
	 * A null or short input leaves the unused bytes of its slot as buf already holds them, and
	 * longer input is cut to 32 bytes, e.g. a 40-byte password keeps its first 32; the offset
	 * always advances by the full slot, so authMode sits at pos + 104.
	 */
	public static int FillMsgSetConfigWifiInfo(final int state,
			final int clientId, final byte[] name, final byte[] ssid,
			final byte[] pwd, final byte authMode, byte[] buf, int pos) {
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
		if (ssid != null) {
			if (ssid.length >= 32) {
				System.arraycopy(ssid, 0, buf, idx, 32);
			} else {
				System.arraycopy(ssid, 0, buf, idx, ssid.length);
			}
		}
		idx += 32;
		if (pwd != null) {
			if (pwd.length >= 32) {
				System.arraycopy(pwd, 0, buf, idx, 32);
			} else {
				System.arraycopy(pwd, 0, buf, idx, pwd.length);
			}

		}
		idx += 32;
		buf[idx] = authMode;
		idx += 1;
		return idx;
	}

	/**
	 * Set request, type 52: the camera named name is to join the Wi-Fi ssid with pwd. Its clientId
	 * is not known before it is bound, so 0 goes out; authMode 1 marks a network with a password.
	 */
	public static void sendMsgSetConfigWifiInfo(String name, String ssid, String pwd) {
		// 22 + 109 = 131 bytes, zero-filled on creation, so short strings end up padded with
		// zeros.
		byte[] arr = new byte[22 + MsgSetConfigWifiInfo_Len];
		NetMsgHead1.FillNetMsgHead1Net((short) arr.length, JniComunicationThread.Msg_SetConfigWifiInfo,
				JniComunicationThread.GetSeq(), (short) 0,
				CustomApplication.activityMsgViewModel + JniComunicationThread.Local_ID,
				CustomApplication.activityMsgViewModel + JniComunicationThread.Local_ID, arr, 0);
		// getBytes uses the platform default charset, and a string longer than 32 encoded bytes is
		// cut by the Fill step.
		FillMsgSetConfigWifiInfo(0, 0, name.getBytes(), ssid.getBytes(), pwd.getBytes(), (byte) 1, arr, 22);
		CustomApplication.ActivityToJni(arr, arr.length);
	}

}
