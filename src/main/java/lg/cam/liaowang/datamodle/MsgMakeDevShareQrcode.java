/*
 * Encodes and decodes an 84-byte device-share body and sends two requests built from it. The body
 * is a 40-byte MsgComHead, a 16-byte pwd, devClientId, a 16-byte devPwd, shareIndex and
 * devBindListSevIp. Both send methods build a 106-byte packet with a 22-byte NetMsgHead1 at 0 and
 * the body at 22. They differ only in message code and in whether shareIndex and devBindListSevIp
 * are set.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgMakeDevShareQrcode {

    /**
     * 40+16+4+16+4+4 = 84; adding the 22-byte header gives the 106 bytes the send methods
     * allocate.
     */
    public   static final short MsgMakeDevShareQrcode_Len = (40+16+4+16+4+4);				// 发送接口
    public   MsgComHead mMsgComHead = new MsgComHead();
    /**
     * pwd and devPwd start as 16-byte arrays because the encoder and decoder both copy exactly 16
     * bytes with no length check. A shorter replacement array makes those copies throw.
     */
    public byte [] pwd =new byte[16];       // 登录密码
    public 	 int devClientId  ;	//设备id
    public byte[] devPwd = new byte[16] ;
    public 	int shareIndex  ;	//分享随机码索引;
    public 	int  devBindListSevIp;//设备绑定列表 局域网ip  0有公网分享码，1无公网分享码

    /**
     * The head's own return value is ignored and pos advances by a fixed 40, so the later fields
     * land correctly only if MsgComHead writes exactly 40 bytes. Returns pos + 84.
     */
    public static int FillMsgMakeDevShareQrcode(MsgMakeDevShareQrcode pMsgMakeDevShareQrcode,byte []buf,int pos
    )
    {
        MsgComHead.FillMsgComHead(pMsgMakeDevShareQrcode.mMsgComHead,buf,pos);
        pos +=40;
        System.arraycopy(pMsgMakeDevShareQrcode.pwd, 0, buf, pos, 16);
        pos +=16;

        JniComunicationThread.Uint32ToNet(buf,pos,pMsgMakeDevShareQrcode.devClientId);
        pos +=4;
        System.arraycopy(pMsgMakeDevShareQrcode.devPwd, 0, buf, pos, 16);
        pos +=16;
        JniComunicationThread.Uint32ToNet(buf,pos,pMsgMakeDevShareQrcode.shareIndex);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buf, pos,  pMsgMakeDevShareQrcode.devBindListSevIp);
        pos +=4;
        return pos;
    }

    /**
     * Copies into the existing pwd, devPwd and head objects instead of allocating new ones, so
     * decoding overwrites the instance's earlier contents. Returns pos + 84.
     */
    public  static int MsgMakeDevShareQrcodeToHost(MsgMakeDevShareQrcode pMsgMakeDevShareQrcode,byte[]buff,int pos )
    {
        MsgComHead.MsgComHeadToHost(pMsgMakeDevShareQrcode.mMsgComHead,buff,pos);
        pos +=40;
        System.arraycopy(buff, pos, pMsgMakeDevShareQrcode.pwd, 0, 16);
        pos +=16;
        pMsgMakeDevShareQrcode.devClientId=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        System.arraycopy(buff, pos, pMsgMakeDevShareQrcode.devPwd, 0, 16);
        pos +=16;
        pMsgMakeDevShareQrcode.shareIndex=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgMakeDevShareQrcode.devBindListSevIp=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        return pos;
    }

    /**
     * Returns -1 if either id is zero. Only the head's clientId and devClientId are set, so both
     * passwords, shareIndex and devBindListSevIp go out as zeros.
     */
    public static int sendMsgMakeDevShareQrcode(int userId,int deviceId){
        if(userId == 0 || deviceId == 0)return -1;
        byte[] bytes = new byte[106];
        NetMsgHead1.FillNetMsgHead1Net((short) 106,268 ,
                JniComunicationThread.GetSeq(), (short)0, JniComunicationThread.Local_ID,JniComunicationThread.Local_ID,
                bytes,0);
        MsgMakeDevShareQrcode param = new MsgMakeDevShareQrcode();
        param.mMsgComHead.clientId = userId;
        param.devClientId = deviceId;
        FillMsgMakeDevShareQrcode(param,bytes,22);
        CustomApplication.ActivityToJni(bytes,bytes.length);
        return 0;
    }

    /**
     * Same checks and layout as sendMsgMakeDevShareQrcode, with message code 125 and the caller's
     * shareIndex and devBindListSevIp filled in.
     */
    public static int SendMsgBindDevShare(int userId,int deviceId,int shareIndex
    ,int  devBindListSevIp){
        if(userId == 0 || deviceId == 0)return -1;
        byte[] bytes = new byte[106];
        NetMsgHead1.FillNetMsgHead1Net((short) 106,125 ,
                JniComunicationThread.GetSeq(), (short)0, JniComunicationThread.Local_ID,JniComunicationThread.Local_ID,
                bytes,0);
        MsgMakeDevShareQrcode param = new MsgMakeDevShareQrcode();
        param.mMsgComHead.clientId = userId;
        param.devClientId = deviceId;
        param.shareIndex = shareIndex;
        param.devBindListSevIp = devBindListSevIp;
        FillMsgMakeDevShareQrcode(param,bytes,22);
        CustomApplication.ActivityToJni(bytes,bytes.length);
        return 0;
    }

}
