// Stand-in for the cloud server's alarm events, cloud storage and its purchase (which answers unpaid).
package jnicontrl;

class EventSim {
    static boolean handle(SimCloud c, int type, byte[] m) {
        return false;
    }
}
