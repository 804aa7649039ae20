/*
 * Holds an app name and a style string for it, read from AppName and AppNameStyle.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceTitleModel implements Serializable{
    /**
     * 公司服务，公司名称
     */
    //公司名称
    @SerializedName("AppName")
    public String  appName;
    /**
     * Kept as an unparsed string; nothing here turns it into a style.
     */
    @SerializedName("AppNameStyle")
    public String  appNameStyle;
    public static final long serialVersionUID = -8877547018729490030L;

    public String getAppName() {
        return appName;
    }

    public String getAppNameStyle() {
        return appNameStyle;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppNameStyle(String appNameStyle) {
        this.appNameStyle = appNameStyle;
    }
}
