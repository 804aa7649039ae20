/*
 * Binds the views of an update dialog without data binding. inflate builds the dialog_old_update
 * layout detached, optionally adds it to a parent, and hands it to bind, which looks up nine views
 * by id and passes them to the constructor. The first view not found stops the lookup, and its
 * resource name goes into a NullPointerException. The constructor stores the views under names
 * with Tv, Iv and other suffixes, in the parameter order that bind uses.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.R;

import meta.uemapp.gfy.view.CustomProgressBar;

public final class OldUpdateDialogBinding {
  public final RelativeLayout rootView;

  public final TextView contentTv;

  public final TextView linkTv;

  public final ImageView notUpdateIv;

  public final CustomProgressBar progressBar;

  public final LinearLayout progressLl;

  public final TextView updateTv;

  public final LinearLayout updateBackgroundRoot;

  public final TextView versionTv;

  /**
   * The parameters are positional and several share the TextView type, so a swap in this list or
   * in the call at the end of bind would still compile but bind the wrong views.
   */
  public OldUpdateDialogBinding(RelativeLayout rootView, TextView content,
      TextView link, ImageView notUpdate, CustomProgressBar progressBar,
      LinearLayout progressLl, TextView update, TextView updateBackground,
      LinearLayout updateBackgroundRoot, TextView version) {
    this.rootView = rootView;
    this.contentTv = content;
    this.linkTv = link;
    this.notUpdateIv = notUpdate;
    this.progressBar = progressBar;
    this.progressLl = progressLl;
    this.updateTv = update;
    this.updateBackgroundRoot = updateBackgroundRoot;
    this.versionTv = version;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static OldUpdateDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OldUpdateDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root can be added by hand below; with
    // attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(meta.uemapp.training.R.layout.dialog_old_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OldUpdateDialogBinding bind(View rootView) {
    int id;
    // Each step sets id before searching, so after a break, id holds exactly the missing view's id
    // for the message below.
    missingId: {
      // Only this id is taken from com.mobile.auth.R; the others come from the app's R, and the
      // layout must define each of them.
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = meta.uemapp.training.R.id.link;
      TextView link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      id = meta.uemapp.training.R.id.not_update;
      ImageView notUpdate = rootView.findViewById(id);
      if (notUpdate == null) {
        break missingId;
      }

      id = meta.uemapp.training.R.id.progress_bar;
      CustomProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = meta.uemapp.training.R.id.progress_ll;
      LinearLayout progressLl = rootView.findViewById(id);
      if (progressLl == null) {
        break missingId;
      }

      id = meta.uemapp.training.R.id.update;
      TextView update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      id = meta.uemapp.training.R.id.update_background;
      TextView updateBackground = rootView.findViewById(id);
      if (updateBackground == null) {
        break missingId;
      }

      id = meta.uemapp.training.R.id.update_background_root;
      LinearLayout updateBackgroundRoot = rootView.findViewById(id);
      if (updateBackgroundRoot == null) {
        break missingId;
      }

      id = meta.uemapp.training.R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with any other root type throws
      // ClassCastException here.
      return new OldUpdateDialogBinding((RelativeLayout) rootView, content, link, notUpdate,
          progressBar, progressLl, update, updateBackground, updateBackgroundRoot, version);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
