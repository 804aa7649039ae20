/*
 * Holds two strings that Gson reads from a JSON object, "phone" and "isTipModifyPwd". The second
 * is a String rather than a Boolean, so callers must compare its text and handle null themselves.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModifyPwdModel implements Serializable {

    public static final long serialVersionUID = 1567217705460211750L;

    @SerializedName("phone")
    public String phone;
    @SerializedName("isTipModifyPwd")
    public String isTipModifyPwd;

    public String getIsTipModifyPwd() {
        return isTipModifyPwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setIsTipModifyPwd(String isTipModifyPwd) {
        this.isTipModifyPwd = isTipModifyPwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
