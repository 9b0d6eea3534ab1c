/*
 * Data holder for one alarm entry: text fields for did, iccid, name, tip, url and support, plus an
 * integer state. The fields are public and also have get/set pairs, so either route changes the
 * same value, and toString prints every field on one line.
 */
package lg.cam.liaowang.datamodle;

public class GGGGAlarmBean {
    public String did;
    public String iccid;
    public int state;
    public String dev_name;
    public String dev_tip;
    public String dev_url;
    public String dev_support;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getDev_tip() {
        return dev_tip;
    }

    public void setDev_tip(String dev_tip) {
        this.dev_tip = dev_tip;
    }

    public String getDev_url() {
        return dev_url;
    }

    public void setDev_url(String dev_url) {
        this.dev_url = dev_url;
    }

    public String getDev_support() {
        return dev_support;
    }

    public void setDev_support(String dev_support) {
        this.dev_support = dev_support;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and state is not, and a null field prints as
        // null. With did "A1" and state 2 the text begins GGGGAlarmBean{did='A1', and later
        // contains state=2.
        return "GGGGAlarmBean{" +
                "did='" + did + '\'' +
                ", iccid='" + iccid + '\'' +
                ", state=" + state +
                ", dev_name='" + dev_name + '\'' +
                ", dev_tip='" + dev_tip + '\'' +
                ", dev_url='" + dev_url + '\'' +
                ", dev_support='" + dev_support + '\'' +
                '}';
    }
}
