/*
 * Encodes and decodes an activity-state message: state, clientID, a 32-byte name, an active flag
 * byte and a 32-bit activity100Ms value. SendMsgSetActivePos puts a type-298 header and this body
 * into a 68-byte buffer (46 + 22) and passes it to CustomApplication.ActivityToJni.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgSetActivePos {//46
    public int 		state;
    public int 		clientID;
    public byte[] name ;
    public byte 		active;						//激活为1 off为休眠或完全休眠；完全休眠是用户退出，手机仍然保持在线的状态，激活为用户当前界面激活
    public int 		activity100Ms;//活跃度   ActivityRun_100ms

    public final static   short MsgSetActivePos_Len=46;


    /**
     * Reads 4+4+32+1+4 bytes and returns pos+45. name is always a new 32-byte copy.
     */
    public static int MsgSetActivePosToHost(MsgSetActivePos mMsgSetActivePos,byte[] data,int pos){

        mMsgSetActivePos.state=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        mMsgSetActivePos.clientID=JniComunicationThread.NetToUint32(data,pos);pos +=4;

        mMsgSetActivePos.name =new byte[32];
        System.arraycopy(data,pos,mMsgSetActivePos.name,0,32);
        pos +=32;
        mMsgSetActivePos.active=data[pos];pos +=1;
        mMsgSetActivePos.activity100Ms=JniComunicationThread.NetToUint32(data,pos);pos +=4;
        return  pos;
    }

    /**
     * A name of 32 or more bytes is cut to 32. A shorter name writes only its own length, and a
     * null name writes nothing, but pos still skips all 32 bytes.
     */
    public static    int FillMsgSetActivePos(int state, int clientID, byte[] name, byte active, byte[] bfdata, int pos){


        JniComunicationThread. Uint32ToNet(bfdata,pos,state);pos +=4;
        JniComunicationThread. Uint32ToNet(bfdata,pos,clientID);pos +=4;

        if( name !=null){
            if(name.length>=32){
                System.arraycopy(name,0,bfdata,pos,32);
            }else{
                System.arraycopy(name,0,bfdata,pos,name.length);
            }
        }

        pos +=32;
        bfdata[pos]=active;pos +=1;
        // Because the buffer is a new zeroed array, activity100Ms goes out as 0.
        pos +=4;//activity100Ms 不填写，跳过
        return  pos;
    }


    /**
     * Returns -1 without sending when name is null, and returns 0 otherwise.
     */
    public static int SendMsgSetActivePos(int clientID,byte[] name,byte active){//返回0正常,-1用户不正常
        if( name ==null){
            return  -1;
        }

        byte[] buf=new byte[MsgSetActivePos_Len+ 22];//22为消息头长度

        // buf.length is 68, and that value is used both as the header length and as the length
        // passed to ActivityToJni.
        NetMsgHead1.FillNetMsgHead1Net((short)buf.length,//消息长度
                298,JniComunicationThread.GetSeq(),(short) 1,JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                buf,0);
        FillMsgSetActivePos(0,clientID,name,active,buf, 22);

        CustomApplication.ActivityToJni(buf,buf.length);
        return  0;
    }



}
