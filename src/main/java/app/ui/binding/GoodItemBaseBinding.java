/*
 * Abstract data-binding base for a product item row; its constructor accepts the image and three
 * text views but hands only the component, root and field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class GoodItemBaseBinding extends ViewDataBinding {

    public GoodItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView goodImage, TextView goodName, TextView goodOldPrice, TextView goodPrice) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
