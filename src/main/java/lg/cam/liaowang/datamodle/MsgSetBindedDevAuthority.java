/*
 * Encodes and decodes a fixed 78-byte body that starts with a 40-byte common head and continues
 * with a client id, a 32-byte name and 16-bit flags, and sends it to the native layer.
 * MsgSetBindedDevAuthorityToHost reads the head through MsgComHead and then the body fields from
 * offset +40, and FillMsgSetBindedDevAuthority writes them back in the same order. The sender
 * builds a 22-byte net header, fills a new object with the caller's id and name in the head and
 * the destination's id and name in the body, serializes it right after the header and passes the
 * 100 bytes to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgSetBindedDevAuthority {
	public MsgComHead mMsgComHead = new MsgComHead();// 发送方
	public int clientId;
	public byte name[] = new byte[32];
	public short bindedDevFlags;
	/**
	 * 40 head bytes + 4 + 32 + 2 = 78; both codecs advance by exactly this much.
	 */
	public static final short MsgSetBindedDevAuthority_Len = 78;

	/**
	 * Returns the offset just past the body, e.g. bufOffset 22 gives 100. An existing name array
	 * is reused, so it must be null or hold at least 32 bytes, and pMsgBuf must have bufOffset +
	 * 78 bytes or the copy throws.
	 */
	public static int MsgSetBindedDevAuthorityToHost(final MsgSetBindedDevAuthority mMsgSetBindedDevAuthority,
                                                     byte[] pMsgBuf, int bufOffset) {
		MsgComHead.MsgComHeadToHost(mMsgSetBindedDevAuthority.mMsgComHead, pMsgBuf, bufOffset);
		int idx = bufOffset + 40;
		mMsgSetBindedDevAuthority.clientId = JniComunicationThread.NetToUint32(pMsgBuf, idx);
		idx += 4;
		if (mMsgSetBindedDevAuthority.name == null) {
			mMsgSetBindedDevAuthority.name = new byte[32];
		}
		System.arraycopy(pMsgBuf, idx, mMsgSetBindedDevAuthority.name, 0, 32);
		idx += 32;
		mMsgSetBindedDevAuthority.bindedDevFlags = JniComunicationThread.NetToUint16(pMsgBuf, idx);
		idx += 2;
		return idx;
	}

	/**
	 * A name shorter than 32 bytes is copied as is, and the rest of its slot keeps what buf
	 * already held; idx still moves by 32, so the flags always land at pos + 76.
	 */
	public static int FillMsgSetBindedDevAuthority(final MsgSetBindedDevAuthority mMsgSetBindedDevAuthority,
                                                   byte[] buf, int pos) {
		MsgComHead.FillMsgComHead(mMsgSetBindedDevAuthority.mMsgComHead, buf, pos);
		int idx = pos + 40;
		JniComunicationThread.Uint32ToNet(buf, idx, mMsgSetBindedDevAuthority.clientId);
		idx += 4;
		if (mMsgSetBindedDevAuthority.name != null) {
			if (mMsgSetBindedDevAuthority.name.length >= 32) {
				System.arraycopy(mMsgSetBindedDevAuthority.name, 0, buf, idx, 32);
			} else {
				System.arraycopy(mMsgSetBindedDevAuthority.name, 0, buf, idx, mMsgSetBindedDevAuthority.name.length);
			}
		}
		idx += 32;
		JniComunicationThread.Uint16ToNet(buf, idx, mMsgSetBindedDevAuthority.bindedDevFlags);
		idx += 2;
		return idx;
	}

	public static void sendMsgSetBindedDevAuthority(final byte[] name, final int clientId, final byte[] destName,
                                                    final int destClientId, final short bindedDevFlags) {
		if (name == null)
			return;
		// 22 header bytes plus the 78-byte body.
		short usLen = 100;
		byte[] buf = new byte[usLen];
		int idx = 0;
		NetMsgHead1.FillNetMsgHead1Net(usLen, 309, JniComunicationThread.GetSeq(),
				(short) 0, JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel,
				JniComunicationThread.Local_ID + CustomApplication.activityMsgViewModel, buf, idx);
		idx += 22;

		MsgSetBindedDevAuthority mMsgSetBindedDevAuthority = new MsgSetBindedDevAuthority();
		// The head carries the caller's own clientId and name, while the body fields set below
		// carry destClientId and destName.
		mMsgSetBindedDevAuthority.mMsgComHead.state = 259;
		mMsgSetBindedDevAuthority.mMsgComHead.clientId = clientId;
		if (name.length >= 32) {
			System.arraycopy(name, 0, mMsgSetBindedDevAuthority.mMsgComHead.name, 0, 32);
		} else {
			System.arraycopy(name, 0, mMsgSetBindedDevAuthority.mMsgComHead.name, 0, name.length);
		}
		mMsgSetBindedDevAuthority.clientId = destClientId;
		if (mMsgSetBindedDevAuthority.name == null) {
			mMsgSetBindedDevAuthority.name = new byte[32];
		}
		if (destName.length >= 32) {
			System.arraycopy(destName, 0, mMsgSetBindedDevAuthority.name, 0, 32);
		} else {
			System.arraycopy(destName, 0, mMsgSetBindedDevAuthority.name, 0, destName.length);
		}
		mMsgSetBindedDevAuthority.bindedDevFlags = bindedDevFlags;
		FillMsgSetBindedDevAuthority(mMsgSetBindedDevAuthority, buf, idx);
		CustomApplication.ActivityToJni(buf, usLen);
	}

}
