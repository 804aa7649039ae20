// Stand-in for com.contrarywind:Android-PickerView's listener.OnOptionsSelectChangeListener (not served by
// any registry).
package com.bigkoo.pickerview.listener;

/** Told the indexes of the three wheels whenever the selection changes. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
