// Stand-in for com.contrarywind:Android-PickerView's listener.CustomListener (not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Given the picker's own layout (setLayoutRes) once it is inflated, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
