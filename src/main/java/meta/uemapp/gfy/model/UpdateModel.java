/*
 * Carries update details as a Serializable record: an apk path, a size, a description, a force
 * flag and a version string. Each is read and written through plain accessors with no checks.
 */
package meta.uemapp.gfy.model;

import java.io.Serializable;

public class UpdateModel implements Serializable {
    public static final long serialVersionUID = -1450003209879010609L;
    public String apkPath;
    /**
     * This field and forceUpdate are boxed types and stay null until set, so unboxing either one
     * directly can throw a NullPointerException.
     */
    public Double apkSize;
    public String description;
    public Boolean forceUpdate;
    public String version;

    public String getApkPath() {
        return this.apkPath;
    }

    public Double getApkSize() {
        return this.apkSize;
    }

    public String getDescription() {
        return this.description;
    }

    public Boolean getForceUpdate() {
        return this.forceUpdate;
    }

    public String getVersion() {
        return this.version;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setApkSize(Double apkSize) {
        this.apkSize = apkSize;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
