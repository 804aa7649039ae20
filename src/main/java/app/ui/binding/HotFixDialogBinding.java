/*
 * Binds a dialog layout whose LinearLayout root holds two buttons and a content TextView. It
 * follows an inflate-then-bind path: inflate always inflates detached and optionally adds the root
 * to parent. bind then resolves each view by id and throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import meta.uemapp.training.R;

public final class HotFixDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button agree;

  @NonNull
  public final TextView content;

  @NonNull
  public final Button notAgree;

  public HotFixDialogBinding(@NonNull LinearLayout rootView, @NonNull Button agree,
      @NonNull TextView content, @NonNull Button notAgree) {
    this.rootView = rootView;
    this.agree = agree;
    this.content = content;
    this.notAgree = notAgree;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotFixDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.dialog_hot_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotFixDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.agree;
      Button agree = (Button) rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      // This id comes from another package's R class, so the dialog layout must use that id for
      // this view, or the lookup misses and bind throws.
      id = com.mobile.auth.R.id.content;
      TextView content = (TextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.not_agree;
      Button notAgree = (Button) rootView.findViewById(id);
      if (notAgree == null) {
        break missingId;
      }

      return new HotFixDialogBinding((LinearLayout) rootView, agree, content, notAgree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
