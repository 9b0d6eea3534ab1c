/*
 * Decodes a 38-byte body made of a 32-byte name, a 4-byte clientId, then one byte each for chn and
 * mediaType, and returns pos + 38.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgMediaType {

    public byte[]name ;	// 客户端登录用户名utf8
    public int clientId;
    /**
     * These raw bytes are signed in Java, so values above 127 read as negative unless masked with
     * 0xFF.
     */
    public byte chn;
    public byte mediaType;/*当前媒体类型 */

    public  static final short MsgMediaType_Len =  (32+4+2);				// 发送接口

    public static int MsgMediaTypeToHost(MsgMediaType pMsgMediaType,byte[]buff, int pos){
        pMsgMediaType.name=new byte[32];
        System.arraycopy(buff, pos, pMsgMediaType.name, 0, 32);
        pos +=32;
        pMsgMediaType.clientId=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgMediaType.chn=buff[pos];
        pos+=1;
        pMsgMediaType.mediaType=buff[pos];
        pos+=1;
        return  pos;
    }


}
