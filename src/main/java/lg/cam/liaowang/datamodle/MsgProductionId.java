/*
 * Holds a server address and ten fixed product-ID slots, and converts them to and from a 356-byte
 * record: a 32-byte address, a 4-byte count, then ten 32-byte IDs. MsgProductionIdToHost always
 * reads all ten slots whatever num says, and FillMsgProductionId always advances past all ten, so
 * the record length does not depend on the count. Both methods return the offset just past the
 * record.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgProductionId {
	public byte[] sevAddr; /*服务器的地址信息*/
	/**
	 * Carried as a plain value; neither method uses it to limit which id slots are read or
	 * written.
	 */
	public int num; /**<当前产品ID的数量>**/
	public byte[] id0; /**<产品码0>**/
	public byte[] id1;
	public byte[] id2;
	public byte[] id3;
	public byte[] id4;
	public byte[] id5;
	public byte[] id6;
	public byte[] id7;
	public byte[] id8;
	public byte[] id9;
	
	/**
	 * 网络数据长度
	 */
	public final static short MsgProductionId_Len = 356;
	
	/**
	 * @brief 把C属性内容保存到java中
	 * @param io
	 * 1、java属性
	 * @param dat
	 * 1、JNI的C属性
	 * @return  dat的新offset
	 */
	public static int MsgProductionIdToHost(MsgProductionId io, byte[] dat, int datOffset) {
  
		// Each slot gets a new 32-byte array on every call; dat needs 356 bytes from datOffset, or
		// System.arraycopy throws.
		io.sevAddr=new byte[32];
		System.arraycopy(dat, datOffset, io.sevAddr, 0, 32);
		datOffset+=32; 
		io.num = JniComunicationThread.NetToUint32(dat, datOffset); 
		datOffset+=4;
   
		// id0 starts 36 bytes into the record and idN starts at 36 + 32*N, so id9 starts at 324
		// and ends at 356.
		io.id0=new byte[32];
		System.arraycopy(dat, datOffset, io.id0, 0, 32);
		datOffset+=32; 
		
		io.id1=new byte[32];
		System.arraycopy(dat, datOffset, io.id1, 0, 32);
		datOffset+=32; 
		io.id2=new byte[32];
		System.arraycopy(dat, datOffset, io.id2, 0, 32);
		datOffset+=32; 
		io.id3=new byte[32];
		System.arraycopy(dat, datOffset, io.id3, 0, 32);
		datOffset+=32; 
		io.id4=new byte[32];
		System.arraycopy(dat, datOffset, io.id4, 0, 32);
		datOffset+=32; 
		io.id5=new byte[32];
		System.arraycopy(dat, datOffset, io.id5, 0, 32);
		datOffset+=32; 
		io.id6=new byte[32];
		System.arraycopy(dat, datOffset, io.id6, 0, 32);
		datOffset+=32; 
		io.id7=new byte[32];
		System.arraycopy(dat, datOffset, io.id7, 0, 32);
		datOffset+=32; 
		io.id8=new byte[32];
		System.arraycopy(dat, datOffset, io.id8, 0, 32);
		datOffset+=32; 
		io.id9=new byte[32];
		System.arraycopy(dat, datOffset, io.id9, 0, 32);
		datOffset+=32; 
		
		return datOffset;
	}
	
	/**
	 * @brief 把java属性内容保存到C中
	 * @param oi
	 * 1、JNI的C属性
	 * @return  oi的新offset
	 */
	public static int FillMsgProductionId(
									byte[] sevAddr, /*服务器的地址信息*/
									int num, /**<当前产品ID的数量>**/
									byte[] id0, /**<产品码0>**/
									byte[] id1,
									byte[] id2,
									byte[] id3,
									byte[] id4,
									byte[] id5,
									byte[] id6,
									byte[] id7,
									byte[] id8,
									byte[] id9,
									byte[] oi, int oiOffset) {
		// Every slot below follows the same rule: null leaves its 32 bytes untouched, input of 32
		// bytes or more is cut to 32, shorter input fills only its own length, and the offset
		// advances by 32 regardless.
		if(sevAddr!=null) {
			if(sevAddr.length>=32) {
				System.arraycopy(sevAddr,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(sevAddr,0,oi,oiOffset,sevAddr.length);
			}
		}
		oiOffset+=32;
		JniComunicationThread.Uint32ToNet(oi,oiOffset,num);
		oiOffset+=4;

		// A null id leaves its slot as it was, which is zero bytes when oi is a newly allocated
		// array.
		if(id0!=null) {
			if(id0.length>=32) {
				System.arraycopy(id0,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id0,0,oi,oiOffset,id0.length);
			}
		}
		oiOffset+=32;
		if(id1!=null) {
			if(id1.length>=32) {
				System.arraycopy(id1,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id1,0,oi,oiOffset,id1.length);
			}
		}
		oiOffset+=32;
		if(id2!=null) {
			if(id2.length>=32) {
				System.arraycopy(id2,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id2,0,oi,oiOffset,id2.length);
			}
		}
		oiOffset+=32;
		if(id3!=null) {
			if(id3.length>=32) {
				System.arraycopy(id3,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id3,0,oi,oiOffset,id3.length);
			}
		}
		oiOffset+=32;
		if(id4!=null) {
			if(id4.length>=32) {
				System.arraycopy(id4,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id4,0,oi,oiOffset,id4.length);
			}
		}
		oiOffset+=32;
		if(id5!=null) {
			if(id5.length>=32) {
				System.arraycopy(id5,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id5,0,oi,oiOffset,id5.length);
			}
		}
		oiOffset+=32;
		if(id6!=null) {
			if(id6.length>=32) {
				System.arraycopy(id6,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id6,0,oi,oiOffset,id6.length);
			}
		}
		oiOffset+=32;
		if(id7!=null) {
			if(id7.length>=32) {
				System.arraycopy(id7,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id7,0,oi,oiOffset,id7.length);
			}
		}
		oiOffset+=32;
		if(id8!=null) {
			if(id8.length>=32) {
				System.arraycopy(id8,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id8,0,oi,oiOffset,id8.length);
			}
		}
		oiOffset+=32;
		if(id9!=null) {
			if(id9.length>=32) {
				System.arraycopy(id9,0,oi,oiOffset,32);
			}
			else {
				System.arraycopy(id9,0,oi,oiOffset,id9.length);
			}
		}
		oiOffset+=32;
		// Always oiOffset + 356 on return.
		return oiOffset;
	}
}
