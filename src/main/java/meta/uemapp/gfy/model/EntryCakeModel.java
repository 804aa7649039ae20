/*
 * Serializable Gson model holding a login URL and its login info as plain Strings under "LoginUrl"
 * and "LoginInfo"; missing keys leave the fields null.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntryCakeModel implements Serializable {
    public static final long serialVersionUID = 8494062920771556692L;

    /**
     * Kept as one String; any inner structure is not parsed here.
     */
    @SerializedName("LoginInfo")
    public String loginInfo;
    @SerializedName("LoginUrl")
    public String loginUrl;

    public String getLoginInfo() {
        return loginInfo;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
