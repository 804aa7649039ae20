package meta.uemapp.gfy.model;

import c.d.b.a_2;
import c.e.c.x.c_2;

import java.io.Serializable;

/**
 * Picker entry; a_2 requires getPickerViewText, which shows cName.
 */
public class SortCInfo implements a_2, Serializable {

    @c_2("CName")
    public String cName;

    @c_2("Sort")
    public Integer sort;

    /**
     * Named classX because "class" is a Java keyword; the key stays "Class".
     */
    @c_2("Class")
    public String classX;

    public static final long serialVersionUID = -4927107866493057624L;

    public String getClassX() {
        return classX;
    }

    /**
     * Returns null when CName is absent; the picker must handle that.
     */
    @Override
    public String getPickerViewText() {
        return cName;
    }

    public Integer getSort() {
        return sort;
    }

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
