/*
 * Holds a registration record of 104 bytes: two 4-byte integers, then a 32-byte user name, a
 * 16-byte password, a 32-byte name and a 16-byte password. FillMsgRegist writes the record and
 * MsgRegistToHost reads it in the same order. SendMsg wraps a record carrying only nameUsr and
 * pwdUsr after a 22-byte header slot and sends it to the JNI layer.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgRegist{

	public int state; 					/* 0请求，1显示错误，2唯一Key或产品Id申请,3重新注册*/
	public int clientId; 				/*通信Id*/
	public byte[] nameUsr; /*小写登陆用户名，最大31+'\0'字符串*/
	public byte[] pwdUsr; /*通信和服务器登陆密码，最大15+'\0'字符串*/
	public byte[] name; 			/*用户名称，最大31+'\0'字符串*/
	public byte[] pwd; 			/*用户密码，最大15+'\0'字符串*/
	
	/**
	 * 网络数据长度
	 */
	public final static short MsgRegist_Len = 104;

	/**
	 * @brief 把java属性内容保存到C中
	 * @param oi
	 * 1、JNI的C属性
	 * @return  oi的新offset
	 */
	public static int FillMsgRegist(int state, int clientId, byte[] name, byte[] pwd, byte[] nameUsr, byte[] pwdUsr,
			        byte[] oi, int oiOffset) {
		// Bytes go out in the order nameUsr, pwdUsr, name, pwd, not in the parameter order name,
		// pwd, nameUsr, pwdUsr, so callers must match arguments by position.
		JniComunicationThread.Uint32ToNet(oi,oiOffset,state);oiOffset+=4;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,clientId);oiOffset+=4;
		if(nameUsr!=null) {
			if(nameUsr.length>=32) {
				System.arraycopy(nameUsr, 0, oi, oiOffset, 32);
			}
			else {
				System.arraycopy(nameUsr, 0, oi, oiOffset, nameUsr.length);
			}
		}
		oiOffset+=32;
		// Password slots are 16 bytes, so a longer pwdUsr or pwd is cut to 16, while name slots
		// take 32.
		if(pwdUsr!=null) {
			if(pwdUsr.length>=16) {
				System.arraycopy(pwdUsr, 0, oi, oiOffset, 16);
			}
			else {
				System.arraycopy(pwdUsr, 0, oi, oiOffset, pwdUsr.length);
			}
		}
		oiOffset+=16;
		if(name!=null) {
			if(name.length>=32) {
				System.arraycopy(name, 0, oi, oiOffset, 32);
			}
			else {
				System.arraycopy(name, 0, oi, oiOffset, name.length);
			}
		}
		oiOffset+=32;
		if(pwd!=null) {
			if(pwd.length>=16) {
				System.arraycopy(pwd, 0, oi, oiOffset, 16);
			}
			else {
				System.arraycopy(pwd, 0, oi, oiOffset, pwd.length);
			}
		}
		oiOffset+=16;
		return oiOffset;
	}

	/**
	 * @brief 把C属性内容保存到java中
	 * @param io
	 * 1、java属性
	 * @param dat
	 * 1、JNI的C属性
	 * @return  dat的新offset
	 */
	public static int MsgRegistToHost(MsgRegist io, byte[] dat, int datOffset) {
		io.state = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		io.clientId = JniComunicationThread.NetToUint32(dat, datOffset);
		datOffset+=4;
		
		io.nameUsr=new byte[32];
		System.arraycopy(dat, datOffset, io.nameUsr, 0, 32);
		datOffset+=32; 
		io.pwdUsr=new byte[16];
		System.arraycopy(dat, datOffset, io.pwdUsr, 0, 16);
		datOffset+=16; 
		io.name=new byte[32];
		System.arraycopy(dat, datOffset, io.name, 0, 32);
		datOffset+=32; 
		io.pwd=new byte[16];
		System.arraycopy(dat, datOffset, io.pwd, 0, 16);
		datOffset+=16; 
		return datOffset;
	}

	/**
	 * Returns -1 without sending when nameUsr is null, otherwise 0; msgType goes straight into the
	 * header, so the caller chooses the message type.
	 */
	public static int SendMsg(byte[] nameUsr, byte[] pwdUsr, int msgType) {
		if (nameUsr == null)
			return -1;
		/** 填充Head */
		byte b[] = new byte[22+MsgRegist.MsgRegist_Len];
		short tmpShort = JniComunicationThread.GetSeq();
		NetMsgHead1.FillNetMsgHead1Net((short) (22+MsgRegist.MsgRegist_Len), msgType
								, tmpShort, (short) 0, JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,  JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel, b, 0);
		// state and clientId are written as 0 explicitly; the null name and pwd leave their slots
		// as the new buffer's zero bytes.
		MsgRegist.FillMsgRegist(0, 0, null, null, nameUsr, pwdUsr, b, 22);
		/** 发送数据给JNI */
		CustomApplication.ActivityToJni(b,b.length);
		return 0;
	}
}
