/*
 * Holds one page of company entries with a flag for whether another page exists.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SelectCompanyModel implements Serializable {
    /**
     * 更换主体数据模型
     */
    @SerializedName("ListData")
    public List<CompanyInfo> listData;
    /**
     * Boxed, unlike NoticeListModel's primitive flag: a missing IsNextPage key gives null here,
     * not false, so getNextPage() must not be unboxed unchecked.
     */
    @SerializedName("IsNextPage")
    public Boolean isNextPage;

    public static final long serialVersionUID = 9103644831559666027L;

    public List<CompanyInfo> getListData() {
        return listData;
    }

    public Boolean getNextPage() {
        return isNextPage;
    }

    public void setListData(List<CompanyInfo> listData) {
        this.listData = listData;
    }

    public void setNextPage(Boolean nextPage) {
        isNextPage = nextPage;
    }
}
