/*
 * Holds one local picture item with get and set pairs and no checks: its name and file path, two
 * flags for an edit mode and a checked state, and a SearchCamRecord. Fields start as null or false
 * until set.
 */
package lg.cam.liaowang.datamodle;

public class LocalPicData {
    private String name;
    private String path;
    /**
     * Edit mode and check are independent flags; setting one never changes the other.
     */
    private boolean editeMode;
    private boolean check;
    private SearchCamRecord searchCamRecord;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isEditeMode() {
        return editeMode;
    }

    public void setEditeMode(boolean editeMode) {
        this.editeMode = editeMode;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public SearchCamRecord getSearchCamRecord() {
        return searchCamRecord;
    }

    public void setSearchCamRecord(SearchCamRecord searchCamRecord) {
        this.searchCamRecord = searchCamRecord;
    }
}
