/*
 * Groups LocalPicData items under one time string. setEditMode and setCheck push one flag to every
 * item, and getLocalPicData(int) returns an item by index. While the list is unset, the two
 * setters do nothing and the lookup returns null.
 */
package lg.cam.liaowang.datamodle;

import java.util.List;

public class LocalPicDataList {
    private String time;
    private List<LocalPicData> localPicData;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<LocalPicData> getLocalPicData() {
        return localPicData;
    }

    public void setLocalPicData(List<LocalPicData> localPicData) {
        this.localPicData = localPicData;
    }

    public void setEditMode(boolean checkMode) {
        if (localPicData != null){
            for (int i = 0;i < localPicData.size();i++){
                localPicData.get(i).setEditeMode(checkMode);
            }
        }
    }
    public void setCheck(boolean isCheck) {
        if (localPicData != null){
            for (int i = 0;i < localPicData.size();i++){
                localPicData.get(i).setCheck(isCheck);
            }
        }
    }

    /**
     * A pos at or past the size gives null. A negative pos passes this test, and List.get then
     * throws.
     */
    public LocalPicData getLocalPicData(int pos) {
        if (localPicData != null && localPicData.size() > pos){
            return localPicData.get(pos);
        }else{
            return null;
        }
    }
}
