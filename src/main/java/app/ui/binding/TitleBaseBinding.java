/*
 * Abstract base binding that stores a single title TextView and a public title string; subclasses
 * must implement setTitle to accept a nullable title.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    public String title;

    public TitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
    public abstract void setTitle(@Nullable String title);

}
