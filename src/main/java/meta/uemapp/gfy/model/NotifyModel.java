/*
 * Maps a notification payload into a top-level record holding two message ids and a display type,
 * an extra part carrying a url, and a body part with title, text, ticker, sound and after-open
 * values. Unlike the other models neither it nor its nested classes implement Serializable, so
 * ObjectOutputStream rejects instances with NotSerializableException.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

public class NotifyModel {
    /**
     * @SerializedName keys here use snake_case, unlike the PascalCase keys of the other models.
     */
    @SerializedName("msg_id")
    public String msgId;
    /**
     * A second id read from agoo_msg_id, kept apart from msgId; both are plain strings.
     */
    @SerializedName("agoo_msg_id")
    public String agooMsgId;
    @SerializedName("display_type")
    public String displayType;
    /**
     * Null when the extra object is absent, so getExtra().getUrl() needs a null check on
     * getExtra() first.
     */
    @SerializedName("extra")
    public ExtraInfo extra;
    /**
     * Null when the body object is absent; check it before reading title or text.
     */
    @SerializedName("body")
    public BodyInfo body;

    public String getAgooMsgId() {
        return agooMsgId;
    }

    public BodyInfo getBody() {
        return body;
    }

    public String getDisplayType() {
        return displayType;
    }

    public ExtraInfo getExtra() {
        return extra;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setAgooMsgId(String agooMsgId) {
        this.agooMsgId = agooMsgId;
    }

    public void setBody(BodyInfo body) {
        this.body = body;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setExtra(ExtraInfo extra) {
        this.extra = extra;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Declared static, so it holds no reference to an enclosing NotifyModel and can be built on
     * its own.
     */
    public static class BodyInfo {
        @SerializedName("play_sound")
        public String playSound;
        @SerializedName("ticker")
        public String ticker;
        @SerializedName("text")
        public String text;
        /**
         * Kept as the raw after_open string; nothing in this class maps it to an action.
         */
        @SerializedName("after_open")
        public String afterOpen;
        @SerializedName("title")
        public String title;

        public String getAfterOpen() {
            return afterOpen;
        }

        public String getPlaySound() {
            return playSound;
        }

        public String getText() {
            return text;
        }

        public String getTicker() {
            return ticker;
        }

        public String getTitle() {
            return title;
        }

        public void setAfterOpen(String afterOpen) {
            this.afterOpen = afterOpen;
        }

        public void setPlaySound(String playSound) {
            this.playSound = playSound;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Holds only url from the extra object; Gson skips any other keys in that object during
     * parsing.
     */
    public static class ExtraInfo {
        @SerializedName("url")
        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
