// Stand-in for the cloud server's alarm events (122), cloud storage status (234) and its purchase (231), which
// answers unpaid: no payment is made here. Per-camera events and cloud days come from events.json.
package jnicontrl;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class EventSim {
    static final String TAG = "EventSim";
    static final int PAGE = 4;
    static final int UNPAID = 1, ERR_PWD = 4, ERR_NO_IN_LIST = 7, ERR_NO_CLOUDER = 30;
    /** Set only by tests: the purchase is paid. */
    public static boolean paid;

    static boolean handle(SimCloud c, int type, byte[] m) {
        try {
            if (type == 122 && m.length >= 80) {
                events(c, m);
            } else if ((type == 231 || type == 234) && m.length >= 94) {
                clouder(c, type, m);
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new IllegalStateException("events.json", e);
        }
        return true;
    }

    /** The camera's entry in events.json, loaded afresh for each run. */
    private static JSONObject of(SimCloud c, int clientID) {
        JSONObject o = c.file("events.json").optJSONObject(String.valueOf(clientID));
        return o == null ? new JSONObject() : o;
    }

    private static SimCloud.Camera bound(SimCloud c, int clientID) {
        SimCloud.Camera cam = c.camera(clientID);
        return cam != null && c.sessionCameras().contains(cam) ? cam : null;
    }

    /** Local midnight of the current day plus days. */
    private static Calendar day(int days) {
        Calendar t = Calendar.getInstance();
        t.set(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        t.set(Calendar.MILLISECOND, 0);
        t.add(Calendar.DAY_OF_MONTH, days);
        return t;
    }

    /** The camera's events, newest first, as {utcS, zoneMin, eventType}. */
    private static List<int[]> eventLog(SimCloud c, int clientID) throws Exception {
        JSONArray a = of(c, clientID).optJSONArray("events");
        List<int[]> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject e = a.getJSONObject(i);
            String[] at = e.getString("at").split(":");
            Calendar t = day(e.getInt("day"));
            t.set(Calendar.HOUR_OF_DAY, Integer.parseInt(at[0]));
            t.set(Calendar.MINUTE, Integer.parseInt(at[1]));
            t.set(Calendar.SECOND, Integer.parseInt(at[2]));
            long ms = t.getTimeInMillis();
            l.add(new int[]{(int) (ms / 1000), TimeZone.getDefault().getOffset(ms) / 60000, e.getInt("type")});
        }
        l.sort((x, y) -> Integer.compare(y[0], x[0]));
        return l;
    }

    /** 122: one page of the camera's events from the cursor nextFileIndex; 0 there on the last page. */
    private static void events(SimCloud c, byte[] m) throws Exception {
        int id = SimCloud.i32(m, 26), from = Math.max(0, SimCloud.i32(m, 66));
        List<int[]> l = bound(c, id) == null ? null : eventLog(c, id);
        int n = l == null ? 0 : Math.max(0, Math.min(PAGE, l.size() - from));
        byte[] r = SimCloud.reply(m, 58 + 8 * n);
        System.arraycopy(m, 22, r, 22, 58);
        SimCloud.put32(r, 22, l == null ? ERR_NO_IN_LIST : 0);
        SimCloud.put32(r, 62, n);
        SimCloud.put32(r, 66, n > 0 && from + n < l.size() ? from + n : 0);
        for (int i = 0; i < n; i++) {
            int[] e = l.get(from + i);
            SimCloud.put32(r, 80 + 8 * i, e[0]);
            SimCloud.put16(r, 84 + 8 * i, e[1]);
            SimCloud.put16(r, 86 + 8 * i, e[2]);
        }
        Log.i(TAG, "events of " + id + " from " + from + ": " + n);
        c.send(r);
    }

    /** 234 status, 231 extend by timeOutS (only when paid); the reply carries the seconds left. */
    private static void clouder(SimCloud c, int type, byte[] m) throws Exception {
        int id = SimCloud.i32(m, 26);
        SimCloud.Camera cam = bound(c, id);
        int state = cam == null ? ERR_NO_IN_LIST : !SimCloud.cString(m, 62, 16).equals(cam.pwd) ? ERR_PWD
                : (cam.bits1 & 0x10) == 0 ? ERR_NO_CLOUDER : 0;
        byte[] r = SimCloud.reply(m, 72);
        System.arraycopy(m, 22, r, 22, 72);
        long now = System.currentTimeMillis() / 1000, exp = 0;
        if (state == 0) {
            JSONObject o = of(c, id);
            exp = o.has("expiry") ? o.getLong("expiry")
                    : o.has("cloudDays") ? day(o.getInt("cloudDays") + 1).getTimeInMillis() / 1000 : 0;
            if (type == 231 && !paid) {
                state = UNPAID;
                Log.i(TAG, "cloud purchase for " + id + " not paid: nothing added");
            } else if (type == 231) {
                exp = Math.max(now, exp) + (SimCloud.i32(m, 82) & 0xffffffffL);
                o.put("dayType", SimCloud.i32(m, 78));
            }
            o.put("expiry", exp);
            SimCloud.put32(r, 78, o.optInt("dayType"));
        }
        SimCloud.put32(r, 22, state);
        SimCloud.put32(r, 86, (int) exp);
        SimCloud.put32(r, 90, (int) Math.max(0, exp - now));
        c.send(r);
    }
}
