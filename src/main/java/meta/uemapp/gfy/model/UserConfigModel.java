package meta.uemapp.gfy.model;

import c.e.c.x.c_2;

import java.io.Serializable;

/**
 * Fields carry c_2 annotations whose string matches the field name, so renaming a Java field does
 * not change the key it is mapped to, but changing the annotation string does.
 */
public class UserConfigModel implements Serializable {
    /**
     * Changing this breaks reading previously serialized instances.
     */
    public static final long serialVersionUID = 3646890905840389408L;
    @c_2("companyId")
    public String companyId;
    /**
     * Both project ids are boxed Long, so an absent value is null rather than 0.
     */
    @c_2("defaultProjectId")
    public Long defaultProjectId;
    @c_2("projectId")
    public Long projectId;

    @c_2("shopUrl")
    public String shopUrl;
    @c_2("userId")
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
