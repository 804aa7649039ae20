/*
 * A Gson holder for the keys Title and Text. It is Serializable so that a NoticeMoreModel holding
 * a list of these can be serialized whole.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One titled line of a NoticeMoreModel's content.
 */
public class NoticeContentInfo implements Serializable {
    @SerializedName("Title")
    public String title;
    @SerializedName("Text")
    public String text;

    public static final long serialVersionUID = 1L;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
