/*
 * Holds a company name, a user name and a show flag as a Serializable record that Gson fills from
 * capitalised keys, with plain accessors and no logic.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WelfareExInfo implements Serializable {
    @SerializedName("CompanyName")
    public String companyName;
    /**
     * A primitive boolean, unlike the boxed flags in the other records, so an absent key leaves it
     * false rather than null. Its getter is named isWelfareShow.
     */
    @SerializedName("IsWelfareShow")
    public boolean isWelfareShow;
    @SerializedName("UserName")
    public String userName;

    public String getCompanyName() {
        return this.companyName;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isWelfareShow() {
        return this.isWelfareShow;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWelfareShow(boolean isWelfareShow) {
        this.isWelfareShow = isWelfareShow;
    }
}
