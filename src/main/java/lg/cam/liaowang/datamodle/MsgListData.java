/*
 * Plain mutable holder for six values: a string id, an int and two shorts, a detail string and a
 * picture string. Each getter and setter stores or returns its value unchanged, with no checks,
 * and unset fields keep Java's zero or null defaults.
 */
package lg.cam.liaowang.datamodle;

public class MsgListData {

    private String msgId;
    private int utcS;
    private short zoneMin;
    private short msgType;
    private String msgDetail;
    private String msgPictureUrl;

    public MsgListData() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getUtcS() {
        return utcS;
    }

    public void setUtcS(int utcS) {
        this.utcS = utcS;
    }

    public short getZoneMin() {
        return zoneMin;
    }

    public void setZoneMin(short zoneMin) {
        this.zoneMin = zoneMin;
    }

    public short getMsgType() {
        return msgType;
    }

    public void setMsgType(short msgType) {
        this.msgType = msgType;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    public String getMsgPictureUrl() {
        return msgPictureUrl;
    }

    public void setMsgPictureUrl(String msgPictureUrl) {
        this.msgPictureUrl = msgPictureUrl;
    }
}
