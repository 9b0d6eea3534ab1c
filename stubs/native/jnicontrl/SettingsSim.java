// Stand-in for the cameras' settings (firmware, work mode, motion, schedule, clock, flip, volumes) and the production ids.
package jnicontrl;

class SettingsSim {
    static boolean handle(SimCloud c, int type, byte[] m) {
        return false;
    }

    static byte[] getProductionIdList(SimCloud c) {
        return null;
    }

    static int setProductionIdList(SimCloud c, byte[] data, int len) {
        return 0;
    }
}
