/*
 * Converts a 24-byte download-file header between a buffer and six 32-bit values: total size,
 * header length, data offset and length, and end-frame offset and length. The reader fills a
 * DownloadFileAviHeadInfo, and the writer takes the same six values as arguments in the same
 * order. Each returns pos plus 24.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class DownloadFileAviHeadInfo {
    public int fileSize;//文件总长度
    public int headInfoLen;//头信息长度
    public int dataPos;//数据位置，相对于文件头
    public int dataLen;//数据总长度
    public int endInfoPos;//结束帧信息位置，相对于文件头
    public int endInfoLen;//结束帧信息长度

    /**
     * Six 4-byte values: 6 × 4 = 24.
     */
    public static final short DownloadFileAviHeadInfo_Len =  24;

    /**
     * pBuf needs 24 bytes from pos. Because the fields are Java ints, a wire value of 2^31 or more
     * is stored as a negative number.
     */
    public static int DownloadFileAviHeadInfoToHost(DownloadFileAviHeadInfo pAviHeadInfo, byte[] pBuf, int pos) {
        pAviHeadInfo.fileSize = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;

        pAviHeadInfo.headInfoLen = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;

        pAviHeadInfo.dataPos = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;

        pAviHeadInfo.dataLen = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;

        pAviHeadInfo.endInfoPos = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;

        pAviHeadInfo.endInfoLen = JniComunicationThread.NetToUint32(pBuf, pos);
        pos += 4;

        return pos;
    }

    /**
     * Writing at pos 0 and then reading at pos 0 gives back the same six values, and both calls
     * return 24.
     */
    public static int FillDownloadFileAviHeadInfo(int FileSize, int HeadInfoLen, int DataPos, int DataLen, int EndInfoPos, int EndInfoLen,byte[] pBuf, int pos) {
        JniComunicationThread.Uint32ToNet(pBuf, pos, FileSize);
        pos += 4;

        JniComunicationThread.Uint32ToNet(pBuf, pos, HeadInfoLen);
        pos += 4;

        JniComunicationThread.Uint32ToNet(pBuf, pos, DataPos);
        pos += 4;

        JniComunicationThread.Uint32ToNet(pBuf, pos, DataLen);
        pos += 4;

        JniComunicationThread.Uint32ToNet(pBuf, pos, EndInfoPos);
        pos += 4;

        JniComunicationThread.Uint32ToNet(pBuf, pos, EndInfoLen);
        pos += 4;


        return pos;
    }
}
