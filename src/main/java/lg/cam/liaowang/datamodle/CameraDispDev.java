/*
 * Decodes one 132-byte camera record from a buffer into a CameraDispDev and returns the position
 * just after it. The wire order differs from the field order: iccidNum comes last, after two
 * reserved bytes that are skipped, and res1 and res2 are never filled.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class CameraDispDev
{
    public int clientID;
    public byte[] appShowName = new byte[32];
    public byte[] name = new byte[32];
    public byte[] pwd = new byte[16];
    public byte[] iccidNum = new byte[24];
    public int hardVer;
    public int softVer;
    public int hardConfigBits1;//硬件支持配置1（位标识）
    public int hardConfigBits2;//硬件支持配置2（位标识）
    public byte mainVideoSizeType;
    public byte subVideoSizeType;
    public short dbFlags;
    public byte isOnline;//摄像机通讯链是否接通
    public byte isPwdErr;//是否密码错误，False:密码是对的，True:密码错误
    public byte res1;
    public byte res2;
    /**
     * 4 for the ID, 32 + 32 + 16 for the three text fields, 24 for iccidNum, 16 for the four
     * 32-bit values, and 8 for the two size bytes, the flags, the two state bytes and the reserved
     * pair.
     */
    public static final short CameraDispDev_Len = 4+32+32+16+24+16+8;
    /**
     * pBuf needs 132 bytes from pos; reading at pos 0 returns 132.
     */
    public static int CameraDispDevToHost(CameraDispDev pDev, byte[] pBuf, int pos) {
        pDev.clientID = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;
        System.arraycopy(pBuf, pos, pDev.appShowName, 0, 32);
        pos += 32;
        System.arraycopy(pBuf, pos, pDev.name, 0, 32);
        pos += 32;
        System.arraycopy(pBuf, pos, pDev.pwd, 0, 16);
        pos += 16;
        pDev.hardVer = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;
        pDev.softVer = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;
        pDev.hardConfigBits1 = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;
        pDev.hardConfigBits2 = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;
        pDev.mainVideoSizeType = pBuf[pos];
        pos ++;
        pDev.subVideoSizeType = pBuf[pos];
        pos ++;
        pDev.dbFlags = JniComunicationThread.NetToUint16(pBuf, pos);
        pos += 2;
        pDev.isOnline = pBuf[pos];
        pos ++;
        pDev.isPwdErr = pBuf[pos];
        pos ++;
        // skip the two reserved bytes
        pos += 2;
        // By this point pos is the start plus 108, so iccidNum fills offsets 108 to 131.
        System.arraycopy(pBuf, pos, pDev.iccidNum, 0, 24);
        pos += 24;

        return pos;
    }
}
