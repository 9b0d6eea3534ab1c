/*
 * Packs a phone binding record into a buffer in this order: a 32-byte name, a 16-byte password,
 * clientID and sevIp as 4-byte fields, then three single bytes, for 32+16+4+4+1+1+1 = 59 bytes.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class PhoneBindInfo  {

    public byte[] name; // 32 iphone customer name
    public byte[] pwd; // 16 iphone customer pwd
    public int clientID; //客户ID号
    public int sevIp; //IP HEX
    public byte audioType; //主音频编码
    public byte subVideoType; //辅视频使用编码
    public byte mainVideoType; //微视频使用编码

    public static final short PhoneBindInfo_Len = 59;//  字节对齐
    /**
     * Returns _pos + 59. Name and password are cut at their slot size, and shorter or null arrays
     * leave the unused slot bytes of _data unchanged, so the text is only zero-terminated if _data
     * was zeroed beforehand.
     */
    public static int FillPhoneBindInfo(PhoneBindInfo _PhoneBindInfo, byte[] _data, int _pos)
    {
        int pos = _pos;

        if (_PhoneBindInfo.name != null) {
            if (_PhoneBindInfo.name.length >= 32) {
                System.arraycopy(_PhoneBindInfo.name, 0, _data, pos, 32);
            } else {
                System.arraycopy(_PhoneBindInfo.name, 0, _data, pos, _PhoneBindInfo.name.length);
            }
        }
        // pos advances by the full slot width even when fewer bytes were copied, which keeps every
        // later field at a fixed offset.
        pos = pos + 32;
        if (_PhoneBindInfo.pwd != null) {
            if (_PhoneBindInfo.pwd.length >= 16) {
                System.arraycopy(_PhoneBindInfo.pwd, 0, _data, pos, 16);
            } else {
                System.arraycopy(_PhoneBindInfo.pwd, 0, _data, pos, _PhoneBindInfo.pwd.length);
            }
        }
        pos = pos + 16;
        JniComunicationThread.Uint32ToNet(_data, pos, _PhoneBindInfo.clientID);
        pos = pos + 4;
        JniComunicationThread.Uint32ToNet(_data, pos, _PhoneBindInfo.sevIp);
        pos = pos + 4;
        _data[pos] = _PhoneBindInfo.audioType;
        pos = pos + 1;
        _data[pos] = _PhoneBindInfo.subVideoType;
        pos = pos + 1;
        _data[pos] = _PhoneBindInfo.mainVideoType;
        pos = pos + 1;

        return pos;
    }
}
