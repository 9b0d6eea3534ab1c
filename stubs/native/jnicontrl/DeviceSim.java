// Stand-in for the cloud server's device service (bind, share, rename, alerts, unbind).
package jnicontrl;

class DeviceSim {
    static boolean handle(SimCloud c, int type, byte[] m) {
        return false;
    }
}
