/*
 * Abstract binding base holding one image view as a final field, with subclasses implementing
 * setInfo to receive a HomeConfigInfo model from the home configuration.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HomeImageAltBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView image;

    public HomeImageAltBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView image
        ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }

    public abstract void setInfo(meta.uemapp.gfy.model.HomeConfigModel.HomeConfigInfo HomeConfigInfo);

}
