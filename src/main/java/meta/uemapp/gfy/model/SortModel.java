/*
 * Groups a list of SortCInfo options with a childList of SortInfo entries; each list is null when
 * its key is missing.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SortModel implements Serializable {

    /**
     * The key is lower case list, unlike the PascalCase keys inside SortCInfo.
     */
    @SerializedName("list")
    public List<SortCInfo> list;

    @SerializedName("childList")
    public List<SortInfo> childList;

    public static final long serialVersionUID = 7266025550546656417L;

    public List<SortInfo> getChildList() {
        return childList;
    }

    public List<SortCInfo> getList() {
        return list;
    }

    public void setChildList(List<SortInfo> childList) {
        this.childList = childList;
    }

    public void setList(List<SortCInfo> list) {
        this.list = list;
    }
}
