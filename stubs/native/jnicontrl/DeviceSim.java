// Stand-in for the cloud server's device service (bind, share, rename, alerts, unbind) and the LAN search.
package jnicontrl;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import static jnicontrl.SimCloud.*;

class DeviceSim {
    static final String TAG = "DeviceSim";
    static final int B = HEAD_LEN;
    static final int OWNER = 1, VIEW_ONLY = 2, PUSH = 4;
    private static final Random random = new Random();
    /** Share tokens per camera: shareIndex, devBindListSevIp. */
    private static final Map<Camera, int[]> tokens = new WeakHashMap<>();

    static boolean handle(SimCloud c, int type, byte[] m) {
        int me = c.isLogin == 0 ? 0 : c.sessionClientID;
        switch (type) {
            case 16: {//LAN search: no camera answers on the simulated LAN, so only the search end (20) comes
                byte[] r = reply(m, 0);
                put32(r, 10, 20 | 0x80000000);
                c.send(r);
                return true;
            }
            case 114: {//bind: bindName@60, bindOldPwd@92
                Camera cam = c.camera(cString(m, B + 60, 32));
                int state = me == 0 ? 16 : cam == null ? 7 : !cam.pwd.equals(cString(m, B + 92, 16)) ? 4
                        : addBind(c, cam, owner(cam) == null ? OWNER : VIEW_ONLY);
                bindReply(c, m, state, cam);
                return true;
            }
            case 125: {//accept a share: devClientId@56, shareIndex@76, devBindListSevIp@80
                Camera cam = c.camera(i32(m, B + 56));
                int[] t = cam == null ? null : tokens.get(cam);
                int state = me == 0 ? 16 : t == null || t[0] != i32(m, B + 76) || t[1] != i32(m, B + 80) ? 24
                        : owns(cam, me) ? 20 : addBind(c, cam, VIEW_ONLY);
                bindReply(c, m, state, cam);
                return true;
            }
            case 115: {//unbind: bindClientID@56 is the camera (own binding) or a user whose share the owner cancels
                int id = i32(m, B + 56);
                Camera cam = c.camera(id);
                boolean device = cam != null;
                if (!device) {
                    cam = c.camera(cString(m, B + 60, 32));
                }
                Bind b = cam == null ? null : bind(cam, device ? me : id);
                int state = me == 0 ? 16 : b == null || !device && !owns(cam, me) ? 7 : 0;
                if (state == 0) {
                    cam.binds.remove(b);
                    if ((b.flags & OWNER) != 0) {
                        tokens.remove(cam);
                    }
                }
                bindReply(c, m, state, cam);
                return true;
            }
            case 268: {//make a share code: devClientId@56
                Camera cam = c.camera(i32(m, B + 56));
                byte[] r = reply(m, 84 + 348);
                System.arraycopy(m, B, r, B, 84);
                int state = me == 0 ? 16 : cam == null || !owns(cam, me) ? 7 : 0;
                put32(r, B, state);
                if (state == 0) {
                    int[] t = tokens.get(cam);
                    if (t == null) {
                        t = new int[]{1 + random.nextInt(Integer.MAX_VALUE - 1), random.nextInt(Integer.MAX_VALUE)};
                        tokens.put(cam, t);
                    }
                    put32(r, B + 76, t[0]);
                    put32(r, B + 80, t[1]);
                    bindNode(c, cam, t[1], r, B + 84);
                }
                c.send(r);
                return true;
            }
            case 309: {//binding flags: head.clientId@4 = camera, clientId@40 = user, flags@76
                Camera cam = c.camera(i32(m, B + 4));
                int usr = i32(m, B + 40);
                Bind b = cam == null ? null : bind(cam, usr);
                int state = me == 0 ? 16 : b == null || usr != me && !owns(cam, me) ? 7 : 0;
                if (state == 0) {
                    int mask = usr == me ? PUSH : VIEW_ONLY;//a user sets its own alerts, the owner the others' access
                    b.flags = b.flags & ~mask | u16(m, B + 76) & mask;
                }
                answer(c, m, 78, state);
                return true;
            }
            case 314: {//app name: head.clientId@4 = camera, appShowName@40
                Camera cam = c.camera(i32(m, B + 4));
                Bind b = cam == null ? null : bind(cam, me);
                int state = me == 0 ? 16 : b == null ? 7 : 0;
                if (state == 0) {
                    b.appShowName = cString(m, B + 40, 32);
                }
                answer(c, m, 72, state);
                return true;
            }
            default:
                return false;
        }
    }

    static Bind owner(Camera cam) {
        for (Bind b : cam.binds) {
            if ((b.flags & OWNER) != 0) {
                return b;
            }
        }
        return null;
    }

    private static boolean owns(Camera cam, int usr) {
        Bind b = bind(cam, usr);
        return b != null && (b.flags & OWNER) != 0;
    }

    private static int addBind(SimCloud c, Camera cam, int flags) {
        if (bind(cam, c.sessionClientID) != null) {
            return 11;
        }
        if (cam.binds.size() >= 5) {
            return 17;
        }
        Bind b = new Bind();
        b.usrClientID = c.sessionClientID;
        b.flags = flags;
        cam.binds.add(b);
        return 0;
    }

    /** Echoes the request body with the state set; a change pushes the list update. */
    private static void answer(SimCloud c, byte[] m, int bodyLen, int state) {
        c.send(echo(m, bodyLen, state));
        if (state == 0) {
            c.listChanged();
        }
    }

    /** The MsgClientBind layout (128 bytes): state, bindClientID@56, bindName@60 = the camera's name. */
    private static void bindReply(SimCloud c, byte[] m, int state, Camera cam) {
        byte[] r = reply(m, 128);
        if (m.length >= B + 128) {
            System.arraycopy(m, B, r, B, 92);
        }
        put32(r, B + 4, c.sessionClientID);
        if (cam != null) {
            Arrays.fill(r, B + 60, B + 92, (byte) 0);
            putStr(r, B + 60, cam.name, 32);
            if (i32(r, B + 56) == 0) {
                put32(r, B + 56, cam.clientID);
            }
        }
        Log.i(TAG, "type=" + (i32(m, 10) & 0x7fffffff) + " state=" + state);
        put32(r, B, state);
        c.send(r);
        if (state == 0) {
            c.listChanged();
        }
    }

    /** SevDevDbBindNode (348 bytes): slot 0 the owner, slots 1..4 the shared users. */
    private static void bindNode(SimCloud c, Camera cam, int ip, byte[] r, int p) {
        put32(r, p, cam.clientID);
        putStr(r, p + 4, cam.name, 32);
        int slot = 1;
        for (Bind b : cam.binds) {
            int q = p + 52 + 40 * ((b.flags & OWNER) != 0 ? 0 : slot++);
            Account a = c.account(b.usrClientID);
            put32(r, q, b.usrClientID);
            putStr(r, q + 4, a == null ? "" : a.name, 32);
            put16(r, q + 36, b.flags);
        }
        put32(r, p + 252, c.listDispUpdateCount);
        put32(r, p + 256, cam.hardVer);
        put32(r, p + 260, cam.bits1);
        put32(r, p + 264, cam.bits2);
        putStr(r, p + 284, bind(cam, c.sessionClientID).appShowName, 32);
        putStr(r, p + 316, cam.iccid, 24);
        put32(r, p + 340, cam.softVer);
        put32(r, p + 344, ip);
    }
}
