/*
 * Gson fills each field from its capitalised key, and the record adds no behaviour. Each accessor
 * returns or stores the same object reference, so changes made to a returned cookie map or
 * cookieExt list also change this record.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Serializable login result combining session data, cookie data and the nested UserInfo. The
 * nested UserInfo and CookieExtModel are both Serializable.
 */
public class UserModel implements Serializable {
    public static final long serialVersionUID = 8615672079185971916L;
    @SerializedName("AesData")
    public String aesData;
    /**
     * Declared as HashMap rather than Map, so Gson builds a HashMap and the value can be
     * serialized; insertion order is not preserved.
     */
    @SerializedName("Cookie")
    public HashMap<String, String> cookie;
    @SerializedName("CookieExpiresTime")
    public String cookieExpiresTime;
    /**
     * Declared as a List; Gson fills it with an ArrayList, but any list passed to setCookieExt
     * must itself be serializable for this record to serialize.
     */
    @SerializedName("CookieExt")
    public List<CookieExtModel> cookieExt;
    @SerializedName("UserInfo")
    public UserInfo userInfo;

    /**
     * Static nested class, so it can be created without an enclosing UserModel. It implements
     * Serializable.
     */
    public static class CookieExtModel implements Serializable {
        /**
         * No serialVersionUID is declared here, so Java derives one from this class's structure.
         * Adding or removing members changes that value, and previously serialized UserModel data
         * holding these entries will not read back.
         */
        @SerializedName("Domain")
        public String domain;
        @SerializedName("Name")
        public String name;

        public String getDomain() {
            return this.domain;
        }

        public String getName() {
            return this.name;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public String getAesData() {
        return this.aesData;
    }

    public HashMap<String, String> getCookie() {
        return this.cookie;
    }

    public String getCookieExpiresTime() {
        return this.cookieExpiresTime;
    }

    public List<CookieExtModel> getCookieExt() {
        return this.cookieExt;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setAesData(String aesData) {
        this.aesData = aesData;
    }

    public void setCookie(HashMap<String, String> cookie) {
        this.cookie = cookie;
    }

    public void setCookieExpiresTime(String cookieExpiresTime) {
        this.cookieExpiresTime = cookieExpiresTime;
    }

    public void setCookieExt(List<CookieExtModel> cookieExt) {
        this.cookieExt = cookieExt;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
