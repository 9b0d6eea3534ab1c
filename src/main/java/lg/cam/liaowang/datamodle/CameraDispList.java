/*
 * Decodes one 52-byte camera-list summary from a buffer into a CameraDispList and returns the
 * position just after it.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class CameraDispList
{
    public int clientID;//用户账号ID
    public byte[] name = new byte[32];
    public int isLogin;//是否已经登录
    public int devNum;//摄像机数量
    public int listDispUpdateCount;//每当摄像机列表有更新时，该值+1
    public int agreePrivacy;//是否签订隐私条款，false:未签订，应该执行下本地登录会话签署隐私条款，true:签订了
    public static final short CameraDispList_Len = 12+32 + 8;
    public static int CameraDispListToHost(CameraDispList lstDev, byte[] pBuf, int pos)
    {
        // On the wire the privacy flag and the update counter come first, ahead of the ID, so
        // clientID sits at pos+8 and name at pos+12 even though they are declared first.
        lstDev.agreePrivacy = JniComunicationThread.NetToUint32(pBuf, pos);
        pos+=4;
        lstDev.listDispUpdateCount = JniComunicationThread.NetToUint32(pBuf, pos);
        pos+=4;

        lstDev.clientID = JniComunicationThread.NetToUint32(pBuf, pos);
        pos+=4;
        System.arraycopy(pBuf, pos, lstDev.name, 0, 32);
        pos += 32;

        lstDev.isLogin = JniComunicationThread.NetToUint32(pBuf, pos);
        pos+=4;
        lstDev.devNum = JniComunicationThread.NetToUint32(pBuf, pos);
        pos+=4;
        return pos;
    }
}
