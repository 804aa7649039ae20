package meta.uemapp.gfy.model;

import c.e.c.x.c_2;

import java.io.Serializable;

/**
 * Serializable model for one selectable company; c_2 gives each field's key.
 */
public class NormalCompanyInfo implements Serializable {
    //跟换主体模型
    //公司名称
    @c_2("CompanyName")
    public String companyName;
    //公司Id
    @c_2("CompanyId")
    public String companyId;
    /**
     * Primitive boolean, so an absent Select key leaves it false.
     */
    @c_2("Select")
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
