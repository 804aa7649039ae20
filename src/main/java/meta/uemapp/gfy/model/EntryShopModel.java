/*
 * Serializable Gson model with a login URL and login info that arrives as a JSON object of string
 * pairs, read into a HashMap.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class EntryShopModel implements Serializable {
    public static final long serialVersionUID = -5291418905961312905L;

    /**
     * These keys start lowercase, unlike the other Entry models; the concrete HashMap type keeps
     * the field Serializable.
     */
    @SerializedName("loginInfo")
    public HashMap<String, String> loginInfo;
    @SerializedName("loginUrl")
    public String loginUrl;

    public HashMap<String, String> getLoginInfo() {
        return loginInfo;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginInfo(HashMap<String, String> loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
