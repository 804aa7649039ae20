package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields carry @SerializedName annotations whose string matches the field name, so renaming a Java field does
 * not change the key it is mapped to, but changing the annotation string does.
 */
public class UserConfigModel implements Serializable {
    /**
     * Changing this breaks reading previously serialized instances.
     */
    public static final long serialVersionUID = 3646890905840389408L;
    @SerializedName("companyId")
    public String companyId;
    /**
     * Both project ids are boxed Long, so an absent value is null rather than 0.
     */
    @SerializedName("defaultProjectId")
    public Long defaultProjectId;
    @SerializedName("projectId")
    public Long projectId;

    @SerializedName("shopUrl")
    public String shopUrl;
    @SerializedName("userId")
    public String userId;

    public String getCompanyId() {
        return this.companyId;
    }

    public Long getDefaultProjectId() {
        return this.defaultProjectId;
    }

    public Long getProjectId() {
        return this.projectId;
    }

    public String getShopUrl() {
        return this.shopUrl;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDefaultProjectId(Long defaultProjectId) {
        this.defaultProjectId = defaultProjectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
