/*
 * Holds a company's name and id together with a selection flag that callers change through
 * setSelect; nothing here ties the flag to the other fields.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable model for one selectable company; @SerializedName gives each field's key.
 */
public class NormalCompanyInfo implements Serializable {
    //跟换主体模型
    //公司名称
    @SerializedName("CompanyName")
    public String companyName;
    //公司Id
    @SerializedName("CompanyId")
    public String companyId;
    /**
     * Primitive boolean, so a missing Select key leaves it false rather than null.
     */
    @SerializedName("Select")
    public boolean select;

    public static final long serialVersionUID = -3868451994880321879L;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
