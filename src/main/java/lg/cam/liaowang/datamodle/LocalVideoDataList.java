/*
 * Groups LocalVideoData items under one time string. setEditMode and setCheck push one flag to
 * every item in the list, and getLocalVideoData(int) returns an item by index. While the list is
 * unset, the two setters do nothing and the lookup returns null.
 */
package lg.cam.liaowang.datamodle;

import java.util.List;

public class LocalVideoDataList {
    private String time;
    private List<LocalVideoData> localVideoData;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<LocalVideoData> getLocalVideoData() {
        return localVideoData;
    }

    public void setLocalVideoData(List<LocalVideoData> localVideoData) {
        this.localVideoData = localVideoData;
    }
    public void setEditMode(boolean checkMode){
        if (localVideoData != null){
            for (int i = 0;i < localVideoData.size();i++){
                localVideoData.get(i).setEditMode(checkMode);
            }
        }
    }
    public void setCheck(boolean isCheck) {
        if (localVideoData != null){
            for (int i = 0;i < localVideoData.size();i++){
                localVideoData.get(i).setCheck(isCheck);
            }
        }
    }

    /**
     * A pos at or past the size gives null. A negative pos passes this test, and List.get then
     * throws.
     */
    public LocalVideoData getLocalVideoData(int pos) {
        if (localVideoData != null && localVideoData.size() > pos){
            return localVideoData.get(pos);
        }else{
            return null;
        }
    }
}
