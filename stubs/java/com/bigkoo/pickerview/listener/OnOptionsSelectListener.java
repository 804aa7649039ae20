// Stand-in for com.contrarywind:Android-PickerView's listener.OnOptionsSelectListener (not served by any
// registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the selected indexes of the three wheels when the picker's selection is confirmed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
