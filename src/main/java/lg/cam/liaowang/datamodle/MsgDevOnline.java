/*
 * Encodes and decodes a 73-byte registration body laid out as client id, online flag, a 32-byte
 * name, a 32-byte password and one AP-mode byte (4+4+32+32+1). It has only a reader and a writer,
 * and each returns the offset just past the body.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgDevOnline {	//设备主动注册的时候会向服务器发送注册请求，建立心跳所用
    public static final short MsgDevOnline_Len = 73;

    public int clientID;
    public int onLineFlag;    //设备第一次注册时为0  以后为1
    public byte[] name;
    public byte[] pwd;
    public byte apMode;    //0服务器模式 1AP模式

    public static int MsgDevOnlineToHost(MsgDevOnline obj, byte[] b, int off ){
        int curOff = off;
        obj.clientID = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.onLineFlag = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;

        // Name and password are freshly allocated 32-byte copies on every decode.
        obj.name = new byte[32];
        System.arraycopy(b,curOff,obj.name,0,32);
        curOff += 32;

        obj.pwd = new byte[32];
        System.arraycopy(b,curOff,obj.pwd,0,32);
        curOff += 32;

        obj.apMode = b[curOff];
        curOff += 1;

        return curOff;
    }

    /**
     * Each slot always advances by its full width, so apMode lands at off+72 even when name or pwd
     * is null. A null array leaves its slot in b as it was, and a longer one is cut to 32 bytes.
     */
    public static int FillMsgDevOnline(int clientID,int onLineFlag,byte[] name ,byte[] pwd, byte apMode, byte[] b, int off ){
        int curOff = off;

        JniComunicationThread.Uint32ToNet(b,curOff,clientID);
        curOff += 4;
        JniComunicationThread.Uint32ToNet(b,curOff,onLineFlag);
        curOff += 4;
        if(name != null){
            if(name.length >= 32){
                System.arraycopy(name,0,b,curOff,32);
            }
            else{
                System.arraycopy(name,0,b,curOff,name.length);
            }
        }
        curOff += 32;

        if(pwd != null){
            if(pwd.length >= 32){
                System.arraycopy(pwd,0,b,curOff,32);
            }
            else{
                System.arraycopy(pwd,0,b,curOff,pwd.length);
            }
        }
        curOff += 32;

        b[curOff] = apMode;
        curOff += 1;

        return curOff;
    }
}
