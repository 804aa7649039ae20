/*
 * A Gson holder for the keys openId and unionId, named as in the response; each is null when
 * absent.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat identity that a login code resolves to.
 */
public class WxIdModel {
    @SerializedName("openId")
    public String openId;
    @SerializedName("unionId")
    public String unionId;

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
