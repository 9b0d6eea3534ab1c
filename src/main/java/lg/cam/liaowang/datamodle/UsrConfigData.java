package lg.cam.liaowang.datamodle;

/**
 * One row of a list view: a text label and a drawable resource id.
 */
public class UsrConfigData {
    public String tvString;//  listview String
    public int ivResId;   //listview 图片
}
