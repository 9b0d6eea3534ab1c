/*
 * Holds one Wi-Fi network's SSID, signal level and encryption flag.
 */
package lg.cam.liaowang.datamodle;

public class WifiData {
    public int authmode;  // 0：未加密，1：加密
    public int level;
    public String ssid;
}
