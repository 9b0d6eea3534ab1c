/*
 * Mutable holder for one listed entry: an integer id, name, mark, description, remaining count,
 * message id and text, a validity time, an integer price and a service type, plus a selection
 * flag. Each value is read and written through a get/set pair, and the flag is also a public
 * field.
 */
package lg.cam.liaowang.datamodle;

public class AccessDetailData {
    private int id;
    private String name;
    private String mark;
    private String des;
    private int left;
    private int mesgid;
    private String mesg;
    /**
     * Kept as plain text; no accessor here parses or checks its format.
     */
    private String vilidetime;
    private int price;
    /**
     * Public and also reached through isCheck() and setIsCheck(), so a write through either path
     * changes the same flag that the other one sees.
     */
    public boolean isCheck;
    private String servicetype;

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getLeft() {
        return left;
    }

    public void setMesgid(int mesgid) {
        this.mesgid = mesgid;
    }

    public int getMesgid() {
        return mesgid;
    }

    public void setMesg(String mesg) {
        this.mesg = mesg;
    }

    public String getMesg() {
        return mesg;
    }

    public void setVilidetime(String vilidetime) {
        this.vilidetime = vilidetime;
    }

    public String getVilidetime() {
        return vilidetime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }
}
