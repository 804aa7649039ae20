/*
 * Abstract binding that exposes one ImageView and declares setWelfare for a WelfareModel variable.
 * CouponDialog inflates its picture layout into this type, sets the model and loads the image into
 * imageView itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.WelfareModel;

public abstract class WelfareImageBinding extends ViewDataBinding {

  public final ImageView imageView;

  public abstract void setWelfare(@Nullable WelfareModel welfare);

  public WelfareImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

}
