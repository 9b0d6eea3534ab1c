// Stand-in for the native library Jni-Contrl and the cloud server and cameras behind it: the state of the
// simulated cloud and cameras (loaded from sim.json at StartJniThreads), the request and reply queues, the
// poll lock, and the camera list in the CameraDispList/CameraDispDev layouts. Nothing is dialled.
package jnicontrl;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SimCloud {
    static final String TAG = "SimCloud";
    public static final int HEAD_LEN = 22;
    private static SimCloud current = new SimCloud();

    public static class Account {
        public int clientID;
        public String name, pwd, phone = "";
    }

    public static class Bind {
        public int usrClientID;
        public int flags;//bit0 owner, bit1 view only, bit2 push alerts
        public String appShowName = "";
    }

    public static class Camera {
        public int clientID;
        public String name, pwd, iccid;
        public int hardVer, softVer, bits1, bits2;
        public boolean online;
        public List<Bind> binds = new ArrayList<>();
        public JSONObject data;//the camera's entry in sim.json, for the per-group state
    }

    public String cacheDir = "", filesDir = "", extFilesDir = "";
    public volatile int agreePrivacy;
    public int listDispUpdateCount;
    public int isLogin, sessionClientID;
    public String sessionName = "";
    public final List<Account> accounts = new ArrayList<>();
    public final List<Camera> cameras = new ArrayList<>();
    public final MediaSim.Renderer renderer = new MediaSim.Renderer();
    public final List<byte[]> requests = new ArrayList<>();
    private final Map<String, JSONObject> files = new HashMap<>();
    private final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private final ReentrantLock pollLock = new ReentrantLock();
    private final Condition pollCond = pollLock.newCondition();
    public final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private volatile boolean running;

    public static SimCloud get() {
        return current;
    }

    static int start(byte[] block, int len) {
        current.stop();
        SimCloud c = new SimCloud();
        c.cacheDir = cString(block, 0, 400);
        c.filesDir = cString(block, 400, 400);
        c.extFilesDir = cString(block, 800, 400);
        try {
            c.load(json("sim.json"));
        } catch (Exception e) {
            throw new IllegalStateException("sim.json", e);
        }
        AccountSim.reset();
        c.running = true;
        current = c;
        Log.i(TAG, "StartJniThreads ext=" + c.extFilesDir);
        return 0;
    }

    /** A data file of this run, read once; the services' writes to it last as long as the run. */
    public synchronized JSONObject file(String name) {
        return files.computeIfAbsent(name, SimCloud::json);
    }

    /** A data file of the stand-in, beside sim.json. */
    public static JSONObject json(String file) {
        try (InputStream in = SimCloud.class.getResourceAsStream(file)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException(file, e);
        }
    }

    private void load(JSONObject d) throws Exception {
        agreePrivacy = d.optInt("agreePrivacy");
        JSONArray a = d.getJSONArray("accounts");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Account ac = new Account();
            ac.clientID = o.getInt("clientID");
            ac.name = o.getString("name");
            ac.pwd = o.getString("pwd");
            ac.phone = o.optString("phone");
            accounts.add(ac);
        }
        JSONArray cs = d.getJSONArray("cameras");
        for (int i = 0; i < cs.length(); i++) {
            JSONObject o = cs.getJSONObject(i);
            Camera c = new Camera();
            c.data = o;
            c.clientID = o.getInt("clientID");
            c.name = o.getString("name");
            c.pwd = o.getString("pwd");
            c.iccid = o.optString("iccid");
            c.hardVer = o.getInt("hardVer");
            c.softVer = o.getInt("softVer");
            c.bits1 = o.getInt("hardConfigBits1");
            c.bits2 = o.optInt("hardConfigBits2");
            c.online = o.getBoolean("online");
            JSONArray bs = o.getJSONArray("binds");
            for (int j = 0; j < bs.length(); j++) {
                Bind b = new Bind();
                b.usrClientID = bs.getJSONObject(j).getInt("usr");
                b.flags = bs.getJSONObject(j).getInt("flags");
                b.appShowName = bs.getJSONObject(j).optString("appShowName");
                c.binds.add(b);
            }
            cameras.add(c);
        }
        String login = d.optString("loginAs", "");
        if (!login.isEmpty()) {
            login(account(login));
        }
    }

    int stop() {
        running = false;
        timer.shutdownNow();
        replies.clear();
        wakeup();
        return 0;
    }

    int request(byte[] msg, int len) {
        if (!running || msg == null || len < HEAD_LEN) {
            return -1;
        }
        byte[] m = new byte[Math.min(len, msg.length)];
        System.arraycopy(msg, 0, m, 0, m.length);
        int type = i32(m, 10) & 0x7fffffff;
        Log.i(TAG, "ActivityToJni type=" + type + " len=" + len);
        synchronized (this) {
            requests.add(m);
            if (!(AccountSim.handle(this, type, m) || DeviceSim.handle(this, type, m)
                    || MediaSim.handle(this, type, m) || SettingsSim.handle(this, type, m)
                    || EventSim.handle(this, type, m))) {
                Log.w(TAG, "no simulated answer for type=" + type);
            }
        }
        return 0;
    }

    byte[] nextReply() {
        if (!running) {
            return null;
        }
        try {
            return replies.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    int lock(int isLock) {
        if (isLock != 0) {
            pollLock.lock();
        } else if (pollLock.isHeldByCurrentThread()) {
            pollLock.unlock();
        }
        return 0;
    }

    int waitMs(int ms) {
        try {
            return pollCond.await(ms, TimeUnit.MILLISECONDS) ? 0 : 1;
        } catch (InterruptedException | IllegalMonitorStateException e) {
            return -1;
        }
    }

    int wakeup() {
        pollLock.lock();
        try {
            pollCond.signalAll();
        } finally {
            pollLock.unlock();
        }
        return 0;
    }

    /** Queues a reply for the poll thread. */
    public void send(byte[] reply) {
        if (running) {
            replies.add(reply);
        }
    }

    /** A reply to req: its type with bit 31 set, its seq and client ids echoed, body of bodyLen zero bytes. */
    public static byte[] reply(byte[] req, int bodyLen) {
        byte[] r = new byte[HEAD_LEN + bodyLen];
        System.arraycopy(req, 0, r, 0, HEAD_LEN);
        put16(r, 2, HEAD_LEN + bodyLen);
        put32(r, 10, i32(req, 10) | 0x80000000);
        return r;
    }

    /** A reply echoing the request body (bodyLen bytes) with state set. */
    public static byte[] echo(byte[] req, int bodyLen, int state) {
        byte[] r = reply(req, bodyLen);
        System.arraycopy(req, HEAD_LEN, r, HEAD_LEN, Math.min(bodyLen, req.length - HEAD_LEN));
        put32(r, HEAD_LEN, state);
        Log.i(TAG, "type=" + (i32(req, 10) & 0x7fffffff) + " state=" + state);
        return r;
    }

    /** A message of the simulated side that answers no request (seq 0). */
    public static byte[] notice(int type, int bodyLen) {
        byte[] r = new byte[HEAD_LEN + bodyLen];
        put16(r, 2, HEAD_LEN + bodyLen);
        put32(r, 6, 0xf000000);
        put32(r, 10, type | 0x80000000);
        put32(r, 14, 0xf000000);
        return r;
    }

    /** The session's camera list changed: bump the counter and push the header-only type 4. */
    public void listChanged() {
        listDispUpdateCount++;
        send(notice(4, 0));
    }

    public void login(Account a) {
        isLogin = a == null ? 0 : 1;
        if (a != null) {
            sessionClientID = a.clientID;
            sessionName = a.name;
        }
        listChanged();
    }

    public void logout() {
        isLogin = 0;
        sessionClientID = 0;
        listChanged();
    }

    public int newClientID() {
        int id = 100000;
        for (Account a : accounts) {
            id = Math.max(id, a.clientID);
        }
        return id + 1;
    }

    public Account account(String name) {
        for (Account a : accounts) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    public Account account(int clientID) {
        for (Account a : accounts) {
            if (a.clientID == clientID) {
                return a;
            }
        }
        return null;
    }

    public Camera camera(int clientID) {
        for (Camera c : cameras) {
            if (c.clientID == clientID) {
                return c;
            }
        }
        return null;
    }

    public Camera camera(String name) {
        for (Camera c : cameras) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    public static Bind bind(Camera c, int usrClientID) {
        for (Bind b : c.binds) {
            if (b.usrClientID == usrClientID) {
                return b;
            }
        }
        return null;
    }

    /** The cameras bound to the logged-in account. */
    public List<Camera> sessionCameras() {
        List<Camera> l = new ArrayList<>();
        for (Camera c : cameras) {
            if (isLogin != 0 && bind(c, sessionClientID) != null) {
                l.add(c);
            }
        }
        return l;
    }

    byte[] cameraList() {
        List<Camera> l = sessionCameras();
        byte[] b = new byte[52 + 132 * l.size()];
        put32(b, 0, agreePrivacy);
        put32(b, 4, listDispUpdateCount);
        put32(b, 8, isLogin != 0 ? sessionClientID : 0);
        putStr(b, 12, sessionName, 32);
        put32(b, 44, isLogin);
        put32(b, 48, l.size());
        for (int i = 0; i < l.size(); i++) {
            devRecord(l.get(i), b, 52 + 132 * i);
        }
        return b;
    }

    byte[] cameraDev(int clientID) {
        Camera c = camera(clientID);
        if (c == null || !sessionCameras().contains(c)) {
            return null;
        }
        byte[] b = new byte[132];
        devRecord(c, b, 0);
        return b;
    }

    private void devRecord(Camera c, byte[] b, int p) {
        Bind bd = bind(c, sessionClientID);
        put32(b, p, c.clientID);
        putStr(b, p + 4, bd.appShowName, 32);
        putStr(b, p + 36, c.name, 32);
        putStr(b, p + 68, c.pwd, 16);
        put32(b, p + 84, c.hardVer);
        put32(b, p + 88, c.softVer);
        put32(b, p + 92, c.bits1);
        put32(b, p + 96, c.bits2);
        b[p + 100] = (byte) c.data.optInt("mainVideoSizeType", 1);
        b[p + 101] = (byte) c.data.optInt("subVideoSizeType", 2);
        put16(b, p + 102, bd.flags);
        b[p + 104] = (byte) (c.online ? 1 : 0);
        b[p + 105] = (byte) (c.data.optBoolean("pwdErr") ? 1 : 0);
        putStr(b, p + 108, c.iccid, 24);
    }

    public static int i32(byte[] b, int p) {
        return (b[p] & 0xff) << 24 | (b[p + 1] & 0xff) << 16 | (b[p + 2] & 0xff) << 8 | (b[p + 3] & 0xff);
    }

    public static int u16(byte[] b, int p) {
        return (b[p] & 0xff) << 8 | (b[p + 1] & 0xff);
    }

    public static void put32(byte[] b, int p, int v) {
        b[p] = (byte) (v >> 24);
        b[p + 1] = (byte) (v >> 16);
        b[p + 2] = (byte) (v >> 8);
        b[p + 3] = (byte) v;
    }

    public static void put16(byte[] b, int p, int v) {
        b[p] = (byte) (v >> 8);
        b[p + 1] = (byte) v;
    }

    /** A NUL-ended UTF-8 string in a fixed slot. */
    public static String cString(byte[] b, int p, int len) {
        int e = p;
        while (e < p + len && e < b.length && b[e] != 0) {
            e++;
        }
        return new String(b, p, e - p, StandardCharsets.UTF_8);
    }

    public static void putStr(byte[] b, int p, String s, int len) {
        if (s == null) {
            return;
        }
        byte[] v = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(v, 0, b, p, Math.min(v.length, len));
    }
}
