/*
 * Holds one local video item with get and set pairs and no checks: its name and path, an edit-mode
 * flag, a checked flag and a SearchCamRecord. Fields start as null or false until set.
 */
package lg.cam.liaowang.datamodle;

public class LocalVideoData {
    private String name;
    private String path;
    /**
     * Edit mode and check are separate flags; nothing here keeps them in step.
     */
    private boolean editMode;
    private boolean check;
    private SearchCamRecord searchCamRecord;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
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
