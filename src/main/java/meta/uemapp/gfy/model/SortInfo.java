/*
 * A Gson holder for the key Name that the Android-PickerView library can show. getPickerViewText
 * returns name as the entry's text in its column.
 */
package meta.uemapp.gfy.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Second-column picker entry (a department under a class "2" SortCInfo).
 */
public class SortInfo implements IPickerViewData, Serializable {
    @SerializedName("Name")
    public String name;

    public static final long serialVersionUID = 1L;

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
