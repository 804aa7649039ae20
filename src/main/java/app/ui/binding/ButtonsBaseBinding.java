/*
 * Abstract binding base that keeps a button and a title text view from one inflated layout as
 * final fields, after ViewDataBinding receives the binding component, root view and observed-field
 * count.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonsBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.Button actionButton;
    public final android.widget.TextView titleText;

    public ButtonsBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button actionButton
        , android.widget.TextView titleText
        , android.widget.LinearLayout rootLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

}
