// Stand-in for the cloud server's account service (login, SMS codes, registration, password, phone).
package jnicontrl;

class AccountSim {
    static final int B = SimCloud.HEAD_LEN;

    static boolean handle(SimCloud c, int type, byte[] m) {
        switch (type) {
            case 36: {//register with name and password: body name@56[32], pwd@88[16]
                String name = SimCloud.cString(m, B + 56, 32);
                byte[] r = SimCloud.reply(m, 104);
                System.arraycopy(m, B, r, B, Math.min(104, m.length - B));
                if (c.account(name) != null) {
                    SimCloud.put32(r, B, 12);
                } else {
                    SimCloud.Account a = new SimCloud.Account();
                    a.clientID = c.newClientID();
                    a.name = name;
                    a.pwd = SimCloud.cString(m, B + 88, 16);
                    c.accounts.add(a);
                    SimCloud.put32(r, B, 0);
                    SimCloud.put32(r, B + 4, a.clientID);
                }
                c.send(r);
                return true;
            }
            default:
                return false;
        }
    }
}
