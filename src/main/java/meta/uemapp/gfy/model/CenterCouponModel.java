/*
 * Serializable Gson model for a coupon listing: the "List" array becomes CenterCouponInfo objects
 * and "Total" a separate count. Nothing here derives total from the list size, so a list of 3
 * entries may arrive with any total.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CenterCouponModel implements Serializable {
    public static final long serialVersionUID = -1231537417586620868L;

    /**
     * Null when "List" is absent, so iterate only after a null check.
     */
    @SerializedName("List")
    public List<CenterCouponInfo> list;
    @SerializedName("Total")
    public Integer total;

    public List<CenterCouponInfo> getList() {
        return list;
    }

    public Integer getTotal() {
        return total;
    }

    public void setList(List<CenterCouponInfo> list) {
        this.list = list;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Static nested, so Gson can build it without an outer instance; it must stay Serializable
     * because list elements are written when the outer model is Java-serialized.
     */
    public static class CenterCouponInfo implements Serializable {
        public static final long serialVersionUID = -5812632483014694550L;

        @SerializedName("Balance")
        public Double balance;
        @SerializedName("CouponId")
        public String couponId;
        @SerializedName("CouponName")
        public String couponName;
        /**
         * These two keys start lowercase while the others are capitalized; Gson matches keys
         * case-sensitively, so the spelling must follow the payload.
         */
        @SerializedName("couponTypeName")
        public String couponTypeName;
        @SerializedName("shopRangeName")
        public String shopRangeName;

        public Double getBalance() {
            return balance;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponTypeName() {
            return couponTypeName;
        }

        public String getShopRangeName() {
            return shopRangeName;
        }

        public void setBalance(Double balance) {
            this.balance = balance;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public void setCouponTypeName(String couponTypeName) {
            this.couponTypeName = couponTypeName;
        }

        public void setShopRangeName(String shopRangeName) {
            this.shopRangeName = shopRangeName;
        }
    }
}
