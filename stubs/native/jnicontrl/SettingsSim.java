// Stand-in for the cameras' settings (firmware, work mode, motion, schedule, clock, flip, volumes) and the production ids.
package jnicontrl;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import static jnicontrl.SimCloud.*;

public class SettingsSim {
    static final String TAG = "SettingsSim";
    static final int B = HEAD_LEN, PROD_LEN = 378;

    /** The production id block of each simulated cloud. */
    private static final Map<SimCloud, byte[]> productions = new WeakHashMap<>();

    /** The camera's settings: workMode, speekVoice, micVoice, flit, pirLevel, pirEnable, mdBits, mdEn, clock, OTA job. */
    public static JSONObject settings(SimCloud c, int clientID) {
        return c.file("settings.json").optJSONObject(String.valueOf(clientID));
    }

    static boolean handle(SimCloud c, int type, byte[] m) {
        try {
            switch (type) {
                case 293: otaVersion(c, m); return true;
                case 295: otaStart(c, m); return true;
                case 294: otaState(c, m); return true;
                case 306: case 305: bytes(c, m, 41, type == 305, "workMode"); return true;
                case 300: case 299: bytes(c, m, 42, type == 299, "pirLevel", "pirEnable"); return true;
                case 106: case 100: bytes(c, m, 41, type == 100, "flit"); return true;
                case 304: case 303: bytes(c, m, 42, type == 303, "micVoice", "speekVoice"); return true;
                case 302: case 301: mdBits(c, m, type == 301); return true;
                case 92: clock(c, m); return true;
                default: return false;
            }
        } catch (JSONException e) {
            throw new IllegalStateException("settings.json", e);
        }
    }

    /** 0, or 7 when the camera is not bound to the session, 3 when it is offline. */
    private static int state(SimCloud c, Camera cam) {
        return cam == null || c.isLogin == 0 || bind(cam, c.sessionClientID) == null ? 7 : cam.online ? 0 : 3;
    }

    /** Gets or sets the one-byte settings at body offset 40.. named by keys; an offline camera answers its last values. */
    private static void bytes(SimCloud c, byte[] m, int bodyLen, boolean set, String... keys) throws JSONException {
        Camera cam = c.camera(i32(m, B + 4));
        int state = state(c, cam);
        byte[] r = echo(m, bodyLen, state);
        for (int i = 0; i < keys.length && state != 7; i++) {
            JSONObject s = settings(c, cam.clientID);
            if (set && state == 0) {
                s.put(keys[i], m[B + 40 + i]);
            }
            r[B + 40 + i] = (byte) s.getInt(keys[i]);
        }
        c.send(r);
    }

    /** The weekly schedule: 84 bytes at body offset 40, en at 124; in the file a day is 24 hex digits, one an hour. */
    private static void mdBits(SimCloud c, byte[] m, boolean set) throws JSONException {
        Camera cam = c.camera(i32(m, B + 4));
        int state = state(c, cam);
        byte[] r = echo(m, 128, state);
        if (state != 7) {
            JSONObject s = settings(c, cam.clientID);
            JSONArray week = s.getJSONArray("mdBits");
            if (set && state == 0) {
                s.put("mdEn", i32(m, B + 124));
            }
            for (int d = 0; d < 7 && set && state == 0; d++) {
                StringBuilder day = new StringBuilder();
                for (int h = 0; h < 24; h++) {
                    day.append(Integer.toHexString(m[B + 40 + d * 12 + h / 2] >> (h % 2 * 4) & 0xf));
                }
                week.put(d, day.toString());
            }
            for (int i = 0; i < 168; i++) {//hour i of the week: low nibble for even hours
                int p = B + 40 + i / 2, v = Character.digit(week.getString(i / 24).charAt(i % 24), 16);
                r[p] = (byte) (i % 2 == 0 ? v : r[p] & 0xf | v << 4);
            }
            put32(r, B + 124, s.getInt("mdEn"));
        }
        c.send(r);
    }

    /** 92: the camera's clock is set to timeUtc (body 40) in zone zoneMin (body 44). */
    private static void clock(SimCloud c, byte[] m) throws JSONException {
        Camera cam = c.camera(i32(m, B + 4));
        int state = state(c, cam);
        if (state == 0) {
            JSONObject s = settings(c, cam.clientID);
            s.put("clockOffset", (i32(m, B + 40) & 0xffffffffL) - System.currentTimeMillis() / 1000);
            s.put("zoneMin", (short) u16(m, B + 44));
        }
        c.send(echo(m, 46, state));
    }

