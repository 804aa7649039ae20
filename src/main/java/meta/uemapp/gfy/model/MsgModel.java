/*
 * Holds one user message as public fields, each with a plain getter and setter, and nothing here
 * computes or checks a value. Any field is null when its key is missing from the parsed input.
 * Times stay strings and are never parsed here. The flags and the id are boxed types, so a caller
 * must check them for null before unboxing.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable data model for one message; @SerializedName names the key each field is read from, so renaming
 * a Java field does not change that key.
 */
public class MsgModel implements Serializable {
    /**
     * 我的消息数据模型
     */
    @SerializedName("CreateTime")
    public String createTime;
    /**
     * Boxed Boolean, null when Deleted is absent; an if test on it unboxes and throws
     * NullPointerException, while Boolean.TRUE.equals(deleted) reads a missing key as false.
     */
    @SerializedName("Deleted")
    public Boolean deleted;
    @SerializedName("ExpireTime")
    public String expireTime;
    /**
     * Reached through getRead and setRead, not getIsRead; only the IsRead key fills it during
     * parsing.
     */
    @SerializedName("IsRead")
    public Boolean isRead;
    /**
     * Reached through getPop and setPop; like the other flags it is null, not false, when IsPop is
     * missing.
     */
    @SerializedName("IsPop")
    public Boolean isPop;
    @SerializedName("Content")
    public String content;
    @SerializedName("ContentView")
    public String contentView;
    @SerializedName("MessageFrom")
    public String messageFrom;
    /**
     * A Long, so ids beyond int range fit; it is null when MessageId is absent, and unboxing it to
     * a long then throws.
     */
    @SerializedName("MessageId")
    public Long messageId;
    @SerializedName("MessagePopEndTime")
    public String messagePopEndTime;
    @SerializedName("MessageTitle")
    public String messageTitle;
    @SerializedName("MessageType")
    public String messageType;
    @SerializedName("MsgObjectId")
    public String msgObjectId;
    @SerializedName("Target")
    public String target;
    @SerializedName("UserId")
    public String userId;

    /**
     * Keeps Java serialization of stored instances stable; changing this value makes objects
     * written under the old value fail to read back with InvalidClassException.
     */
    public static final long serialVersionUID = -771103650955724177L;

    public String getContent() {
        return content;
    }

    public String getContentView() {
        return contentView;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public Long getMessageId() {
        return messageId;
    }

    public String getMessagePopEndTime() {
        return messagePopEndTime;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMsgObjectId() {
        return msgObjectId;
    }

    public Boolean getPop() {
        return isPop;
    }

    public Boolean getRead() {
        return isRead;
    }

    public String getTarget() {
        return target;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentView(String contentView) {
        this.contentView = contentView;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public void setMessagePopEndTime(String messagePopEndTime) {
        this.messagePopEndTime = messagePopEndTime;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgObjectId(String msgObjectId) {
        this.msgObjectId = msgObjectId;
    }

    public void setPop(Boolean pop) {
        isPop = pop;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
