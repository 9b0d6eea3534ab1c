package lg.cam.liaowang.datamodle;

import java.util.List;

/**
 * Plain holder. mSearchCamRecord is not created here, so it stays null until a caller assigns a
 * list.
 */
public class SearchFilesList {
    public int searchFileType;// 0：本地搜索，1：服务器端需要搜索
    public short seq ;
    public short totalSeqs;
    public int startTime; // MAX_ZONE_15MINS_INFO
    public int endTime;   //End Time C Start Time <=opCode.daySecond
    public int searching;//0：表示搜到位图并已经合并为一串紧密连续的SearchCamRecord结构体,1：代表正在搜，0：没搜到
    public byte[] searchBitMap;
    public List<SearchCamRecord> mSearchCamRecord;//SearchCamRecord 已经合并为一串紧密连续的结构体
}
