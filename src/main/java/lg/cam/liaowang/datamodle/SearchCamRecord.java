package lg.cam.liaowang.datamodle;

/**
 * Record of one search hit. Natural order is by time alone.
 */
public class SearchCamRecord implements Comparable<SearchCamRecord> {
    public int type;
    public byte infoType; /*0x0：中午12点00分为分割准，上下午分开统计每个小时
									0xff: 不管是上午还是下午，均统计从0点到12点点小时

									0x1: 上午00点到下午的12点为分割准
									0x2: 上午12点到下午的12点为分割准*/

    public byte videoType;
    public short downloadPer; //0:0-->1:39 2:40－89  3:90-99 4:100
    public byte chn;	//时间区域分布，有几个扇区，最大为 12
    public short mediaFileIndex;   //下载序列号或记录编号
    public int    mediaFileOffset;//本地搜索时，标示文件在BITS串中的字节偏移
    public int time; //OsdTime
    public short duation;
    public int mediaSevIp;	//录像所在服务器ip 主码流用 或者为网络搜索的服务器IP
    public short zoneMin;// Zone and minute  分割时内存池管理块索引号平台MAX_ZONE_INFO// 按10分钟计算每小时六个扇区
    public int   fileSizeKbOrMediaSeqs;	//视频文件的长度(单位Kb)高字节时间片序列号累加次数，低三字节序为辅视频长度 由于本地回放用序列号回放查找不需要文件大小，共用内存
    public  SearchCamRecord(){}
    @Override
    public int compareTo(SearchCamRecord o) {
        if (this.time < o.time){
            return -1;
        }
        else if (this.time == o.time){
            return 0;
        }
        else {
            return 1;
        }
    }
}
