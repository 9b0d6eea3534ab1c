/*
 * Decodes a login acknowledgement body into public fields; there is no encoder. The layout is
 * MsgLoginConfirmSetup1's without its confirmNum and confirmIndex words: state, clientID, 32-byte
 * name, dbUpdate, 16-byte pwd, ip, port, bindNum, mainSevIp and localID, 76 bytes in all.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgLoginSetupAck {
    public int state;	//(state&0xFF00) >> 8满意度
    public int clientID;
    public byte[] name;/* 用户名*/
    public int dbUpdate;/*数据库更新标志 0表示不需要更新 1表示需要更新 2表示更新下载配置 3上传配置*/
    public byte[] pwd;     /* 设置密码             */
    public int  ip;/* 推荐ip               */
    public short port;/*注册端口号*/
    public short bindNum;//绑定码数量
    public int mainSevIp;//单独服务器
    public int localID;//服务器局域网id

    /**
     * Returns pos + 76. name and pwd are reallocated on each call, and buff needs 76 bytes from
     * pos or the copy throws.
     */
    public static int MsgLoginSetupAckToHost(MsgLoginSetupAck pMsgLoginSetupAck, byte[]buff, int pos ){
        pMsgLoginSetupAck.state = JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetupAck.clientID=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetupAck.name=new byte[32];
        System.arraycopy(buff, pos, pMsgLoginSetupAck.name, 0, 32);
        pos+=32;
        pMsgLoginSetupAck.dbUpdate=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetupAck.pwd=new byte[16];
        System.arraycopy(buff, pos, pMsgLoginSetupAck.pwd, 0, 16);
        pos+=16;
        pMsgLoginSetupAck.ip=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetupAck.port=JniComunicationThread.NetToUint16(buff,pos);
        pos+=2;
        pMsgLoginSetupAck.bindNum=JniComunicationThread.NetToUint16(buff,pos);
        pos+=2;
        pMsgLoginSetupAck.mainSevIp=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetupAck.localID=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        return  pos;
    }


}
