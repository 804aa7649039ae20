/*
 * View holder for the video popup layout. inflate creates the layout detached, optionally adds it
 * to a parent, then bind looks up the close icon and the VideoView by ID in that order. The first
 * missing view ends the labelled block and its resource name goes into a NullPointerException.
 * Otherwise the binding keeps both views with the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import meta.uemapp.training.R;

public final class VideoPopupBinding {
  public final LinearLayout rootView;

  public final ImageView videoClose;

  public final VideoView videoView;

  public VideoPopupBinding(LinearLayout rootView, ImageView videoClose,
      VideoView videoView) {
    this.rootView = rootView;
    this.videoClose = videoClose;
    this.videoView = videoView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static VideoPopupBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  public static VideoPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_popup_video, parent, false);
    // A null parent with attachToParent true fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoPopupBinding bind(View rootView) {
    // Tracks the ID being looked up, so the error names video_view if the close icon was found but
    // the VideoView was not.
    int id;
    missingId: {
      id = R.id.video_close;
      ImageView videoClose = rootView.findViewById(id);
      if (videoClose == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new VideoPopupBinding((LinearLayout) rootView, videoClose, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
