/*
 * Holds one shared user as plain get and set pairs with no checks; numbers start at zero and
 * strings at null until a setter runs. id and sharedId are separate fields, and nothing here
 * relates them.
 */
package lg.cam.liaowang.datamodle;

/**
 * One user a camera is shared with, as listed on the share screen.
 */
public class ShareUserData {
    private int id;
    private String username;
    private String phone;
    private String email;
    /**
     * Stored as a short, so a caller must narrow wider values before setting it.
     */
    private short dbFlags;
    private int access;
    private int sharedId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public short getDbFlags() {
        return dbFlags;
    }

    public void setDbFlags(short dbFlags) {
        this.dbFlags = dbFlags;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getSharedId() {
        return sharedId;
    }

    public void setSharedId(int sharedId) {
        this.sharedId = sharedId;
    }
}
