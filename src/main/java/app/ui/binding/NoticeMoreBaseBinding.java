/*
 * Abstract data-binding base holding a title text, a content layout, an arrow icon and a more
 * text. It also has a public NoticeMoreModel field that a subclass fills through setModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.NoticeMoreModel;

public abstract class NoticeMoreBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView moreText;

  /**
   * Starts null and is public, so writing it directly skips whatever the subclass's setModel does.
   */
  public NoticeMoreModel model;

  public NoticeMoreBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, LinearLayout contentLayout, ImageView arrowIcon, TextView moreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.arrowIcon = arrowIcon;
    this.moreText = moreText;
  }

  public abstract void setModel(@Nullable NoticeMoreModel model);
}
