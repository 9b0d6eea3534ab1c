/*
 * Reads and writes a 62-byte block made of the 40-byte common head, a 32-bit ip, a 16-bit port and
 * a 16-byte pwd, with no sender of its own.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgToDnsSevHead {
	public MsgComHead mMsgComHead = new MsgComHead();
	public int ip;// dns sev ip
	public short port; // dns sev port
	public byte[] pwd = new byte[16]; // dns sev pwd

	/**
	 * 40 + 4 + 2 + 16 = 62.
	 */
	public static final short MsgToDnsSevHead_Len = 40
			+ 4 + 2 + 16;

	public static int MsgToDnsSevHeadToHost(
			MsgToDnsSevHead mMsgToDnsSevHead, byte[] pMsgBuf, int bufOffset) {
		MsgComHead.MsgComHeadToHost(mMsgToDnsSevHead.mMsgComHead, pMsgBuf,
				bufOffset);
		int idx = bufOffset + 40;
		mMsgToDnsSevHead.ip = JniComunicationThread.NetToUint32(pMsgBuf, idx);
		idx += 4;
		mMsgToDnsSevHead.port = JniComunicationThread.NetToUint16(pMsgBuf, idx);
		idx += 2;
		// An existing pwd array is reused and must hold at least 16 bytes.
		if (mMsgToDnsSevHead.pwd == null) {
			mMsgToDnsSevHead.pwd = new byte[16];
		}
		System.arraycopy(pMsgBuf, idx, mMsgToDnsSevHead.pwd, 0, 16);
		idx += 16;

		return idx;
	}

	public static int FillMsgToDnsSevHead(
			MsgToDnsSevHead mMsgToDnsSevHead, byte[] buf, int pos) {
		MsgComHead.FillMsgComHead(mMsgToDnsSevHead.mMsgComHead, buf, pos);
		int idx = pos + 40;
		JniComunicationThread.Uint32ToNet(buf, idx, mMsgToDnsSevHead.ip);
		idx += 4;
		JniComunicationThread.Uint16ToNet(buf, idx, mMsgToDnsSevHead.port);
		idx += 2;
		// Exactly 16 bytes are copied, so a non-null pwd shorter than that makes arraycopy throw,
		// while a null one leaves the slot as it is.
		if (mMsgToDnsSevHead.pwd != null) {
			System.arraycopy(mMsgToDnsSevHead.pwd, 0, buf, idx, 16);
		}
		idx += 16;

		return idx;
	}
}
