package lg.cam.liaowang.datamodle;

public class UserClient {
    public int flag; //  [16][31] 16位为在线下线0 绑定1标记，后16位为服务器相对于该设备绑定用户的权限权位标志 0显示无效
    public int updateCount; // 同步参考计数，每次更新后+1，为客户端的同步提供依据
    public int lastLoginOkIp; //最后登录成功的ip，RDP类型为成功的 登录服务器地址
    public byte[] name; // 32    登录或修改用户第三方名
    public byte[] pwd; // 16        登录或修改用户密码
    public short res0; // 对齐
    public int clientID;//当前用户的客户ID号用以App上查询该ID下的设备
    public int onOffLineflag;//同步标记，该计数是绑定设备在服务器上的同步元素
    public byte[] res; //保留功能暂作图标的序号和房间索引
    public byte audioType;//                //主音频编码
    public byte subVideoType;//                //辅视频使用编码
    public byte mainVideoType;//                //微视频使用编码

    /**
     * One record is 198 bytes; per the field comments, name takes 32 of them and pwd 16. This
     * class has no read or write method to confirm the order.
     */
    public static final short UserClient_Len = 198;//  字节对齐


}
