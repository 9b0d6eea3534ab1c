/*
 * A plain holder for a device's id, name, client ID and MAC text.
 */
package lg.cam.liaowang.datamodle;

public class ProductionData {
    public String devId;
    public String devName;
    public int clientID;
    public String devMac;
}
