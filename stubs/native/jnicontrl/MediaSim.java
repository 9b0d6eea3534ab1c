// Stand-in for the cameras' live streams, recordings, playback, alarm events, cloud storage, the local media
// store and the video renderer (which only tracks its surface).
package jnicontrl;

import android.view.Surface;

public class MediaSim {
    public static class Renderer {
        public Surface surface;
        public int width, height;
        public boolean paused;

        int setSurface(Surface s) { surface = s; paused = false; return 0; }
        int pause(boolean p) { paused = p; return 0; }
        int stop(Surface s) { if (surface == s) surface = null; return 0; }
        int size(int w, int h) { width = w; height = h; return 0; }
    }

    static Renderer renderer(SimCloud c) {
        return c.renderer;
    }

    static boolean handle(SimCloud c, int type, byte[] m) {
        return false;
    }

    static String localRecordSnapPath(SimCloud c, byte[] pdId, int type, int recordId) { return null; }
    static String localMediaPath(SimCloud c, byte[] recInfo, int req, int mediaType, int type) { return null; }
    static String yunRecordSnapPath(SimCloud c, byte[] pdId, int st, int dt, int type) { return null; }
    static String deviceRecordSnapPath(SimCloud c, byte[] pdId, int recType, int st, int dt) { return null; }
    static String deviceSnapPath(SimCloud c, byte[] pdId, byte[] typeFilenamePort) { return null; }
}
