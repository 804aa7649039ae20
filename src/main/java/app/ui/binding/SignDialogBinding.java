/*
 * View holder for the signature dialog layout. inflate creates the layout and bind finds the
 * confirm button, rewrite button and SignView by ID, then returns a binding that holds them with
 * the LinearLayout root. Lookups run in a fixed order inside a labelled block, and the first
 * missing view breaks out of it. The missing view's ID is then turned into a resource name for the
 * NullPointerException message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import meta.uemapp.gfy.view.SignView;
import meta.uemapp.training.R;

public final class SignDialogBinding {
  public final LinearLayout rootView;

  public final Button confirmBtn;

  public final Button rewriteBtn;

  public final SignView signView;

  public SignDialogBinding(LinearLayout rootView, Button confirmBtn,
      Button rewriteBtn, SignView signView) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.rewriteBtn = rewriteBtn;
    this.signView = signView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SignDialogBinding inflate(LayoutInflater inflater) {
    // With no parent the layout is inflated detached and returned unattached.
    return inflate(inflater, null, false);
  }

  public static SignDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards means the returned view is always the
    // layout root, never the parent.
    View root = inflater.inflate(R.layout.dialog_sign, parent, false);
    // parent must be non-null when attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignDialogBinding bind(View rootView) {
    // Holds the last ID tried so the error path can name the view that was missing.
    int id;
    missingId: {
      id = R.id.confirm_btn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.rewrite_btn;
      Button rewriteBtn = rootView.findViewById(id);
      if (rewriteBtn == null) {
        break missingId;
      }

      id = R.id.sign_view;
      SignView signView = rootView.findViewById(id);
      if (signView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new SignDialogBinding((LinearLayout) rootView, confirmBtn, rewriteBtn, signView);
    }
    // When only the SignView is absent, id still holds the sign_view ID, so its resource name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
