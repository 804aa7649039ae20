/*
 * Wraps a single "Medal" object from a JSON message. Gson builds the nested MsgMedalInfo from its
 * PascalCase keys, and the outer class only holds the reference. If the key is missing, medal
 * stays null, so callers check it before reading any field. Both classes are Serializable, and
 * because the nested class is static, serializing it does not pull in an outer instance.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgMedalModel implements Serializable {

    public static final long serialVersionUID = -6656581857574608534L;

    @SerializedName("Medal")
    public MsgMedalInfo medal;

    public MsgMedalInfo getMedal() {
        return medal;
    }

    public void setMedal(MsgMedalInfo medal) {
        this.medal = medal;
    }


    public static class MsgMedalInfo implements Serializable {

        public static final long serialVersionUID = 7223906754883588027L;
        @SerializedName("BackgroundImg")
        public String backgroundImg;
        @SerializedName("Content")
        public String content;
        /**
         * A boxed Boolean that can be null, unlike IsPopup below, which is primitive and defaults
         * to false.
         */
        @SerializedName("Deleted")
        public Boolean deleted;
        /**
         * Id is a String while WelfareMedalUserId is a Long, so the two identifiers cannot be
         * compared or used as map keys interchangeably.
         */
        @SerializedName("Id")
        public String id;
        /**
         * A primitive boolean with an "is" name, so the bean accessors become isPopup() and
         * setPopup(), and a missing key yields false.
         */
        @SerializedName("IsPopup")
        public boolean isPopup;
        /**
         * Kept as the raw JSON string; no date parsing happens here.
         */
        @SerializedName("ReceivedTime")
        public String receivedTime;
        @SerializedName("Remark")
        public String remark;
        @SerializedName("Title")
        public String title;
        /**
         * A boxed Long that is null when absent; this class gives its values no meaning and does
         * not range-check them.
         */
        @SerializedName("Type")
        public Long type;
        @SerializedName("UnitSettlement")
        public String unitSettlement;
        @SerializedName("WelfareMedalUserId")
        public Long welfareMedalUserId;

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public String getContent() {
            return content;
        }

        public Boolean getDeleted() {
            return deleted;
        }

        public String getId() {
            return id;
        }

        public String getReceivedTime() {
            return receivedTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }

        public Long getType() {
            return type;
        }

        public String getUnitSettlement() {
            return unitSettlement;
        }

        public Long getWelfareMedalUserId() {
            return welfareMedalUserId;
        }

        public boolean isPopup() {
            return isPopup;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDeleted(Boolean deleted) {
            this.deleted = deleted;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPopup(boolean popup) {
            isPopup = popup;
        }

        public void setReceivedTime(String receivedTime) {
            this.receivedTime = receivedTime;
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

        public void setWelfareMedalUserId(Long welfareMedalUserId) {
            this.welfareMedalUserId = welfareMedalUserId;
        }
    }
}
