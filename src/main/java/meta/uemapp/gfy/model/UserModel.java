package meta.uemapp.gfy.model;

import c.e.c.x.c_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Serializable login result combining session data, cookie data and the nested UserInfo. The
 * nested UserInfo is Serializable, but CookieExtModel is not, so serializing an instance with a
 * non-empty cookieExt list fails with NotSerializableException.
 */
public class UserModel implements Serializable {
    /**
     * Changing this breaks reading previously serialized instances.
     */
    public static final long serialVersionUID = 8615672079185971916L;
    @c_2("AesData")
    public String aesData;
    @c_2("Cookie")
    public HashMap<String, String> cookie;
    @c_2("CookieExpiresTime")
    public String cookieExpiresTime;
    @c_2("CookieExt")
    public List<CookieExtModel> cookieExt;
    @c_2("UserInfo")
    public UserInfo userInfo;

    /**
     * Static nested class, so it can be created without an enclosing UserModel. It does not
     * implement Serializable.
     */
    public static class CookieExtModel {
        @c_2("Domain")
        public String domain;
        @c_2("Name")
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
