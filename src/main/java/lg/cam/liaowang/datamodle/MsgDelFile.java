/*
 * Encodes and decodes a 47-byte delete-file body: a 40-byte MsgComHead, a start time, a zone
 * offset in minutes and a file-type byte. sendMsgDelFile places the given path bytes in the head's
 * name slot, sets state and clientId to 0, and sends a 69-byte packet of message type 91. That
 * packet is the 22-byte header followed by this body.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;

public class MsgDelFile {	//删除一个文件
    public static final short MsgDelFile_Len = 47;

    public MsgComHead mMsgComHead = new MsgComHead();
    public int	utcS;		// 需要删除文件的起始1970年1月1日到指定时间的秒数
    public short	zoneMin;	// 客户端时区分钟数，终端需要根据时区转换到标准时间后去寻找对应文件名
    public byte	fileType;		// 0-time video；1-time picture；2-alarm1 video；3-alarm1 picture；4-motion detect；5-record；6-命令文档（camera_id为0）

    /**
     * The head is decoded by MsgComHead, and curOff then moves by a fixed 40. The return is
     * off+47.
     */
    public static int MsgDelFileToHost(MsgDelFile obj, byte[] b, int off){
        int curOff = off;
        MsgComHead.MsgComHeadToHost(obj.mMsgComHead,b,curOff);
        curOff += 40;
        obj.utcS = JniComunicationThread.NetToUint32(b,curOff);
        curOff += 4;
        obj.zoneMin = JniComunicationThread.NetToUint16(b,curOff);
        curOff += 2;
        obj.fileType = b[curOff];
        curOff ++;
        
        return curOff;
    }

    /**
     * Writes in the same order and widths as MsgDelFileToHost reads.
     */
    public static int FillMsgDelFile(MsgDelFile obj, byte[] b, int off){
        int curOff = off;
        MsgComHead.FillMsgComHead(obj.mMsgComHead,b,curOff);
        curOff += 40;
        JniComunicationThread.Uint32ToNet(b,curOff,obj.utcS);
        curOff += 4;
        JniComunicationThread.Uint16ToNet(b,curOff,obj.zoneMin);
        curOff += 2;
        b[curOff] = obj.fileType ;
        curOff ++;

        return curOff;
    }

    /**
     * A null path returns without sending anything.
     */
    public static void sendMsgDelFile(byte[] path,int utcS,short zoneMin,byte fileType){
        if(path == null){
            return;
        }
        byte[] arr = new byte[69];
        // Unlike the other senders here, both header ids are Local_ID plus
        // CustomApplication.activityMsgViewModel rather than Local_ID alone.
        NetMsgHead1.FillNetMsgHead1Net((short)69,91,
                JniComunicationThread.GetSeq(),(short)0,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,
                JniComunicationThread.Local_ID+CustomApplication.activityMsgViewModel,arr,0);


        MsgDelFile mMsgDelFile = new MsgDelFile();
        mMsgDelFile.mMsgComHead.state = 0;
        mMsgDelFile.mMsgComHead.clientId = 0;
        // Paths longer than 32 bytes are cut to 32 when copied into the head's name slot.
        if(path.length >= 32){
            System.arraycopy(path,0,mMsgDelFile.mMsgComHead.name,0,32);
        }
        else{
            System.arraycopy(path,0,mMsgDelFile.mMsgComHead.name,0,path.length);
        }
        mMsgDelFile.utcS = utcS;
        mMsgDelFile.zoneMin = zoneMin;
        mMsgDelFile.fileType = fileType;

        FillMsgDelFile(mMsgDelFile,arr,22);
        CustomApplication.ActivityToJni(arr, arr.length);
    }
}
