/*
 * Gson model describing the device and app build: every value is a String under a lowercase camel
 * key. The m-prefixed field names differ from those keys, so the SerializedName values alone fix
 * the JSON shape.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

/**
 * Not Serializable, unlike the Center and Entry models, so Java serialization cannot write it.
 */
public class DeviceModel {
    @SerializedName("deviceId")
    public String mDeviceId;
    @SerializedName("deviceSystem")
    public String mDeviceSystem;
    @SerializedName("deviceType")
    public String mDeviceType;
    @SerializedName("packageName")
    public String mPackageName;
    /**
     * Versions stay Strings, so any comparison is textual: "10" sorts before "9" with
     * String.compareTo.
     */
    @SerializedName("packageVersion")
    public String mPackageVersion;
    @SerializedName("userAgent")
    public String mUserAgent;
    @SerializedName("version")
    public String mVersion;

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceSystem() {
        return mDeviceSystem;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPackageVersion() {
        return mPackageVersion;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Setter names omit the m prefix; each one just assigns its field.
     */
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setDeviceSystem(String deviceSystem) {
        this.mDeviceSystem = deviceSystem;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setPackageVersion(String packageVersion) {
        this.mPackageVersion = packageVersion;
    }

    public void setUserAgent(String userAgent) {
        this.mUserAgent = userAgent;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }
}
