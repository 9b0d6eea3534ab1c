/*
 * Builds, encodes and decodes a 72-byte request that sets a display name: a 40-byte MsgComHead
 * holding clientId and name, then a 32-byte appShowName. sendMsgSetAppShowName fills an object,
 * writes a type-314 header at offset 0 and the body at offset 22, and sends the 94-byte buffer
 * through CustomApplication.ActivityToJni. Unlike the other senders, this header uses only
 * JniComunicationThread.Local_ID for both id arguments.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgSetAppShowName {
    public MsgComHead mMsgComHead=new MsgComHead();//clientId及name的长度为40字节
    public byte[] appShowName=new byte[32];	///<设定的显示名（中文备注名），用于在APP上显示
    public static final   short MsgSetAppShowName_Len=72;



    /**
     * Decodes the 40-byte head, then copies 32 bytes into appShowName, creating the array first if
     * it is null. Returns pos+72.
     */
    public static    int MsgSetAppShowNameToHost(MsgSetAppShowName mMsgSetAppShowName, byte[] data, int pos){
        MsgComHead.MsgComHeadToHost(mMsgSetAppShowName.mMsgComHead,data,pos);pos +=40;


        if(mMsgSetAppShowName.appShowName ==null){
            mMsgSetAppShowName.appShowName=new byte[32];
        }
        System.arraycopy(data,pos,mMsgSetAppShowName.appShowName,0,32);
        pos +=32;
        return  pos;
    }

    /**
     * The head always takes 40 bytes. If appShowName is null its 32 bytes are skipped without
     * being written. Returns pos+72.
     */
    public static    int FillMsgSetAppShowName(MsgSetAppShowName mMsgSetAppShowName, byte[] data, int pos){
        MsgComHead.FillMsgComHead(mMsgSetAppShowName.mMsgComHead,data,pos);pos +=40;

        if( mMsgSetAppShowName.appShowName !=null){
            System.arraycopy(mMsgSetAppShowName.appShowName,0,data,pos,32);
        }

        pos +=32;
        return  pos;
    }



    /**
     * A null name logs a message and sends nothing. A null appShowName still sends, leaving the
     * display-name slot as zeros.
     */
    public static void sendMsgSetAppShowName(byte[] name,int clientId,byte[] appShowName){
        if(name==null){
            Log.i("MsgGetDeviceHardConfig","name null");
            return;
        }

        byte[] buf=new byte[MsgSetAppShowName_Len+ 22];//22为消息头长度

        ////发送消息处理
        NetMsgHead1.FillNetMsgHead1Net((short)(MsgSetAppShowName_Len+ 22),//消息长度
                314,
                JniComunicationThread.GetSeq(),
                (short) 1,
                JniComunicationThread.Local_ID,
                 JniComunicationThread.Local_ID,
                buf,0);
        // The fields are filled after the header is already written, and FillMsgSetAppShowName
        // then writes them at offset 22.
        MsgSetAppShowName  mMsgSetAppShowName=new MsgSetAppShowName();

        mMsgSetAppShowName.mMsgComHead.clientId=clientId;
        if(mMsgSetAppShowName.mMsgComHead.name==null){
            mMsgSetAppShowName.mMsgComHead.name=new byte[32];
        }
        if(name!=null){
            if(name.length>=32){
                System.arraycopy( name,0,mMsgSetAppShowName.mMsgComHead.name,0,32);
            }else{
                System.arraycopy( name,0,mMsgSetAppShowName.mMsgComHead.name,0,name.length);
            }
        }

        // The display name is cut to 32 bytes, and a shorter one leaves the rest of its freshly
        // allocated array as zeros.
        if(appShowName!=null){
            if(appShowName.length>=32){
                System.arraycopy( appShowName,0,mMsgSetAppShowName.appShowName,0,32);
            }else{
                System.arraycopy( appShowName,0,mMsgSetAppShowName.appShowName,0,appShowName.length);
            }
        }
        FillMsgSetAppShowName(mMsgSetAppShowName,buf,22);

        CustomApplication.ActivityToJni(buf,MsgSetAppShowName_Len+ 22);
    }

}
