/*
 * Decodes an 8-byte event body made of a 32-bit event time, a 16-bit zone offset in minutes and a
 * 16-bit event type, returning the offset just past it. There is only a reader, with no writer or
 * sender.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgEventNotification {
    public static final short MsgEventNotification_Len = 8;

    public int utcS;       // 事件产生时刻的1970年1月1日到指定时间的秒数
    public short zoneMin;   // 本地时区的分钟数
    public short eventType; // 事件类型，包括：
    /*
1）movedetect移动侦测；
2）alarm1~alarm8：告警输入1~告警输入8；
3）pir,报警tag为 0xf333 表示pir触发；
4）door,报警tag为 0xf444 表示door触发
4）doorclose 报警tag为 0xf455 表示door关闭
5)其他事件类型
 */

    public static int MsgEventNotificationHost(MsgEventNotification obj, byte[] b, int off){
        int curOff = off;
        obj.utcS = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;

        obj.zoneMin = JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;

        // eventType is held in a short, so 16-bit tags at or above 0x8000 read as negative. For
        // example 0xf333 is stored as -3277 and compares equal only to (short)0xf333, not to the
        // int 0xf333.
        obj.eventType= JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;

        return curOff;
    }
}
