/*
 * Maps a login-confirm message body to and from a fixed 84-byte layout and sends it to the native
 * layer. MsgLoginConfirmSetup1ToHost reads a received body into an instance.
 * FillMsgLoginConfirmSetup1 writes the same fields in the same order at a given offset, and both
 * return the offset just past the body. The two send methods build a 106-byte packet, with a
 * 22-byte NetMsgHead1 at offset 0 and this body at 22, then pass it to
 * CustomApplication.ActivityToJni. The first sends only a user name; the second sends every field
 * of an instance back.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgLoginConfirmSetup1 {

    /**
     * Sum of the field widths: five 4-byte ints (20), name 32, pwd 16, ip 4, port and bindNum 2
     * each, mainSevIp and localID 4 each, giving 84.
     */
    public   static final short MsgLoginConfirmSetup1_Len  = 84;				// 发送接口

    public   int state;	//(state&0xFF00) >> 8满意度
    public   int confirmNum;//随机确认码(平台或无线中心端有随机码)
    public   int confirmIndex;//随机确认码索引
    public   int clientID;
    public   int dbUpdate ;	/*数据库更新标志 0表示不需要更新 1表示需要更新 2表示更新下载配置 3上传配置*/
    public byte name[]   ;/* 客户端登录用户名     */
    public   byte pwd[]  ;/* 设置密码             */
    public   int ip      ;/* 推荐ip               */
    /**
     * Held in a signed short, so a port above 32767 reads as negative unless masked with 0xFFFF.
     */
    public   short port  ;	/*注册端口号*/
    public   short bindNum;	//绑定码数量
    public   int   mainSevIp;//单独服务器
    public   int   localID;//服务器局域网id


    /**
     * Reads the fields in wire order starting at pos and returns pos + 84. name and pwd get fresh
     * 32- and 16-byte arrays, so the instance shares no storage with buff. buff must hold at least
     * 84 bytes from pos, or the array copy throws.
     */
    public static int MsgLoginConfirmSetup1ToHost(MsgLoginConfirmSetup1 pMsgLoginConfirmSetup1,byte[] buff,int pos){
        pMsgLoginConfirmSetup1.state = JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginConfirmSetup1.confirmNum=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginConfirmSetup1.confirmIndex=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginConfirmSetup1.clientID=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginConfirmSetup1.dbUpdate=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginConfirmSetup1.name=new byte[32];
        System.arraycopy(buff, pos, pMsgLoginConfirmSetup1.name, 0, 32);
        pos +=32;
        pMsgLoginConfirmSetup1.pwd=new byte[16];
        System.arraycopy(buff, pos, pMsgLoginConfirmSetup1.pwd, 0, 16);
        pos +=16;
        pMsgLoginConfirmSetup1.ip=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginConfirmSetup1.port=JniComunicationThread.NetToUint16(buff,pos);
        pos+=2;
        pMsgLoginConfirmSetup1.bindNum=JniComunicationThread.NetToUint16(buff,pos);
        pos+=2;
        pMsgLoginConfirmSetup1.mainSevIp=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginConfirmSetup1.localID=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        return pos;
    }

    /**
     * Writes the fields in the order the decoder reads them and always returns pos + 84. name is
     * cut to 32 bytes and pwd to 16. A shorter or null array writes only its own bytes and leaves
     * the rest of the slot as it was, so padding relies on a freshly zeroed buffer: a 5-byte name
     * fills 5 bytes and leaves 27 untouched.
     */
    public  static int FillMsgLoginConfirmSetup1(int state,int confirmNum,int confirmIndex,int clientID,int dbUpdate,
           byte []name,byte []pwd, int ip, short port, short bindNum,int mainSevIp,int localID
    ,byte []buf,int pos  ){
        JniComunicationThread.Uint32ToNet(buf,pos,state);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buf,pos,confirmNum);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buf,pos,confirmIndex);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buf,pos,clientID);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buf,pos,dbUpdate);
        pos +=4;
        if(name != null) {
            if (name.length >= 32)
                System.arraycopy(name, 0, buf, pos, 32);
            else System.arraycopy(name, 0, buf, pos, name.length);
        }
        pos +=32;
        if(pwd != null ) {
            if(pwd.length >= 16)
                System.arraycopy(pwd, 0, buf, pos, 16);
            else System.arraycopy(pwd, 0, buf, pos, pwd.length);
        }
        pos += 16;
        JniComunicationThread.Uint32ToNet(buf,pos, ip);
        pos +=4;
        JniComunicationThread.Uint16ToNet(buf,pos, port);
        pos +=2;
        JniComunicationThread.Uint16ToNet(buf,pos, bindNum);
        pos +=2;
        JniComunicationThread.Uint32ToNet(buf,pos, mainSevIp);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buf,pos, localID);
        pos +=4;
        return pos;
    }

    /**
     * Sends a confirm request carrying only the user name, with all other fields zero. An empty
     * name is only logged and nothing is sent. The name bytes come from the platform default
     * charset (UTF-8 on Android) and are cut to 32 bytes.
     */
    public static void sendMsgLoginConfirmSetup1(String name) {
        if(name.isEmpty())
            Log.i("MsgLoginConfirmSetup1","name null");
        else {
            Log.i("MsgLoginConfirmSetup1","name="+name);
            // 22-byte header plus the 84-byte body.
            byte[] jbuff = new byte[106];
            NetMsgHead1.FillNetMsgHead1Net((short) 106, 245,
                    JniComunicationThread.GetSeq(), (short) 0, JniComunicationThread.Local_ID, JniComunicationThread.Local_ID,
                    jbuff, 0);
            MsgLoginConfirmSetup1.FillMsgLoginConfirmSetup1(0, 0, 0, 0, 0, name.getBytes(), null, 0,
                    (short) 0, (short) 0, 0,0, jbuff, 22);
            CustomApplication.ActivityToJni(jbuff, jbuff.length);
        }
    }

    /**
     * Same packet shape as sendMsgLoginConfirmSetup1 but with message code 247 and every field
     * taken from info, so a decoded instance can be sent back unchanged. A null name or pwd leaves
     * its slot zero.
     */
    public static void sendMsgLoginConfirmSetup3(MsgLoginConfirmSetup1 info) {
        byte[] jbuff = new byte[106];
        NetMsgHead1.FillNetMsgHead1Net((short) 106, 247,
                 JniComunicationThread.GetSeq(), (short) 0, JniComunicationThread.Local_ID, JniComunicationThread.Local_ID,
                jbuff, 0);
        MsgLoginConfirmSetup1.FillMsgLoginConfirmSetup1(info.state, info.confirmNum, info.confirmIndex, info.clientID, info.dbUpdate,
                info.name, info.pwd, info.ip,info.port,
                info.bindNum, info.mainSevIp, info.localID, jbuff, 22);
        CustomApplication.ActivityToJni(jbuff, jbuff.length);
    }
}
