/*
 * Groups WelfareModuleInfo entries under one title; without @SerializedName, Gson would match the
 * JSON keys "title" and "list" by field name.
 */
package meta.uemapp.gfy.model;

import java.io.Serializable;
import java.util.List;

/**
 * 福利大项目
 * 如：父定义福利项
 */
public class WelfareModuleModel implements Serializable {

    public static final long serialVersionUID = -8335073235034984771L;

    /**
     * 标题
     */
    public String title;

    /**
     * 福利项
     */
    public List<WelfareModuleInfo> list;

    public List<WelfareModuleInfo> getList() {

        // Returns the stored reference itself, so callers changing it change this model; null
        // until set.
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<WelfareModuleInfo> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
