/*
 * View holder for the splash layout. inflate creates the layout, and bind finds the view with ID
 * image, wraps it with PopImageBinding.bind and stores that nested binding with the LinearLayout
 * root. If that view is missing, the ID's resource name goes into a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.auth.R;

public final class SplashBinding {
  public final LinearLayout rootView;

  public final PopImageBinding image;

  public SplashBinding(LinearLayout rootView, PopImageBinding image) {
    this.rootView = rootView;
    this.image = image;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SplashBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind always receives the layout root rather than
    // the parent.
    View root = inflater.inflate(meta.uemapp.training.R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      // Found as a plain View because it is handed to PopImageBinding.bind, which builds the
      // nested binding from it.
      View image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }
      PopImageBinding binding_image = PopImageBinding.bind(image);

      return new SplashBinding((LinearLayout) rootView, binding_image);
    }
    // Reached only when the image view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
