/*
 * Abstract binding base that stores a single image view and requires subclasses to accept a
 * HomeConfigInfo through setInfo; construction goes through ViewDataBinding first.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HomeImageBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView image;

    public HomeImageBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView image
        ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }

    public abstract void setInfo(meta.uemapp.gfy.model.HomeConfigModel.HomeConfigInfo HomeConfigInfo);

}
