/*
 * Binds a photo-picker dialog with album, camera and cancel text views. inflate builds the
 * dialog_photo layout, and bind finds the three views by id in that order, throwing a
 * NullPointerException that names the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import meta.uemapp.training.R;

public final class PhotoDialogBinding {
  public final LinearLayout rootView;

  public final TextView albumUpload;

  public final TextView cameraUpload;

  public final TextView cancel;

  public PhotoDialogBinding(LinearLayout rootView, TextView albumUpload,
      TextView cameraUpload, TextView cancel) {
    this.rootView = rootView;
    this.albumUpload = albumUpload;
    this.cameraUpload = cameraUpload;
    this.cancel = cancel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PhotoDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PhotoDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout parameters. The root is added by hand
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.album_upload;
      TextView albumUpload = rootView.findViewById(id);
      if (albumUpload == null) {
        break missingId;
      }

      id = R.id.camera_upload;
      TextView cameraUpload = rootView.findViewById(id);
      if (cameraUpload == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new PhotoDialogBinding((LinearLayout) rootView, albumUpload, cameraUpload, cancel);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
