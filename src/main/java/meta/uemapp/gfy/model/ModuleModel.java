/*
 * Describes one module entry that Gson parses from PascalCase JSON keys: a name, an id, a section,
 * banner and default URLs, a child flag and a numeric "MiniProgram" value. Apart from the child
 * flag, every field is an object type and is null when its key is absent.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleModel implements Serializable {

    public static final long serialVersionUID = 7446652106993491252L;

    @SerializedName("BannerUrl")
    public String bannerUrl;
    @SerializedName("DefaultUrl")
    public String defaultUrl;
    /**
     * A primitive boolean, so a missing "HasChild" key leaves it false rather than null; its
     * getter takes the bean "is" form, giving the name isHasChild.
     */
    @SerializedName("HasChild")
    public boolean hasChild;
    /**
     * A boxed Long, not a flag; this class gives its values no meaning and does not range-check
     * them, so any check belongs to the caller.
     */
    @SerializedName("MiniProgram")
    public Long miniProgram;

    @SerializedName("ModuleId")
    public String moduleId;
    @SerializedName("ModuleName")
    public String moduleName;
    @SerializedName("Section")
    public String section;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public Long getMiniProgram() {
        return miniProgram;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getSection() {
        return section;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setMiniProgram(Long miniProgram) {
        this.miniProgram = miniProgram;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
