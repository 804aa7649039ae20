/*
 * Carries update settings: an app url, a normal and a forced version each with its text, and a map
 * of patch entries. Versions are plain strings and are not compared here. With only a
 * five-argument constructor and no no-argument one, Gson creates instances without running any
 * constructor, so every field missing from the input, mHotFix included, stays null.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 升级对象
 */

public class OldUpdateBean implements Serializable {

    @SerializedName(value = "appurl")
    public String mAppUrl;
    @SerializedName(value = "forceUpdateContent")
    public String mForceUpdateContent;
    @SerializedName(value = "forceUpdateVersion")
    public String mForceUpdateVersion;
    @SerializedName(value = "updateContent")
    public String mUpdateContent;
    @SerializedName(value = "version")
    public String mVersion;
    /**
     * Each key maps to a list of HotFixInfo; the declared HashMap and ArrayList types are what
     * Gson builds, and both are Serializable as this bean requires.
     */
    @SerializedName(value = "hotfix")
    public HashMap<String,ArrayList<HotFixInfo>> mHotFix;

    /**
     * Sets the five strings in parameter order; mHotFix is not a parameter, so it stays null until
     * setHotFix runs.
     */
    public OldUpdateBean(String appUrl, String forceUpdateContent, String forceUpdateVersion, String updateContent, String version) {
        mAppUrl = appUrl;
        mForceUpdateContent = forceUpdateContent;
        mForceUpdateVersion = forceUpdateVersion;
        mUpdateContent = updateContent;
        mVersion = version;
    }

    public String getAppUrl() {
        return mAppUrl;
    }

    public String getForceUpdateContent() {
        return mForceUpdateContent;
    }

    public String getForceUpdateVersion() {
        return mForceUpdateVersion;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this bean; null if
     * it was never set.
     */
    public HashMap<String, ArrayList<HotFixInfo>> getHotFix() {
        return mHotFix;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setAppUrl(String appUrl) {
        mAppUrl = appUrl;
    }

    public void setForceUpdateContent(String forceUpdateContent) {
        mForceUpdateContent = forceUpdateContent;
    }

    public void setForceUpdateVersion(String forceUpdateVersion) {
        mForceUpdateVersion = forceUpdateVersion;
    }

    public void setHotFix(HashMap<String, ArrayList<HotFixInfo>> hotFix) {
        mHotFix = hotFix;
    }

    public void setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * One patch entry; Serializable, so a bean holding these entries can be serialized once
     * mHotFix is filled.
     */
    public static class HotFixInfo implements Serializable {
        @SerializedName(value = "tinkerId")
        public String mTinkerId;
        /**
         * Stored as given; nothing here computes an MD5 or checks it against the patch file.
         */
        @SerializedName(value = "patchFileMD5")
        public String mPatchFileMD5;
        /**
         * Primitive boolean, so a missing canNotifyUserRestart key reads as false.
         */
        @SerializedName(value = "canNotifyUserRestart")
        public boolean mCanNotifyUserRestart;
        @SerializedName(value = "patchFile")
        public String mPatchFile;
        @SerializedName(value = "tip")
        public String mTip;
        /**
         * One string, not a list; no splitting into entries happens in this class.
         */
        @SerializedName(value = "whiteList")
        public String mWhiteList;
        @SerializedName(value = "mode")
        public String mMode;

        public String getMode() {
            return mMode;
        }

        public String getPatchFile() {
            return mPatchFile;
        }

        public String getPatchFileMD5() {
            return mPatchFileMD5;
        }

        public String getTinkerId() {
            return mTinkerId;
        }

        public String getTip() {
            return mTip;
        }

        public String getWhiteList() {
            return mWhiteList;
        }

        public boolean isCanNotifyUserRestart() {
            return mCanNotifyUserRestart;
        }

        public void setCanNotifyUserRestart(boolean canNotifyUserRestart) {
            mCanNotifyUserRestart = canNotifyUserRestart;
        }

        public void setMode(String mode) {
            mMode = mode;
        }

        public void setPatchFile(String patchFile) {
            mPatchFile = patchFile;
        }

        public void setPatchFileMD5(String patchFileMD5) {
            mPatchFileMD5 = patchFileMD5;
        }

        public void setTinkerId(String tinkerId) {
            mTinkerId = tinkerId;
        }

        public void setTip(String tip) {
            mTip = tip;
        }

        public void setWhiteList(String whiteList) {
            mWhiteList = whiteList;
        }
    }
}
