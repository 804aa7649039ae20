/*
 * Holds one response object decoded by Gson, where each public field is filled from the JSON key
 * named in its @SerializedName, and the getters and setters only read or replace those same
 * fields. Gson decodes the nested WelfareExInfo and WelfareInfo objects recursively, and any key
 * absent from the JSON leaves its field null. Being Serializable, an instance can be written whole
 * with Java serialization, which also requires the nested types to be serializable.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WelfareModel implements Serializable {

    @SerializedName("BgColor")
    public String bgColor;

    @SerializedName("ExInfo")
    public WelfareExInfo exInfo;

    @SerializedName("FontColor")
    public String fontColor;

    @SerializedName("Guestimgsrc")
    public String guestimgsrc;

    /**
     * The key here is lowercase "list" while the others are capitalised, and Gson matches keys
     * case-sensitively. Despite its name, the field holds a single WelfareInfo object, not an
     * array.
     */
    @SerializedName("list")
    public WelfareInfo list;

    @SerializedName("PictureUrl")
    public String pictureUrl;

    @SerializedName("PopInfomation")
    public String popInfomation;

    @SerializedName("TitleTip")
    public String titleTip;

    public String getBgColor() {
        return bgColor;
    }

    public WelfareExInfo getExInfo() {
        return exInfo;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getGuestimgsrc() {
        return guestimgsrc;
    }

    public WelfareInfo getList() {
        return list;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPopInfomation() {
        return popInfomation;
    }

    public String getTitleTip() {
        return titleTip;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setExInfo(WelfareExInfo exInfo) {
        this.exInfo = exInfo;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setGuestimgsrc(String guestimgsrc) {
        this.guestimgsrc = guestimgsrc;
    }

    public void setList(WelfareInfo list) {
        this.list = list;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPopInfomation(String popInfomation) {
        this.popInfomation = popInfomation;
    }

    public void setTitleTip(String titleTip) {
        this.titleTip = titleTip;
    }
}
