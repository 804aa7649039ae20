/*
 * Holds one page of notice items plus a flag for whether another page follows; the Java names
 * carry an m prefix, and the keys come from @SerializedName.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NoticeListModel implements Serializable {
    /**
     * 公告二级页面数据模型
     */
    @SerializedName("IsNextPage")
    public boolean mIsNextPage;
    /**
     * Stays null when ListData is absent, so check it before iterating.
     */
    @SerializedName("ListData")
    public List<NoticeMoreModel> mList;

    public static final long serialVersionUID = 4402968978818616537L;

    public List<NoticeMoreModel> getList() {
        return mList;
    }

    public boolean isNextPage() {
        return mIsNextPage;
    }

    public void setList(List<NoticeMoreModel> list) {
        mList = list;
    }

    public void setNextPage(boolean nextPage) {
        mIsNextPage = nextPage;
    }
}
