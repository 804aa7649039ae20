/*
 * Holds a home-screen configuration payload that Gson fills from JSON. The top-level object
 * carries one "configs" array, and each element becomes a HomeConfigInfo. Fields are matched to
 * JSON keys through @SerializedName, not through the getters and setters. Both classes implement
 * Serializable, so a parsed instance can pass through Java serialization as one object graph. No
 * method here checks, converts or orders values; each accessor reads or writes one public field.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeConfigModel implements Serializable {

    /**
     * Java serialization compares this value with the one in a stored stream, so changing it makes
     * instances written earlier fail with an InvalidClassException; being static, it is also
     * skipped by Gson and never appears in the JSON.
     */
    public static final long serialVersionUID = -5579077315790836146L;

    /**
     * The JSON key must match "configs" exactly; if the key is missing, Gson leaves the field null
     * rather than an empty list, so callers need a null check before iterating.
     */
    @SerializedName("configs")
    public List<HomeConfigInfo> configs;

    public List<HomeConfigInfo> getConfigs() {
        return configs;
    }

    public void setConfigs(List<HomeConfigInfo> configs) {
        this.configs = configs;
    }

    /**
     * Declared static, so an element needs no enclosing HomeConfigModel; Java serialization of an
     * element therefore does not drag an outer instance along with it.
     */
    public static class HomeConfigInfo implements Serializable {

        public static final long serialVersionUID = -854581912896610328L;
        @SerializedName("bannerUrl")
        public String bannerUrl;
        @SerializedName("companyId")
        public String companyId;
        /**
         * A number here, not a boolean, so it is compared as a Long; it is null when the key is
         * absent, and unboxing it directly then throws a NullPointerException.
         */
        @SerializedName("enabled")
        public Long enabled;
        @SerializedName("entryType")
        public String entryType;
        @SerializedName("entryUrl")
        public String entryUrl;
        @SerializedName("moduleId")
        public String moduleId;
        @SerializedName("moduleName")
        public String moduleName;
        @SerializedName("moduleType")
        public String moduleType;
        @SerializedName("otherSetting")
        public String otherSetting;
        @SerializedName("projectId")
        public Long projectId;
        @SerializedName("remark")
        public String remark;
        @SerializedName("shopId")
        public Long shopId;
        /**
         * Read as a plain value; nothing in this class orders the configs list by it, so the list
         * keeps the order of the JSON array.
         */
        @SerializedName("sort")
        public Long sort;
        @SerializedName("spbId")
        public Long spbId;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getCompanyId() {
            return companyId;
        }

        public Long getEnabled() {
            return enabled;
        }

        public String getEntryType() {
            return entryType;
        }

        public String getEntryUrl() {
            return entryUrl;
        }

        public String getModuleId() {
            return moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getOtherSetting() {
            return otherSetting;
        }

        public Long getProjectId() {
            return projectId;
        }

        public String getRemark() {
            return remark;
        }

        public Long getShopId() {
            return shopId;
        }

        public Long getSort() {
            return sort;
        }

        public Long getSpbId() {
            return spbId;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setEnabled(Long enabled) {
            this.enabled = enabled;
        }

        public void setEntryType(String entryType) {
            this.entryType = entryType;
        }

        public void setEntryUrl(String entryUrl) {
            this.entryUrl = entryUrl;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public void setOtherSetting(String otherSetting) {
            this.otherSetting = otherSetting;
        }

        public void setProjectId(Long projectId) {
            this.projectId = projectId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShopId(Long shopId) {
            this.shopId = shopId;
        }

        public void setSort(Long sort) {
            this.sort = sort;
        }

        public void setSpbId(Long spbId) {
            this.spbId = spbId;
        }
    }
}
