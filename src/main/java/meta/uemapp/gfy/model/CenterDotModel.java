/*
 * Serializable Gson model holding three order-state counts as boxed Integers, so a missing key
 * gives null rather than zero.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CenterDotModel implements Serializable {
    public static final long serialVersionUID = 321252096808883717L;

    /**
     * The JSON keys "DelayPay", "DelayRecive" and "DelaySend" are matched as spelled; changing a
     * key string breaks the match, while renaming a field does not.
     */
    @SerializedName("DelayPay")
    public Integer delayPay; // 待付款
    @SerializedName("DelayRecive")
    public Integer delayRecive; // 待收货
    @SerializedName("DelaySend")
    public Integer delaySend; // 待发货

    public Integer getDelayPay() {
        return delayPay;
    }

    public Integer getDelayRecive() {
        return delayRecive;
    }

    public Integer getDelaySend() {
        return delaySend;
    }

    public void setDelayPay(Integer delayPay) {
        this.delayPay = delayPay;
    }

    public void setDelayRecive(Integer delayRecive) {
        this.delayRecive = delayRecive;
    }

    public void setDelaySend(Integer delaySend) {
        this.delaySend = delaySend;
    }
}
