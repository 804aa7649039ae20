package meta.uemapp.gfy.model;

import c.e.c.x.c_2;

import java.io.Serializable;

/**
 * Wrapper whose "Medal" key carries a single medal object, not a list; null when the key is
 * absent.
 */
public class MsgMedalModel implements Serializable {

    public static final long serialVersionUID = -6656581857574608534L;

    @c_2("Medal")
    public MsgMedalInfo medal;

    public MsgMedalInfo getMedal() {
        return medal;
    }

    public void setMedal(MsgMedalInfo medal) {
        this.medal = medal;
    }


    /**
     * One medal notice. Keys are PascalCase and must match the payload exactly; nested static so
     * it serializes on its own.
     */
    public static class MsgMedalInfo implements Serializable {

        public static final long serialVersionUID = 7223906754883588027L;
        @c_2("BackgroundImg")
        public String backgroundImg;
        @c_2("Content")
        public String content;
        /**
         * Boxed Boolean, nullable, while isPopup below is a primitive; the two behave differently
         * when their key is missing.
         */
        @c_2("Deleted")
        public Boolean deleted;
        /**
         * Id is a String here while WelfareMedalUserId is a Long; keep the types, since a numeric
         * Id cannot bind to the other.
         */
        @c_2("Id")
        public String id;
        /**
         * Primitive boolean, so a missing "IsPopup" reads as false and the popup is not shown by
         * default.
         */
        @c_2("IsPopup")
        public boolean isPopup;
        /**
         * Raw time string as received; no parsing or time zone handling happens here.
         */
        @c_2("ReceivedTime")
        public String receivedTime;
        @c_2("Remark")
        public String remark;
        @c_2("Title")
        public String title;
        @c_2("Type")
        public Long type;
        @c_2("UnitSettlement")
        public String unitSettlement;
        @c_2("WelfareMedalUserId")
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

        /**
         * Getter named isPopup mirrors the field; the setter is setPopup, so the bean property
         * name is "popup".
         */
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
