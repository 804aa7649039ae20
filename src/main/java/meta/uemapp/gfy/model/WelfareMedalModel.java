/*
 * Wraps one medal record under the Medal key. The outer class holds only that reference, while the
 * nested MedalInfo carries the medal's text, image, dates, amount, type and status. Both classes
 * are Serializable with their own fixed serialVersionUID, and Gson maps each field through its
 * capitalised key. Accessors read and write fields directly, so the MedalInfo returned by getMedal
 * is the same object this wrapper holds.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WelfareMedalModel implements Serializable {
    public static final long serialVersionUID = 6109752673409658302L;
    /**
     * Null when the JSON has no Medal key or has a null value there, so callers must check it
     * before reading any MedalInfo field.
     */
    @SerializedName("Medal")
    public MedalInfo medal;

    /**
     * Static nested, so Gson can create it without an outer instance, and serializing it on its
     * own does not pull in a WelfareMedalModel.
     */
    public static class MedalInfo implements Serializable {
        /**
         * Separate from the outer UID; each class is versioned on its own in Java serialization.
         */
        public static final long serialVersionUID = 7013555314324158780L;
        @SerializedName("BackgroundImg")
        public String backgroundImg;
        @SerializedName("BeginDate")
        public String beginDate;
        @SerializedName("Content")
        public String content;
        @SerializedName("CouponTypeName")
        public String couponTypeName;
        /**
         * Boxed, so it has three possible states: true, false, or null when the key is absent.
         */
        @SerializedName("Deleted")
        public Boolean deleted;
        @SerializedName("ExpiredDate")
        public String expiredDate;
        /**
         * Id is a String here while Type below is a Long, so the two values cannot be compared or
         * swapped without conversion.
         */
        @SerializedName("Id")
        public String id;
        /**
         * Uses the same Parvalue key and Double type as WelfareInfo, so a value copied between the
         * two records needs no conversion.
         */
        @SerializedName("Parvalue")
        public Double parvalue;
        @SerializedName("Postscript")
        public String postscript;
        @SerializedName("Remark")
        public String remark;
        @SerializedName("Title")
        public String title;
        /**
         * A Long, so a fractional or non-numeric JSON value makes Gson fail while parsing, and an
         * absent key leaves it null.
         */
        @SerializedName("Type")
        public Long type;
        @SerializedName("UnitSettlement")
        public String unitSettlement;

        public String getBackgroundImg() {
            return this.backgroundImg;
        }

        public String getBeginDate() {
            return this.beginDate;
        }

        public String getContent() {
            return this.content;
        }

        public String getCouponTypeName() {
            return this.couponTypeName;
        }

        public Boolean getDeleted() {
            return this.deleted;
        }

        public String getExpiredDate() {
            return this.expiredDate;
        }

        public String getId() {
            return this.id;
        }

        public Double getParvalue() {
            return this.parvalue;
        }

        public String getPostscript() {
            return this.postscript;
        }

        public String getRemark() {
            return this.remark;
        }

        public String getTitle() {
            return this.title;
        }

        public Long getType() {
            return this.type;
        }

        public String getUnitSettlement() {
            return this.unitSettlement;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCouponTypeName(String couponTypeName) {
            this.couponTypeName = couponTypeName;
        }

        public void setDeleted(Boolean deleted) {
            this.deleted = deleted;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParvalue(Double parvalue) {
            this.parvalue = parvalue;
        }

        public void setPostscript(String postscript) {
            this.postscript = postscript;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Long type) {
            this.type = type;
        }

        public void setUnitSettlement(String unitSettlement) {
            this.unitSettlement = unitSettlement;
        }
    }

    public MedalInfo getMedal() {
        return this.medal;
    }

    public void setMedal(MedalInfo medal) {
        this.medal = medal;
    }
}
