/*
 * Describes one welfare entry decoded by Gson, with each field bound to the JSON key in its
 * @SerializedName and the accessors only reading or replacing fields. Note that the keys
 * "isWelfare" and "welfareUrl" start lowercase while the rest are capitalised, so the JSON must
 * match each spelling exactly.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WelfareModuleInfo implements Serializable {

    /**
     * A fixed value keeps instances serialized earlier readable after fields change; altering it
     * makes old streams fail with InvalidClassException.
     */
    public static final long serialVersionUID = -5206662492858018465L;

    /**
     * 是否添加
     */
    @SerializedName("IsAdd")
    public boolean isAdd;

    /**
     * 图标url
     */
    @SerializedName("IconImg")
    public String iconImg;

    /**
     * 自定义参数
     */
    @SerializedName("Param")
    public String param;

    /**
     * 编号
     */
    @SerializedName("WelfareTypeId")
    public Long welfareTypeId;

    /**
     * 福利名称
     */
    @SerializedName("WelfareTypeName")
    public String welfareTypeName;

    /**
     * 是否是福利
     */
    @SerializedName("isWelfare")
    public boolean isWelfare;

    /**
     * 链接
     */
    @SerializedName("welfareUrl")
    public String welfareUrl;

    public String getIconImg() {
        return iconImg;
    }

    public String getParam() {
        return param;
    }

    /**
     * The id is a boxed Long, so it is null when "WelfareTypeId" is missing, and unboxing it to
     * long would then throw NullPointerException.
     */
    public Long getWelfareTypeId() {
        return welfareTypeId;
    }

    public String getWelfareTypeName() {
        return welfareTypeName;
    }

    public String getWelfareUrl() {
        return welfareUrl;
    }

    /**
     * Both flags are primitive booleans, so a missing "IsAdd" or "isWelfare" key decodes as false
     * rather than null.
     */
    public boolean isAdd() {
        return isAdd;
    }

    public boolean isWelfare() {
        return isWelfare;
    }

    /**
     * The boolean setters drop the "is" prefix, matching the usual bean naming for the isAdd() and
     * isWelfare() getters.
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setWelfare(boolean welfare) {
        isWelfare = welfare;
    }

    public void setWelfareTypeId(Long welfareTypeId) {
        this.welfareTypeId = welfareTypeId;
    }

    public void setWelfareTypeName(String welfareTypeName) {
        this.welfareTypeName = welfareTypeName;
    }

    public void setWelfareUrl(String welfareUrl) {
        this.welfareUrl = welfareUrl;
    }
}
