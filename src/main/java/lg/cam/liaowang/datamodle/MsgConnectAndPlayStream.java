/*
 * Maps a 147-byte wire message to and from fields: a 62-byte MsgToDnsSevHead, client id, 32-byte
 * name, 16-byte password, two database sync times, loop and play flags, timestamps, capture count,
 * wakeup sequence and one channel byte. MsgConnectAndPlayStreamToHost reads the fields in a fixed
 * order and FillMsgConnectAndPlayStream writes them in that same order, both through the
 * JniComunicationThread conversion helpers. Each returns the offset just past the message.
 * sendMsgConnectAndPlayStream builds a 169-byte packet, with a NetMsgHead1 header at offset 0 and
 * this body at offset 22, and passes it to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgConnectAndPlayStream {
    /**
     * Sum of the field widths below: 62+4+32+16+4+4+2+2+4+4+2+2+4+2+2+1 = 147. The 22-byte header
     * plus 147 gives the 169-byte packet built in sendMsgConnectAndPlayStream.
     */
    public static final short MsgConnectAndPlayStream_Len = 147;

    public MsgToDnsSevHead mMsgToDnsSevHead = new MsgToDnsSevHead();
    public int clientIDTo;
    public byte[]   nameTo = new byte[32];
    public byte[]   pwdTo = new byte[16];
    public int dbUpdateTo;            // 客户端处理过到dbUpdateSyncUtcTo这个时间点的数据库数据
    public int dbUpdateSyncUtcTo;		//1970年1月1日到指定时间的秒数。连接成功后，主动推送该时间之后的数据。(主控上电后，客户端拿dbUpdateTo跟主控里DateBase表的dbUpdate)
    public short loopCount;			//第二天客户端自动登录成功后，Msg给loopCount加1
    public short playStreamFlag;	//主控上电后playStreamFlag和playState等于0。请求play后播放状态playState和playStreamFlag为ture；
    public int playState;			//播放状态，curPlayStatePlaying1顺序搜索播放 loopCPlaying2不搜索播放 stopPlaying
    public int utcS;                    // 设备发出该消息的标准时间，1970年1月1日到指定时间的秒数
    public short zoneMin;			//时区#分钟数
    public short connectSeq;            // 隧道建立以来连接的第几个客户端，即：你是从开机时刻算起到目前为止连接的客户端中序号为connectSeq的
    public int sendMs;                    // 主控将该消息从发出到该消息排到发送队列前队里等待的时间，单位毫秒
    public short catchNum;		//一次能够抓拍的图像数目1~20张，0代表不支持抓拍
    public short wakeupSeq;		//主控上电连接客户端时将wakeupSeq传输给客户端，客户端收到后用modem返回给主控；
    //0代表设备之前波4G,主控上报后无需做其他事情
    //n,代表sms(cmd:6)上报第n次成功连接时应该用modem回复一条消息。函数：SendSMS(cmd:1；wakeupseq:N),其中N为正数才发送。
    public byte chn;		//1~4 返回客户端发送请求时seq的1~4通道的值,5~8返回1-4通道值+4;

    /**
     * Decodes the fields at off in wire order, moving curOff by each field's width, so a call with
     * off=22 returns 169. The head is decoded by its own method, but curOff moves by a literal 62
     * rather than by what that call returns, so the head must stay exactly 62 bytes.
     */
    public static int MsgConnectAndPlayStreamToHost(MsgConnectAndPlayStream obj, byte[] b, int off){
        int curOff = off;
        MsgToDnsSevHead.MsgToDnsSevHeadToHost(obj.mMsgToDnsSevHead,b,curOff);
        curOff += 62;
        obj.clientIDTo = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        // Name and password are raw fixed-width byte slots copied as they are, with no trimming at
        // a terminator.
        System.arraycopy(b,curOff,obj.nameTo,0,32);
        curOff +=32;
        System.arraycopy(b,curOff,obj.pwdTo,0,16);
        curOff +=16;
        obj.dbUpdateTo = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.dbUpdateSyncUtcTo = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.loopCount = JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;
        obj.playStreamFlag = JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;
        obj.playState = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.utcS = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.zoneMin = JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;
        obj.connectSeq = JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;
        obj.sendMs = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.catchNum = JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;
        obj.wakeupSeq = JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;
        obj.chn = b[curOff];
        curOff++;

        return curOff;
    }

    /**
     * Writes the fields in exactly the order and widths MsgConnectAndPlayStreamToHost reads them,
     * so any change to one method must be made to the other. The return value is off+147.
     */
    public static int FillMsgConnectAndPlayStream(MsgConnectAndPlayStream obj, byte[] b, int off){
        int curOff = off;
        MsgToDnsSevHead.FillMsgToDnsSevHead(obj.mMsgToDnsSevHead,b,curOff);
        curOff += 62;
        JniComunicationThread.Uint32ToNet(b,curOff,obj.clientIDTo);
        curOff += 4;
        System.arraycopy(obj.nameTo,0,b,curOff,32);
        curOff +=32;
        System.arraycopy(obj.pwdTo,0,b,curOff,16);
        curOff +=16;
        JniComunicationThread.Uint32ToNet(b,curOff,obj.dbUpdateTo);
        curOff += 4;
        JniComunicationThread.Uint32ToNet(b,curOff,obj.dbUpdateSyncUtcTo);
        curOff += 4;
        JniComunicationThread.Uint16ToNet(b,curOff,obj.loopCount);
        curOff += 2;
        JniComunicationThread.Uint16ToNet(b,curOff,obj.playStreamFlag);
        curOff += 2;
        JniComunicationThread.Uint32ToNet(b,curOff,obj.playState);
        curOff += 4;
        JniComunicationThread.Uint32ToNet(b,curOff,obj.utcS);
        curOff += 4;
        JniComunicationThread.Uint16ToNet(b,curOff,obj.zoneMin);
        curOff += 2;
        JniComunicationThread.Uint16ToNet(b,curOff,obj.connectSeq);
        curOff += 2;
        JniComunicationThread.Uint32ToNet(b,curOff,obj.sendMs);
        curOff += 4;
        JniComunicationThread.Uint16ToNet(b,curOff,obj.catchNum);
        curOff += 2;
        JniComunicationThread.Uint16ToNet(b,curOff,obj.wakeupSeq);
        curOff += 2;
        b[curOff] = (byte) obj.chn;
        curOff++;

        return curOff;
    }

    /**
     * Builds and queues a connect-and-play request for device id on channel chn. A null name logs
     * and sends nothing.
     */
    public static void sendMsgConnectAndPlayStream(byte[] name,int id,byte chn){
        if(name == null){
            Log.i("MsgConnectAndPlayStream","name null");
            return;
        }
        Log.i("MsgConnectAndPlayStream","name="+name+" devId="+id+" chn="+chn);

        byte[] arr = new byte[169];
        // Message type 5, total length 169, and a fresh sequence number from GetSeq; Local_ID
        // fills both id arguments.
        NetMsgHead1.FillNetMsgHead1Net((short)169,5,
                JniComunicationThread.GetSeq(),(short)0,
                JniComunicationThread.Local_ID ,JniComunicationThread.Local_ID ,arr,0);

        MsgConnectAndPlayStream mMsgConnectAndPlayStream = new MsgConnectAndPlayStream();
        // Names longer than 32 bytes are cut to 32. Shorter ones fill only their own length, and
        // the rest of nameTo stays zero from allocation: a 5-byte name leaves bytes 5..31 as 0.
        if(name.length >= 32) {
            System.arraycopy(name, 0, mMsgConnectAndPlayStream.nameTo, 0, 32);
        }
        else{
            System.arraycopy(name, 0, mMsgConnectAndPlayStream.nameTo, 0, name.length);
        }
        mMsgConnectAndPlayStream.clientIDTo = id;
        mMsgConnectAndPlayStream.chn = chn;

        long ltime = System.currentTimeMillis();
        // Whole seconds since the epoch, narrowed to int.
        mMsgConnectAndPlayStream.utcS = (int)(ltime/1000);
        mMsgConnectAndPlayStream.zoneMin = (short) TimeUtils.getGmtTimeZoneMin();
        // Fields not set above, including the head, the password, the sync times and the flags, go
        // out as their default zeros. The body starts at 22, just after the NetMsgHead1 header.
        FillMsgConnectAndPlayStream(mMsgConnectAndPlayStream,arr,22);
        CustomApplication.ActivityToJni(arr, arr.length);
    }
}
