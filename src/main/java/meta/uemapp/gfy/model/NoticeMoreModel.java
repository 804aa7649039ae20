/*
 * A Gson holder for a notice's capitalised keys. It is Serializable, and so are its content
 * entries, so a notice and its content can be serialized together.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One notice of a NoticeListModel page; the image is a path relative to the portal host.
 */
public class NoticeMoreModel implements Serializable {
    /**
     * Integer, so a missing Id reads as null rather than zero.
     */
    @SerializedName("Id")
    public Integer id;
    @SerializedName("Image")
    public String image;
    @SerializedName("Title")
    public String title;
    @SerializedName("Date")
    public String date;
    /**
     * Null when the response has no Content key.
     */
    @SerializedName("Content")
    public List<NoticeContentInfo> content;

    public static final long serialVersionUID = 1L;

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public List<NoticeContentInfo> getContent() {
        return content;
    }
}
