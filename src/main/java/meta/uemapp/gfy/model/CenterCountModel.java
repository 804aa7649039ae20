/*
 * Serializable Gson model for a member's coupon, medal and points figures plus a points-enabled
 * flag; every field is boxed, so absent keys stay null.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CenterCountModel implements Serializable {
    public static final long serialVersionUID = 1119347130306207251L;

    @SerializedName("CouponCount")
    public Integer couponCount; // 优惠券数量
    @SerializedName("MedalCount")
    public Integer medalCount; // 勋章数量
    /**
     * Double rather than Integer, so fractional point values survive parsing.
     */
    @SerializedName("PointsCount")
    public Double pointsCount; // 积分数量
    @SerializedName("IsPointsEnabeld")
    public Boolean isPointsEnabeld; // 会员是否启用积分

    /**
     * Returns null, not zero, when "CouponCount" was missing.
     */
    public Integer getCouponCount() {
        return couponCount;
    }

    public Integer getMedalCount() {
        return medalCount;
    }

    public Double getPointsCount() {
        return pointsCount;
    }

    /**
     * The getter and setter for isPointsEnabeld drop the "is" prefix; the JSON key stays
     * "IsPointsEnabeld".
     */
    public Boolean getPointsEnabeld() {
        return isPointsEnabeld;
    }

    public void setCouponCount(Integer couponCount) {
        this.couponCount = couponCount;
    }

    public void setMedalCount(Integer medalCount) {
        this.medalCount = medalCount;
    }

    public void setPointsCount(Double pointsCount) {
        this.pointsCount = pointsCount;
    }

    public void setPointsEnabeld(Boolean pointsEnabeld) {
        isPointsEnabeld = pointsEnabeld;
    }
}
