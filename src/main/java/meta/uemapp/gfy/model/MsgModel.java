package meta.uemapp.gfy.model;

import c.e.c.x.c_2;

import java.io.Serializable;

/**
 * Serializable data model for one message; c_2 names the key each field is read from, so renaming
 * a Java field does not change that key.
 */
public class MsgModel implements Serializable {
    /**
     * 我的消息数据模型
     */
    @c_2("CreateTime")
    public String createTime;
    /**
     * Boxed Boolean fields stay null when the key is absent, so callers must null-check before
     * unboxing.
     */
    @c_2("Deleted")
    public Boolean deleted;
    @c_2("ExpireTime")
    public String expireTime;
    @c_2("IsRead")
    public Boolean isRead;
    @c_2("IsPop")
    public Boolean isPop;
    @c_2("Content")
    public String content;
    @c_2("ContentView")
    public String contentView;
    @c_2("MessageFrom")
    public String messageFrom;
    @c_2("MessageId")
    public Long messageId;
    @c_2("MessagePopEndTime")
    public String messagePopEndTime;
    @c_2("MessageTitle")
    public String messageTitle;
    @c_2("MessageType")
    public String messageType;
    @c_2("MsgObjectId")
    public String msgObjectId;
    @c_2("Target")
    public String target;
    @c_2("UserId")
    public String userId;

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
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

    /**
     * Getter and setter names drop the "is" prefix of isPop, so bean-style access sees the
     * property as "pop".
     */
    public Boolean getPop() {
        return isPop;
    }

    /**
     * Likewise isRead is exposed as the "read" property.
     */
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
