/*
 * Holds one company notice as flat fields: a numeric id and string values for title, type name,
 * content, times, image name and counts. Every value except the id is kept as a string exactly as
 * received; nothing here parses, formats or recomputes it.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeModel implements Serializable {
    /**
     * 公司公告数据模型
     */
    @SerializedName("NoticeId")
    public int  noticeId;

    //标题
    @SerializedName("Title")
    public String  title;
    //公告类型
    @SerializedName("NoticeTypeName")
    public String  noticeTypeName;
    //公告内容
    @SerializedName("Content")
    public String  content;
    //公告发布时间
    @SerializedName("PublishTime")
    public String  publishTime;
    //公告发布文本
    @SerializedName("ContentView")
    public String  contentView;
    //标题图
    @SerializedName("TitleImageName")
    public String  titleImageName;
    //公告查阅量
    @SerializedName("AccessCount")
    public String  accessCount;
    //发布距离现在的时间
    @SerializedName("DateDistance")
    public String  dateDistance;

    /**
     * Changing this value stops older serialized notices from being read back.
     */
    public static final long serialVersionUID = -8702816813727707784L;

    /**
     * Returns the count as a String; callers doing arithmetic must parse it themselves and handle
     * null or non-numeric text.
     */
    public String getAccessCount() {
        return accessCount;
    }

    public String getContent() {
        return content;
    }

    public String getContentView() {
        return contentView;
    }

    /**
     * Returns the stored text; nothing here recomputes it from publishTime, so in a long-kept
     * instance it can go out of date.
     */
    public String getDateDistance() {
        return dateDistance;
    }

    /**
     * Returns 0 when NoticeId was missing, because the field is a primitive int; that result
     * cannot be told apart from a real id of 0.
     */
    public int getNoticeId() {
        return noticeId;
    }

    public String getNoticeTypeName() {
        return noticeTypeName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImageName() {
        return titleImageName;
    }

    public void setAccessCount(String accessCount) {
        this.accessCount = accessCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentView(String contentView) {
        this.contentView = contentView;
    }

    public void setDateDistance(String dateDistance) {
        this.dateDistance = dateDistance;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeTypeName(String noticeTypeName) {
        this.noticeTypeName = noticeTypeName;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImageName(String titleImageName) {
        this.titleImageName = titleImageName;
    }
}
