/*
 * View-binding style holder for the item_module layout: inflate creates the view tree, and bind
 * looks up four required child views, failing fast with the missing id's name. The LinearLayout
 * must exist but is not kept. ivIcon and titleText are second names for iv and tv, so each pair
 * refers to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import meta.uemapp.training.R;

public final class ModuleItemBinding2 {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView redDot;

  @NonNull
  public final TextView tv;

  /**
   * The names the adapters read the icon and the name by.
   */
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView titleText;

  /**
   * ll is accepted but not stored; bind still requires it to exist.
   */
  public ModuleItemBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull LinearLayout ll, @NonNull TextView redDot, @NonNull TextView tv) {
    this.rootView = rootView;
    this.iv = iv;
    this.redDot = redDot;
    this.tv = tv;
    // These are the same objects as iv and tv, not copies, so either name reaches the same view.
    this.ivIcon = iv;
    this.titleText = tv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand when requested. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleItemBinding2 bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view.
    // Example: with iv and ll present but red_dot absent, the message names the red_dot resource.
    missingId: {
      id = R.id.iv;
      ImageView iv = (ImageView) rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = (LinearLayout) rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.red_dot;
      TextView redDot = (TextView) rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = (TextView) rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new ModuleItemBinding2((RelativeLayout) rootView, iv, ll, redDot, tv);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
