/*
 * Holds one text value and nothing else.
 */
package lg.cam.liaowang.datamodle;

public class DeviceSetData {
    public String text;
}
