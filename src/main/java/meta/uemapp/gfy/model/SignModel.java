/*
 * Holds a signature's coupon flag, content and file name, all as nullable fields that have no
 * default values.
 */
package meta.uemapp.gfy.model;

import java.io.Serializable;

/**
 * Signature data with no @SerializedName keys, so Java field names are the mapped names.
 */
public class SignModel implements Serializable {
    //是否领取签名优惠券
    public Integer isSignatureReceiveCoupon;
    //签名文件数据
    public String userSignatureData;
    //签名文件名称
    public String userSignatureFile;
    /**
     * Changing this value breaks reading back stored SignModel objects.
     */
    public static final long serialVersionUID = -3791048265545884211L;

    /**
     * Returns an Integer, not a boolean, so callers compare it with a number and must allow for
     * null.
     */
    public Integer getIsSignatureReceiveCoupon() {
        return isSignatureReceiveCoupon;
    }

    public String getUserSignatureData() {
        return userSignatureData;
    }

    public String getUserSignatureFile() {
        return userSignatureFile;
    }

    public void setIsSignatureReceiveCoupon(Integer isSignatureReceiveCoupon) {
        this.isSignatureReceiveCoupon = isSignatureReceiveCoupon;
    }

    public void setUserSignatureData(String userSignatureData) {
        this.userSignatureData = userSignatureData;
    }

    public void setUserSignatureFile(String userSignatureFile) {
        this.userSignatureFile = userSignatureFile;
    }
}
