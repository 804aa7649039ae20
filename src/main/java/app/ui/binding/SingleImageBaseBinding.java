/*
 * Abstract binding base with one image view field, whose subclasses implement setInfo to take a
 * HomeConfigInfo; the constructor hands setup to ViewDataBinding first.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SingleImageBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView image;

    public SingleImageBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView image
        ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }

    public abstract void setInfo(meta.uemapp.gfy.model.HomeConfigModel.HomeConfigInfo HomeConfigInfo);

}
