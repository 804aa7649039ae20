/*
 * Holds status bar settings: a color string, a dark-font flag and a full-screen flag.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusBarModel implements Serializable {
    @SerializedName("color")
    public String color;
    /**
     * Defaults to true; Gson uses the implicit no-argument constructor here, so a missing
     * isDarkFont key keeps true and only an explicit false turns it off.
     */
    @SerializedName("isDarkFont")
    public boolean isDarkFont = true;
    /**
     * Boxed, so null marks an absent key, distinct from an explicit false.
     */
    @SerializedName("fullScreen")
    public Boolean fullScreen;

    public static final long serialVersionUID = -2325806981688334225L;

    public String getColor() {
        return color;
    }

    public Boolean getFullScreen() {
        return fullScreen;
    }

    public boolean isDarkFont() {
        return isDarkFont;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDarkFont(boolean darkFont) {
        isDarkFont = darkFont;
    }

    public void setFullScreen(Boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
