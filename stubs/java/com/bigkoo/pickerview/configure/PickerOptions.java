// Stand-in for com.contrarywind:Android-PickerView's configure.PickerOptions (not served by any registry):
// the settings an OptionsPickerBuilder collects for its OptionsPickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/** The picker's settings. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public int layoutRes;
    public CustomListener customListener;
    /** Text size of the wheels, in sp (0: the wheel's own). */
    public int textSizeContent;
    /** Row height of the wheels as a multiple of the text size (0: the wheel's own). */
    public float lineSpacingMultiplier;
    /** When the first wheel turns, the second starts again at its first item. */
    public boolean isRestoreItem;
    /** Shown as a dialog rather than over the bottom of the activity. */
    public boolean isDialog;
    /** A touch outside the picker closes it. */
    public boolean cancelable = true;
}
