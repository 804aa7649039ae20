/*
 * Abstract ViewDataBinding base whose constructor receives a picker layout's confirm button and
 * three WheelView columns; OptionsPickerBinding supplies them from its bindings array.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.contrarywind.view.WheelView;

public abstract class OptionsPickerBaseBinding extends ViewDataBinding {
  public OptionsPickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmBtn, WheelView options1, WheelView options2, WheelView options3,
      LinearLayout optionspicker) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
