/*
 * Serializable Gson model pairing a login URL with request data sent as a String under
 * "LoginRequestData".
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntryMovieModel implements Serializable {
    public static final long serialVersionUID = 4582167789506848752L;

    @SerializedName("LoginRequestData")
    public String loginRequestData;
    @SerializedName("LoginUrl")
    public String loginUrl;

    /**
     * Named getLoginInfo like EntryCakeModel's getter, but it returns loginRequestData;
     * setLoginInfo writes the same field.
     */
    public String getLoginInfo() {
        return loginRequestData;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginInfo(String loginRequestData) {
        this.loginRequestData = loginRequestData;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
