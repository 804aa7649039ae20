/*
 * Holds one route entry that pairs a page url and page name with an activity name, a page type, an
 * address match type and a remark. The keys match the Java field names exactly. The two Integer
 * fields are null when absent, so compare them with equals or check for null before unboxing.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteModel implements Serializable {
    /**
     * 路由数据模型
     */
    @SerializedName("activityName")
    public String activityName;
    /**
     * An Integer code with no meaning defined in this class; null when addrMatchType is missing.
     */
    @SerializedName("addrMatchType")
    public Integer addrMatchType;
    @SerializedName("pageName")
    public String pageName;
    @SerializedName("pageType")
    public Integer pageType;
    @SerializedName("pageUrl")
    public String pageUrl;
    @SerializedName("remark")
    public String remark;

    public static final long serialVersionUID = -5195816199956989064L;

    public String getActivityName() {
        return activityName;
    }

    public Integer getAddrMatchType() {
        return addrMatchType;
    }

    public String getPageName() {
        return pageName;
    }

    public Integer getPageType() {
        return pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAddrMatchType(Integer addrMatchType) {
        this.addrMatchType = addrMatchType;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
