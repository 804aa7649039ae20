// Stand-in for com.contrarywind:wheelview's com.contrarywind.interfaces.IPickerViewData (not served by any
// registry).
package com.contrarywind.interfaces;

/** An item that gives the text a wheel shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
