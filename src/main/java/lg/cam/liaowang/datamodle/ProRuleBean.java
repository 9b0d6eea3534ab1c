/*
 * A list item for a sectioned adapter that carries a time string and answers the adapter's
 * isHeader query from a flag set in the constructor or by setHeader.
 */
package lg.cam.liaowang.datamodle;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class ProRuleBean extends JSectionEntity {

    private boolean isHeader;
    String time;

    public ProRuleBean(boolean isHeader, String time) {
        this.isHeader = isHeader;
        this.time = time;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
