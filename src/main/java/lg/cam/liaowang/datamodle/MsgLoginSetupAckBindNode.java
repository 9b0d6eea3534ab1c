/*
 * Reads and writes a 6-byte record made of a 4-byte clientID followed by a 2-byte pwdSnd, and each
 * method returns the offset after the record.
 */
package lg.cam.liaowang.datamodle;

import android.util.Log;

import lg.cam.liaowang.JniComunicationThread;

public class MsgLoginSetupAckBindNode {

    public int clientID;
    public short pwdSnd;

    public   static final short MsgLoginSetupAckBindNode_Len  = (4+2  );				// 发送接口

    /**
     * With a null target it logs and still returns pos + 6, so the returned offset moves past the
     * record and a caller can keep reading from there.
     */
    public static int MsgLoginSetupAckBindNodeToHost(MsgLoginSetupAckBindNode pMsgLoginSetupAckBindNode,byte[]buff,int pos )
    {
        if(pMsgLoginSetupAckBindNode == null){
            Log.e("MsgLoginSetupAckBindNodeToHost","pMsgLoginSetupAckBindNode==null");
            return  pos+6;
        }
        pMsgLoginSetupAckBindNode.clientID=JniComunicationThread.NetToUint32(buff,pos);
        pos+=4;
        pMsgLoginSetupAckBindNode.pwdSnd=JniComunicationThread.NetToUint16(buff,pos);
        pos+=2;
        return pos;
    }

    /**
     * Unlike the decoder this has no null check. It writes clientID then pwdSnd and returns pos +
     * 6.
     */
    public  static int FillMsgLoginSetupAckBindNode(MsgLoginSetupAckBindNode pMsgLoginSetupAckBindNode,byte[]buf,int pos    ) {
        JniComunicationThread.Uint32ToNet(buf,pos,pMsgLoginSetupAckBindNode.clientID);
        pos +=4;
        JniComunicationThread.Uint16ToNet(buf,pos,pMsgLoginSetupAckBindNode.pwdSnd);
        pos +=2;
        return pos;
    }

}
