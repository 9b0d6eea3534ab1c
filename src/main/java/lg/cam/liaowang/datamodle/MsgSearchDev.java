/*
 * Sends a device-search request made of a 22-byte NetMsgHead1 of type 16 with no body, passed
 * straight to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgSearchDev {


    //发送消息处理，只有消息头
    public static void sendMsgSearchDev(){

        // The length covers only the header, so the message is exactly 22 bytes.
        int len=22;
        byte[] buf=new byte[len];

        NetMsgHead1.FillNetMsgHead1Net((short)len,
                16,JniComunicationThread.GetSeq(),(short) 0,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                buf,0);

        CustomApplication.ActivityToJni(buf, len);



    }



}
