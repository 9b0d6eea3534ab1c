/*
 * Encodes and decodes a 68-byte login body and sends a login request. MsgLoginSetupToHost and
 * FillMsgLoginSetup walk the same field order (state, clientID, 32-byte name, lastSevIp, localID,
 * dbUpdate, 16-byte pwd), and each returns the offset after the body. SendMsg places a 22-byte
 * NetMsgHead1 and this body in a 90-byte buffer and hands it to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgLoginSetup {
    public int state;	//(state&0xFF00) >> 8满意度
    public int clientID;            // 用户id
    public byte []name;// 客户端登录用户名
    public int	 lastSevIp;  //历史最新平台ip
    public int localID;//局域网北部设备id
    public int dbUpdate;/*数据库更新标志 0表示不需要更新 1表示需要更新 2表示更新下载配置 3上传配置*/
    public byte []pwd;       // 登录密码

    /**
     * 4+4+32+4+4+4+16 = 68 bytes; with the 22-byte header this gives the 90-byte packet in
     * SendMsg.
     */
    public static final short MsgLoginSetup_Len = (4+4+32+4+4+4+16);//发送接口

    /**
     * Returns pos + 68. name and pwd are newly allocated, and a buffer with fewer than 68 bytes
     * from pos makes the copy throw.
     */
    public static int MsgLoginSetupToHost(MsgLoginSetup pMsgLoginSetup, byte[]buff, int pos )
    {
        pMsgLoginSetup.state = JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetup.clientID=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetup.name=new byte[32];
        System.arraycopy(buff, pos, pMsgLoginSetup.name, 0, 32);
        pos +=32;
        pMsgLoginSetup.lastSevIp=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetup.localID=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetup.dbUpdate=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetup.pwd=new byte[16];
        System.arraycopy(buff, pos, pMsgLoginSetup.pwd, 0, 16);
        pos +=16;
        return  pos;
    }

    /**
     * name is cut to 32 bytes and pwd to 16. Null or short arrays leave the remaining slot bytes
     * as they were in buff, which is zero only for a new buffer. Returns pos + 68.
     */
    public static int FillMsgLoginSetup( int state , int clientID, byte[] name,
                                     int lastSevIp, int localID,int dbUpdate,byte[] pwd,byte []buff, int pos ) {
        JniComunicationThread.Uint32ToNet(buff,pos,state);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buff,pos,clientID);
        pos +=4;
        if(name != null) {
            if (name.length >= 32)
                System.arraycopy(name, 0, buff, pos, 32);
            else System.arraycopy(name, 0, buff, pos, name.length);
        }
        pos +=32;
        JniComunicationThread.Uint32ToNet(buff,pos,lastSevIp);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buff,pos,localID);
        pos +=4;
        JniComunicationThread.Uint32ToNet(buff,pos,dbUpdate);
        pos +=4;

        if(pwd != null) {
            if (pwd.length >= 16)
                System.arraycopy(pwd, 0, buff, pos, 16);
            else System.arraycopy(pwd, 0, buff, pos, pwd.length);
        }
        pos +=16;
        return pos;
    }

    /**
     * Returns -1 without sending if either argument is null; otherwise returns 0 once the packet
     * is handed to ActivityToJni, regardless of any reply. The header uses Local_ID plus
     * activityMsgViewModel for both id fields, and every numeric body field is zero.
     */
    public static int  SendMsg(String user,String pwd) {
        if(user==null ||pwd==null ) return -1;
        Log.i("send login","send login="+user);

        byte[] buff = new byte[90];
        NetMsgHead1.FillNetMsgHead1Net((short) 90, 128,

                JniComunicationThread.GetSeq(), (short) 0, JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel, buff, 0  );
        MsgLoginSetup.FillMsgLoginSetup(0,0,user.getBytes(),0,0,0,pwd.getBytes(),
                buff,22  );
        CustomApplication.ActivityToJni(buff, buff.length);
        return 0;
    }

}
