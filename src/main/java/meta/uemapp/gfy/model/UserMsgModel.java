/*
 * Carries two new-item counts, one for coupons and one for notices, as a Serializable record that
 * Gson reads from all-lowercase keys.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserMsgModel implements Serializable {
    public static final long serialVersionUID = -8544540938533546279L;
    /**
     * The keys are lowercase with no word breaks, unlike the camelCase fields. Both counts are
     * boxed and stay null when their key is absent.
     */
    @SerializedName("couponnewcount")
    public Integer couponNewCount;
    @SerializedName("noticenewcount")
    public Integer noticeNewCount;

    public Integer getCouponNewCount() {
        return this.couponNewCount;
    }

    public Integer getNoticeNewCount() {
        return this.noticeNewCount;
    }

    public void setCouponNewCount(Integer couponNewCount) {
        this.couponNewCount = couponNewCount;
    }

    public void setNoticeNewCount(Integer noticeNewCount) {
        this.noticeNewCount = noticeNewCount;
    }
}
