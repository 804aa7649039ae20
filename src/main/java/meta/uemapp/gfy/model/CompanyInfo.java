/*
 * A Gson holder for the keys CompanyId, CompanyName and FullName, made Serializable.
 * SelectCompanyActivity copies only companyId and companyName into the login.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One company of a SelectCompanyModel page.
 */
public class CompanyInfo implements Serializable {
    @SerializedName("CompanyId")
    public String companyId;
    @SerializedName("CompanyName")
    public String companyName;
    @SerializedName("FullName")
    public String fullName;

    public static final long serialVersionUID = 1L;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFullName() {
        return fullName;
    }
}
