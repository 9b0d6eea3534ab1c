/*
 * Decodes one device-binding record from a byte buffer in this order: fixed-width login name and
 * password, a run of bound-user entries decoded by BindedUsrInfo, then version, configuration,
 * media-type, cloud-storage and naming fields. SevDevDbBindNodeToHost fills the object in place
 * and returns the offset past the record, so a caller can step through records that follow one
 * another. The byte arrays are allocated once per object and overwritten on each read, while
 * mBindedUsrInfo only grows.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lg.cam.liaowang.JniComunicationThread;

public class SevDevDbBindNode {
    public int devClientID;    //当前服务器的devClientID号
    public byte[] devName = new byte[32];     //设备登录用户名
    public byte[] devPwd = new byte[16];     //设备登录密码
    /**
     * The five bound-user slots of this record. Each SevDevDbBindNodeToHost call adds five
     * entries to it.
     */
    public List<BindedUsrInfo> mBindedUsrInfo = new ArrayList<>();
    public int dbUpdate;
    public int hardVer; //代表设备中boot,mcu硬件版，17bits major_ver, 9bits sub version
    public int softVer; //当前设备软件版本 major.minor.revision  每个字节一位
    public int hardConfigBits1; //硬件配置码,第一组，每一运行应用设定的bits表示该功能或可调配置在板级有硬件支持
    public int hardConfigBits2;	//见 HardWareCfgBits
    public int mainSevIp; //微消息服务器ip

    public byte mainVideoSizeType; //主图像格式  0:HighRes 1:MiddleRes 2: LowRes
    public byte subVideoSizeType; //辅图像格式  0:HighRes 1:MiddleRes 2: LowRes
    public byte mainVideoType; //微视频使用编码
    public byte subVideoType; //辅视频使用编码
    public byte clouderVideoType; //微视频使用编码
    public byte audioType; //主音频编码
    public byte clouderDayType; //1:云存储服务开启，0:云存储服务没有开启，此标记代表服务是否打开

    public byte res1; //保留 对齐
    public int clouderTimeOutUtc; //上云存储年月日，utc0000,可显示剩下多少天
    public byte[] appShowName = new byte[32]; // 显示给App的名
    public byte[] iccidNum = new byte[24]; //卡的串号
    public int devBindListSevIp; // 小端序 ,绑定策略服务器列表中，当前服务器的具体Ip地址

    public static final short SevDevDbBindNode_Len = 348;//  字节对齐
    /**
     * Fields are read in wire order, not declaration order: softVer is read near the end, after
     * iccidNum, rather than after hardVer.
     */
    public static  int SevDevDbBindNodeToHost(SevDevDbBindNode _SevDevDbBindNode,byte[] _data,int _pos){
        int pos = _pos;
        _SevDevDbBindNode.devClientID = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4;
        Log.i("SevDevDbBindNodeToHost","devClientID="+_SevDevDbBindNode.devClientID + " pos="+pos);
        // The devName and devPwd arrays are reused and filled in place, which needs them to hold
        // at least 32 and 16 bytes; the field initializers give exactly that.
        System.arraycopy(_data, pos, _SevDevDbBindNode.devName,0, 32);
        pos = pos + 32;

        Log.i("SevDevDbBindNodeToHost","devName="+JniComunicationThread.getStringFromByte(_SevDevDbBindNode.devName) + " pos="+pos);

        System.arraycopy(_data, pos, _SevDevDbBindNode.devPwd, 0, 16);
        pos = pos + 16;

        // The returned offset is _pos plus 148 fixed bytes plus BindedUsrInfo_Max times
        // BindedUsrInfo_Len. Calling the method twice on one object appends a second set of
        // entries to mBindedUsrInfo instead of replacing them.
        for(int i=0;i<JniComunicationThread.BindedUsrInfo_Max;i++){
            BindedUsrInfo _BindedUsrInfo = new BindedUsrInfo();
            // The offset returned by BindedUsrInfoToHost is not used; pos advances by
            // BindedUsrInfo_Len, so each entry starts at a fixed stride.
            BindedUsrInfo.BindedUsrInfoToHost(_BindedUsrInfo,_data,pos);
            _SevDevDbBindNode.mBindedUsrInfo.add(_BindedUsrInfo);
            pos = pos + BindedUsrInfo.BindedUsrInfo_Len;
        }

        _SevDevDbBindNode.dbUpdate = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4;
        _SevDevDbBindNode.hardVer = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4;
        _SevDevDbBindNode.hardConfigBits1 = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4;
        _SevDevDbBindNode.hardConfigBits2 = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4;
        _SevDevDbBindNode.mainSevIp = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4;

        _SevDevDbBindNode.mainVideoSizeType = _data[pos];
        pos = pos + 1;
        _SevDevDbBindNode.subVideoSizeType = _data[pos];
        pos = pos + 1;

        _SevDevDbBindNode.mainVideoType = _data[pos];
        pos = pos + 1;
        _SevDevDbBindNode.subVideoType = _data[pos];
        pos = pos + 1;
        _SevDevDbBindNode.clouderVideoType = _data[pos];
        pos = pos + 1;
        _SevDevDbBindNode.audioType = _data[pos];
        pos = pos + 1;
        _SevDevDbBindNode.clouderDayType = _data[pos];
        pos = pos + 1;
        // res1 is read as its own byte so that clouderTimeOutUtc starts at the next 4-byte field.
        _SevDevDbBindNode.res1 = _data[pos];
        pos = pos + 1;
        _SevDevDbBindNode.clouderTimeOutUtc = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos + 4;
        System.arraycopy(_data, pos, _SevDevDbBindNode.appShowName, 0, 32);
        pos = pos + 32;
        System.arraycopy(_data, pos, _SevDevDbBindNode.iccidNum, 0, 24);
        pos = pos + 24;
        _SevDevDbBindNode.softVer = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos+4;
        _SevDevDbBindNode.devBindListSevIp = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos+4;
        return pos;
    }

}
