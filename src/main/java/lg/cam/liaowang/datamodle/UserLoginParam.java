package lg.cam.liaowang.datamodle;

import java.util.List;

/**
 * Plain holder. mUserClient starts null and is not sized from totalCount or devCount here.
 */
public class UserLoginParam {
    public int flag; //  [16][31] 16位为在线下线0 绑定1标记，后16位为服务器相对于该设备绑定用户的权限权位标志 0显示无效
    public int updateCount;
    public int clientID; //客户ID号
    public byte[] name; // iphone customer name
    public byte[] pwd; // iphone customer pwd
    public int onOffLineflag;//同步标记该计数是绑定设备在服务器上的同步元素
    public int totalCount;//总共设备数
    public int devCount;//包括在线下线的总数
    public int lastOkIp;//最后登录成功ip
    public byte[] ownerUsr;
    public byte[] res;

    public List<UserClient> mUserClient;//组合新的用户列表
}
