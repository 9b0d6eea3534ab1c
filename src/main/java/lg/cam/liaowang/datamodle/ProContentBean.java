package lg.cam.liaowang.datamodle;

import java.io.Serializable;

/**
 * One hour of a day's alarm schedule: value 15 is on, 0 is off. Identity equality on purpose.
 */
public class ProContentBean implements Serializable {
    private int index;
    private int value;
    private boolean isSet;

    public ProContentBean(int index, int value) {
        this.index = index;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSet(boolean set) {
        isSet = set;
    }
}
