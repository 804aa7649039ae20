/*
 * Serializable Gson model for three consultation figures and a display flag, each boxed so a
 * missing JSON key leaves it null.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CenterConsultModel implements Serializable {
    /**
     * Fixed serialVersionUID, so Java serialization does not derive one from the class shape;
     * being static, neither Gson nor serialization writes it as a field.
     */
    public static final long serialVersionUID = 7593861010007492829L;

    @SerializedName("PsycCompletedCount")
    public Integer psycCompletedCount; // 已完成问诊
    @SerializedName("PsycConsultingCount")
    public Integer psycConsultingCount; // 咨询中问诊
    /**
     * Kept as a String, unlike the two Integer counts beside it, so the value is stored exactly as
     * sent.
     */
    @SerializedName("PsycSurplusCount")
    public String psycSurplusCount; // 问诊余额
    @SerializedName("Show")
    public Boolean show;

    public Integer getPsycCompletedCount() {
        return psycCompletedCount;
    }

    public Integer getPsycConsultingCount() {
        return psycConsultingCount;
    }

    public String getPsycSurplusCount() {
        return psycSurplusCount;
    }

    public Boolean getShow() {
        return show;
    }

    public void setPsycCompletedCount(Integer psycCompletedCount) {
        this.psycCompletedCount = psycCompletedCount;
    }

    public void setPsycConsultingCount(Integer psycConsultingCount) {
        this.psycConsultingCount = psycConsultingCount;
    }

    public void setPsycSurplusCount(String psycSurplusCount) {
        this.psycSurplusCount = psycSurplusCount;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }
}
