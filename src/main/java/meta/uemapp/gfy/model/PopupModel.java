/*
 * Wraps a list of popup entries read from ListData. Each PopupInfo holds one popup's company, time
 * window, display options, urls, read flag, id, title, content, count, type and welfare type id.
 * Times stay strings, and numeric settings are boxed Longs that are null when their key is absent.
 * Both classes are Serializable with their own serialVersionUID, so a whole list can be written by
 * Java serialization.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PopupModel implements Serializable {
    /**
     * 消息弹窗数据模型
     */
    @SerializedName("ListData")
    public List<PopupInfo> listData;

    /**
     * Guards stored PopupModel objects; the nested class is versioned by its own value.
     */
    public static final long serialVersionUID = -9102908375161115266L;

    /**
     * Returns null, not an empty list, when ListData was absent.
     */
    public List<PopupInfo> getListData() {
        return listData;
    }

    public void setListData(List<PopupInfo> listData) {
        this.listData = listData;
    }

    /**
     * Declared static and Serializable, so entries are created and serialized without an enclosing
     * PopupModel.
     */
    public static class PopupInfo implements Serializable{
        @SerializedName("CompanyId")
        public String companyId;
        /**
         * beginTime and endTime are kept as strings; nothing here checks that a popup falls inside
         * its window or that begin comes before end.
         */
        @SerializedName("BeginTime")
        public String beginTime;
        @SerializedName("EndTime")
        public String endTime;
        @SerializedName("Pellucidity")
        public Long pellucidity;  //透明度Id
        /**
         * Boxed Boolean; a missing Enabled key leaves null, which throws when unboxed.
         */
        @SerializedName("Enabled")
        public Boolean enabled;
        @SerializedName("TargetUrl")
        public String targetUrl;
        /**
         * This key is lower camel popCloseType while its neighbours are PascalCase; Gson matches
         * names case-sensitively, so the key must stay spelled exactly as here.
         */
        @SerializedName("popCloseType")
        public Long popCloseType;    //关闭按钮样式Id
        @SerializedName("PageUrl")
        public String pageUrl;
        /**
         * Reached through getRead and setRead, and null when IsRead is absent.
         */
        @SerializedName("IsRead")
        public Boolean isRead;
        @SerializedName("PopupId")
        public Long popupId;
        @SerializedName("PopupTitle")
        public String popupTitle;
        @SerializedName("PopupContent")
        public String popupContent;
        /**
         * Nothing in this class decrements or checks the count; it holds whatever the input gave.
         */
        @SerializedName("PopupCount")
        public Long popupCount;        //弹窗次数
        @SerializedName("Type")
        public String type;          //弹窗类型
        /**
         * Null when WelfareTypeId is missing, like the other boxed Long settings.
         */
        @SerializedName("WelfareTypeId")
        public Long welfareTypeId;

        /**
         * Separate from PopupModel's value; changing it breaks reading back stored entries.
         */
        public static final long serialVersionUID = 8183223520666406348L;

        public String getCompanyId() {
            return companyId;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public Long getPellucidity() {
            return pellucidity;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public Long getPopCloseType() {
            return popCloseType;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public Boolean getRead() {
            return isRead;
        }

        public Long getPopupId() {
            return popupId;
        }

        public String getPopupTitle() {
            return popupTitle;
        }

        public String getPopupContent() {
            return popupContent;
        }

        public Long getPopupCount() {
            return popupCount;
        }

        public String getType() {
            return type;
        }

        public Long getWelfareTypeId() {
            return welfareTypeId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setPellucidity(Long pellucidity) {
            this.pellucidity = pellucidity;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setPopCloseType(Long popCloseType) {
            this.popCloseType = popCloseType;
        }
        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setRead(Boolean read) {
            isRead = read;
        }

        public void setPopupId(Long popupId) {
            this.popupId = popupId;
        }

        public void setPopupTitle(String popupTitle) {
            this.popupTitle = popupTitle;
        }

        public void setPopupContent(String popupContent) {
            this.popupContent = popupContent;
        }

        public void setPopupCount(Long popupCount) {
            this.popupCount = popupCount;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWelfareTypeId(Long welfareTypeId) {
            this.welfareTypeId = welfareTypeId;
        }
    }
}
