// Stand-in for the cloud server's account service (login, SMS codes, registration, password, phone).
package jnicontrl;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AccountSim {
    static final int B = SimCloud.HEAD_LEN;
    /** No SMS is sent: each code is logged and kept here by its confirm index. */
    public static final Map<Integer, Integer> codes = new ConcurrentHashMap<>();
    private static final Map<Integer, Pending> pending = new HashMap<>();
    private static final Random rnd = new Random();
    private static int lastIndex;

    private static class Pending {
        int type;
        String who, pwd;
    }

    /** A new simulated cloud starts with no pending codes. */
    static void reset() {
        codes.clear();
        pending.clear();
    }

    private static int index(int type, String who, String pwd) {
        Pending p = new Pending();
        p.type = type;
        p.who = who;
        p.pwd = pwd;
        pending.put(++lastIndex, p);
        return lastIndex;
    }

    private static void sms(int index) {
        int code = 100000 + rnd.nextInt(900000);
        codes.put(index, code);
        Log.i(SimCloud.TAG, "SMS to " + pending.get(index).who + ": code " + code + " (index " + index + ")");
    }

    /** 0 and the code used up when num is the code sent for index to who, else 24 (none) or 25 (other). */
    private static int check(int index, int type, String who, int num) {
        Pending p = pending.get(index);
        Integer code = codes.get(index);
        if (p == null || p.type != type || !p.who.equals(who) || code == null) {
            return 24;
        }
        if (code != num) {
            return 25;
        }
        pending.remove(index);
        codes.remove(index);
        return 0;
    }

    private static boolean isPhone(String s) {
        return s.matches("\\+86\\d{11}");
    }

    /** The account with this name or bound phone. */
    private static SimCloud.Account byPhone(SimCloud c, String name) {
        for (SimCloud.Account a : c.accounts) {
            if (a.name.equals(name) || name.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static SimCloud.Account add(SimCloud c, String name, String pwd) {
        SimCloud.Account a = new SimCloud.Account();
        a.clientID = c.newClientID();
        a.name = name;
        a.pwd = pwd;
        c.accounts.add(a);
        return a;
    }

    static boolean handle(SimCloud c, int type, byte[] m) {
        switch (type) {
            case 36: {//register with name and password: body nameUsr@8[32], pwdUsr@40[16]
                String name = SimCloud.cString(m, B + 8, 32);
                boolean taken = c.account(name) != null;
                byte[] r = SimCloud.echo(m, 104, taken ? 12 : 0);
                if (!taken) {
                    SimCloud.put32(r, B + 4, add(c, name, SimCloud.cString(m, B + 40, 16)).clientID);
                }
                c.send(r);
                return true;
            }
            case 128: {//login: name@8[32], pwd@52[16]; reply state@0, clientID@4, name@8
                SimCloud.Account a = c.account(SimCloud.cString(m, B + 8, 32));
                int st = a == null ? 31 : a.pwd.equals(SimCloud.cString(m, B + 52, 16)) ? 0 : 26;
                byte[] r = SimCloud.reply(m, 76);
                SimCloud.put32(r, B, st);
                if (st == 0) {
                    c.login(a);
                    SimCloud.put32(r, B + 4, a.clientID);
                    SimCloud.putStr(r, B + 8, a.name, 32);
                }
                c.send(r);
                return true;
            }
            case 245:
            case 247: {//SMS login: confirmNum@4, confirmIndex@8, clientID@12, name@20[32]
                String name = SimCloud.cString(m, B + 20, 32);
                SimCloud.Account a = byPhone(c, name);
                int st = a == null ? 31 : type == 245 ? 0 : check(SimCloud.i32(m, B + 8), 245, name, SimCloud.i32(m, B + 4));
                byte[] r = SimCloud.reply(m, 84);
                SimCloud.put32(r, B, st);
                SimCloud.putStr(r, B + 20, name, 32);
                if (st == 0) {
                    SimCloud.put32(r, B + 12, a.clientID);
                    if (type == 245) {
                        SimCloud.put32(r, B + 8, index(245, name, null));
                        sms(SimCloud.i32(r, B + 8));
                    } else {
                        c.login(a);
                    }
                }
                c.send(r);
                return true;
            }
            case 243:
            case 244: {//SMS registration: name@8[32], pwd@46[16], confirmNum@62, confirmIndex@66
                String name = SimCloud.cString(m, B + 8, 32);
                int index = SimCloud.i32(m, B + 66);
                Pending p = pending.get(index);
                byte[] r = SimCloud.reply(m, 70);
                System.arraycopy(m, B, r, B, 62);
                int st = !isPhone(name) ? 10 : byPhone(c, name) != null ? 12
                        : type == 243 ? 0 : check(index, 243, name, SimCloud.i32(m, B + 62));
                SimCloud.put32(r, B, st);
                if (st == 0 && type == 243) {
                    SimCloud.put32(r, B + 66, index(243, name, SimCloud.cString(m, B + 46, 16)));
                    sms(SimCloud.i32(r, B + 66));
                } else if (st == 0) {
                    SimCloud.Account a = add(c, name, p.pwd);
                    a.phone = name;
                    SimCloud.put32(r, B + 4, a.clientID);
                }
                c.send(r);
                return true;
            }
            case 315: {//change password: clientId@4, name@8 (16 bytes sent), newPwd@78[16]
                String name = SimCloud.cString(m, B + 8, 32);
                SimCloud.Account a = c.account(SimCloud.i32(m, B + 4));
                boolean ok = c.isLogin != 0 && a != null && a.clientID == c.sessionClientID
                        && !name.isEmpty() && a.name.startsWith(name);
                if (ok) {
                    a.pwd = SimCloud.cString(m, B + 78, 16);
                }
                byte[] r = SimCloud.reply(m, 94);
                System.arraycopy(m, B, r, B, 62);
                SimCloud.put32(r, B, ok ? 0 : 16);
                c.send(r);
                return true;
            }
            case 310:
            case 318:
            case 319: {//bind phone: clientId@4, name@8, phoneName@56[32], confirmNum@88, confirmIndex@92
                String phone = SimCloud.cString(m, B + 56, 32);
                int index = SimCloud.i32(m, B + 92);
                SimCloud.Account other = byPhone(c, phone);
                byte[] r = SimCloud.reply(m, 96);
                System.arraycopy(m, B, r, B, 88);
                int st;
                if (c.isLogin == 0 || SimCloud.i32(m, B + 4) != c.sessionClientID) {
                    st = 16;
                } else if (type == 310) {
                    st = !isPhone(phone) ? 10 : other != null ? 11 : 12;
                    if (st == 12) {
                        SimCloud.put32(r, B + 92, index(310, phone, null));
                    }
                } else if (type == 318) {
                    Pending p = pending.get(index);
                    st = p != null && p.type == 310 && p.who.equals(phone) ? 0 : 24;
                    if (st == 0) {
                        sms(index);
                    }
                    SimCloud.put32(r, B + 92, index);
                } else {
                    st = check(index, 310, phone, SimCloud.i32(m, B + 88));
                    if (st == 0) {
                        c.account(c.sessionClientID).phone = phone;
                    }
                }
                SimCloud.put32(r, B, st);
                c.send(r);
                return true;
            }
            case 13://logout: clientID@4; no reply
                if (c.isLogin != 0 && SimCloud.i32(m, B + 4) == c.sessionClientID) {
                    c.logout();
                }
                return true;
            case 118: {//delete account: nameUsr@8[32]; no reply
                SimCloud.Account a = c.account(SimCloud.cString(m, B + 8, 32));
                if (a != null && c.isLogin != 0 && a.clientID == c.sessionClientID) {
                    c.accounts.remove(a);
                    for (SimCloud.Camera cam : c.cameras) {
                        cam.binds.removeIf(b -> b.usrClientID == a.clientID);
                    }
                    c.logout();
                    Log.i(SimCloud.TAG, "account deleted: " + a.name);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
