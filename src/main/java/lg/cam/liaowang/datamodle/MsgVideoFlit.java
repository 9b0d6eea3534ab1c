/*
 * Encodes and decodes a 41-byte body of state, client id, a 32-byte name and one flit byte, shared
 * by two senders. sendMsgSetVideoFlit sends the given flit with header code 100, and
 * sendMsgGetVideoFlit sends code 106 with flit 0. Both write the header with Local_ID alone and
 * service value 1, then fill the body at offset 22 and pass 63 bytes to
 * CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgVideoFlit {
	public int state;
	public int clientID;
	public byte name[];
	public byte flit;
	public static final short MsgVideoFlit_Len = 4 + 4 + 32 + 1;

	/**
	 * Returns bufOffset + 41; name is always a fresh 32-byte copy.
	 */
	public static int MsgVideoFlitToHost(
			MsgVideoFlit mMsgVideoFlit, byte[] pMsgBuf, int bufOffset) {
		int idx = bufOffset;
		mMsgVideoFlit.state = JniComunicationThread.NetToUint32(pMsgBuf, idx);
		idx += 4;
		mMsgVideoFlit.clientID = JniComunicationThread.NetToUint32(pMsgBuf, idx);
		idx += 4;
		mMsgVideoFlit.name = new byte[32];
		System.arraycopy(pMsgBuf, idx, mMsgVideoFlit.name, 0, 32);
		idx += 32;
		mMsgVideoFlit.flit = pMsgBuf[idx];
		idx += 1;
		return idx;
	}

	/**
	 * A null name is allowed and leaves 32 unwritten bytes, which are zero in the senders' fresh
	 * buffers; longer names are cut to 32.
	 */
	public static int FillMsgVideoFlit(final int state,
			final int clientID, final byte[] name, final byte flit, byte[] buf,
			int pos) {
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
		buf[idx] = flit;
		idx += 1;
		return idx;
	}
	
	public static void sendMsgSetVideoFlit(final byte[] name, final int clientID, final byte flit) {
		Log.i("sendMsgSetVideoFlit", "name=" + name);
		int msgId = 100;
		int sendClientID = JniComunicationThread.Local_ID;
		// 22 header bytes + 41 body bytes = 63.
		int usLen = 63;
		byte[] buf = new byte[usLen];
		NetMsgHead1.FillNetMsgHead1Net((short) usLen, msgId,
				JniComunicationThread.GetSeq(), (short) 1,
				sendClientID, sendClientID, buf, 0);
		int idx = 22;
		FillMsgVideoFlit(0, clientID, name,
				flit, buf, idx);
		CustomApplication.ActivityToJni(buf, usLen);
	}
	
	public static void sendMsgGetVideoFlit(final byte[] name, final int clientID) {
		Log.i("sendMsgDevVoice", "name=" + name);
		int msgId = 106;
		int sendClientID = JniComunicationThread.Local_ID;
		int usLen = 63;
		byte[] buf = new byte[usLen];
		NetMsgHead1.FillNetMsgHead1Net((short) usLen, msgId,
				JniComunicationThread.GetSeq(), (short) 1,
				sendClientID, sendClientID, buf, 0);
		int idx = 22;
		// Only the header code sets this request apart from the set one; the flit slot goes out as
		// 0.
		FillMsgVideoFlit(0, clientID, name,
				(byte) 0, buf, idx);
		CustomApplication.ActivityToJni(buf, usLen);
	}

}