    /** 293: the catalogue's newest software for the hardware version at body 46 (softVer at 50, fileLen at 54). */
    private static void otaVersion(SimCloud c, byte[] m) throws JSONException {
        JSONObject fw = c.file("settings.json").getJSONObject("firmware").optJSONObject(String.valueOf(i32(m, B + 46)));
        byte[] r = echo(m, 58, fw == null ? 5 : 0);
        if (fw != null) {
            put32(r, B + 50, fw.getInt("softVer"));
            put32(r, B + 54, fw.getInt("fileLen"));
        }
        c.send(r);
    }

    /** 295: starts the download of the offered file (hardVer 44, softVer 48, fileLen 52) if it is the catalogue's. */
    private static void otaStart(SimCloud c, byte[] m) throws JSONException {
        Camera cam = c.camera(i32(m, B + 4));
        int state = state(c, cam);
        JSONObject fw = c.file("settings.json").getJSONObject("firmware").optJSONObject(String.valueOf(i32(m, B + 44)));
        if (state == 0 && (fw == null || cam.hardVer != i32(m, B + 44) || fw.getInt("softVer") != i32(m, B + 48)
                || fw.getInt("fileLen") != i32(m, B + 52))) {
            state = 5;
        }
        JSONObject s = state == 0 ? settings(c, cam.clientID) : null;
        if (s != null && s.has("otaStart") && !s.optBoolean("otaDone")) {
            state = 18;
        }
        if (state == 0) {
            long ms = fw.getInt("fileLen") * 1000L / c.file("settings.json").getInt("otaBytesPerSec");
            final int softVer = fw.getInt("softVer");
            s.put("otaStart", System.currentTimeMillis()).put("otaMs", ms).put("otaDone", false);
            c.timer.schedule(() -> {
                synchronized (c) {
                    cam.softVer = softVer;
                    s.put("otaDone", true);
                    Log.i(TAG, cam.name + " updated to " + softVer);
                }
                return null;
            }, ms, TimeUnit.MILLISECONDS);
        }
        c.send(echo(m, 56, state));
    }

    /** 294: the job of the camera named at body 8; diffMs at 46, downState at 50 (1 downloading, 2 writing), downPer at 51. */
    private static void otaState(SimCloud c, byte[] m) throws JSONException {
        Camera cam = c.camera(cString(m, B + 8, 32));
        JSONObject s = cam == null ? null : settings(c, cam.clientID);
        boolean job = s != null && s.has("otaStart");
        byte[] r = echo(m, 52, job ? 0 : 7);
        if (job) {
            long t = System.currentTimeMillis() - s.getLong("otaStart");
            int per = (int) Math.min(100, t * 100 / Math.max(1, s.getLong("otaMs")));
            put32(r, B + 46, (int) t);
            r[B + 50] = (byte) (per < 100 ? 1 : 2);
            r[B + 51] = (byte) per;
        }
        c.send(r);
    }

    static synchronized byte[] getProductionIdList(SimCloud c) {
        byte[] b = productions.get(c);
        if (b == null) {
            JSONObject p = c.file("settings.json").optJSONObject("production");
            JSONArray ids = p.optJSONArray("ids");
            b = new byte[PROD_LEN];
            put16(b, 2, PROD_LEN);
            put32(b, 10, 253);
            putStr(b, B, p.optString("sevAddr"), 32);
            put32(b, B + 32, ids.length());
            for (int i = 0; i < ids.length() && i < 10; i++) {
                putStr(b, B + 36 + 32 * i, ids.optString(i), 32);
            }
            productions.put(c, b);
        }
        return b.clone();
    }

    static synchronized int setProductionIdList(SimCloud c, byte[] data, int len) {
        if (data == null || len != PROD_LEN || data.length < PROD_LEN || i32(data, 10) != 253) {
            return -1;
        }
        productions.put(c, Arrays.copyOf(data, PROD_LEN));
        Log.i(TAG, "SetProductionIdList sev=" + cString(data, B, 32) + " num=" + i32(data, B + 32));
        return 0;
    }
}
