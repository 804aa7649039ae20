/*
 * A Gson holder for the capitalised keys Id, Name and Selected. id is null when its key is absent,
 * and selected is false.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

/**
 * One search channel of the fixed list that SearchViewModel parses.
 */
public class ChannelSearchModel {
    @SerializedName("Id")
    public Integer id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Selected")
    public boolean selected;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }
}
