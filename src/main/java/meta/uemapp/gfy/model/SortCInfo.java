/*
 * Holds one sort option with a display name, a numeric order and a class string.
 */
package meta.uemapp.gfy.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Picker entry; IPickerViewData requires getPickerViewText, which shows cName.
 */
public class SortCInfo implements IPickerViewData, Serializable {

    @SerializedName("CName")
    public String cName;

    /**
     * Boxed Integer: null when Sort is absent, so sorting by it must handle null.
     */
    @SerializedName("Sort")
    public Integer sort;

    @SerializedName("Class")
    public String classX;

    public static final long serialVersionUID = -4927107866493057624L;

    public String getClassX() {
        return classX;
    }

    @Override
    public String getPickerViewText() {
        return cName;
    }

    public Integer getSort() {
        return sort;
    }

    /**
     * Returns the same value as getPickerViewText.
     */
    public String getcName() {
        return cName;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }
}
