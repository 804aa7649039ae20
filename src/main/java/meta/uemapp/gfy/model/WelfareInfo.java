/*
 * Carries one welfare coupon entry as a Serializable record: its type id, Parvalue amount,
 * validity dates, tips, remark and two related ids. Gson fills it from capitalised keys, and it
 * has plain accessors and no logic.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a member changes that value, and older serialized instances will then fail to read.
 */
public class WelfareInfo implements Serializable {
    /**
     * Both dates are plain Strings in whatever format the JSON carries, so ordering or expiry
     * checks must parse them first.
     */
    @SerializedName("BeginDate")
    public String beginDate;
    @SerializedName("CouponTips")
    public String couponTips;
    @SerializedName("CouponTypeId")
    public Long couponTypeId;
    @SerializedName("ExpiredDate")
    public String expiredDate;
    /**
     * The amount is held as a Double, so sums may show binary rounding, and a missing key leaves
     * it null.
     */
    @SerializedName("Parvalue")
    public Double parvalue;
    @SerializedName("Remark")
    public String remark;
    @SerializedName("WelfareApplyId")
    public String welfareApplyId;
    @SerializedName("WelfareMedalId")
    public String welfareMedalId;

    public String getBeginDate() {
        return this.beginDate;
    }

    public String getCouponTips() {
        return this.couponTips;
    }

    public Long getCouponTypeId() {
        return this.couponTypeId;
    }

    public String getExpiredDate() {
        return this.expiredDate;
    }

    public Double getParvalue() {
        return this.parvalue;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getWelfareApplyId() {
        return this.welfareApplyId;
    }

    public String getWelfareMedalId() {
        return this.welfareMedalId;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCouponTips(String couponTips) {
        this.couponTips = couponTips;
    }

    public void setCouponTypeId(Long couponTypeId) {
        this.couponTypeId = couponTypeId;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setParvalue(Double parvalue) {
        this.parvalue = parvalue;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setWelfareApplyId(String welfareApplyId) {
        this.welfareApplyId = welfareApplyId;
    }

    public void setWelfareMedalId(String welfareMedalId) {
        this.welfareMedalId = welfareMedalId;
    }
}
