/*
 * Abstract binding base that keeps two image views, image and secondImage, as final fields after
 * ViewDataBinding is constructed with the component, root and observed-field count.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TwoImageBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView image;
    public final android.widget.ImageView secondImage;

    public TwoImageBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView image
        , android.widget.ImageView secondImage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.secondImage = secondImage;
    }

}
