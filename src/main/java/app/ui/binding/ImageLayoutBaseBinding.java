/*
 * Abstract binding base that keeps an image view as a final field and forwards the binding
 * component, root view and observed-field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ImageLayoutBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView image;

    public ImageLayoutBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout layout
        , android.widget.ImageView image
        ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }

}
