/*
 * Wraps the inflated activity_bind_account layout, a RelativeLayout root, with one final typed
 * field per view. Callers either call inflate, which inflates detached, optionally attaches to a
 * parent and then delegates to bind, or pass an existing root straight to bind. bind looks up each
 * view by id in a fixed order and fails fast on the first one that is absent, so an instance built
 * by bind never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import meta.uemapp.training.R;

public final class BindAccountBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final EditText pwdEdit;

  @NonNull
  public final LinearLayout pwdLayout;

  @NonNull
  public final Button pwdTab;

  @NonNull
  public final Button smsTab;

  @NonNull
  public final RelativeLayout titleBar;

  /**
   * Stores the views exactly as given; going through bind is what guarantees they exist and have
   * the right types.
   */
  public BindAccountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull EditText codeEdit, @NonNull LinearLayout codeLayout, @NonNull TextView codeText,
      @NonNull Button loginButton, @NonNull EditText phoneEdit, @NonNull EditText pwdEdit,
      @NonNull LinearLayout pwdLayout, @NonNull Button pwdTab, @NonNull Button smsTab,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.codeEdit = codeEdit;
    this.codeLayout = codeLayout;
    this.codeText = codeText;
    this.loginButton = loginButton;
    this.phoneEdit = phoneEdit;
    this.pwdEdit = pwdEdit;
    this.pwdLayout = pwdLayout;
    this.pwdTab = pwdTab;
    this.smsTab = smsTab;
    this.titleBar = titleBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, and the view
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and uses parent only for layout params, so the root is added once
    // at most, below. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_bind_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before searching, so on break id names the missing view. The lookup order
    // decides which id is reported: if back and title_bar are both absent, only back is named. A
    // view found with a different type throws ClassCastException at its cast.
    missingId: {
      id = R.id.back;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.code_et;
      EditText codeEdit = (EditText) rootView.findViewById(id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.code_ll;
      LinearLayout codeLayout = (LinearLayout) rootView.findViewById(id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.code_text;
      TextView codeText = (TextView) rootView.findViewById(id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.login_btn;
      Button loginButton = (Button) rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phoneEdit = (EditText) rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.pwd_et;
      EditText pwdEdit = (EditText) rootView.findViewById(id);
      if (pwdEdit == null) {
        break missingId;
      }

      id = R.id.pwd_ll;
      LinearLayout pwdLayout = (LinearLayout) rootView.findViewById(id);
      if (pwdLayout == null) {
        break missingId;
      }

      id = R.id.pwd_tab;
      Button pwdTab = (Button) rootView.findViewById(id);
      if (pwdTab == null) {
        break missingId;
      }

      id = R.id.sms_tab;
      Button smsTab = (Button) rootView.findViewById(id);
      if (smsTab == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = (RelativeLayout) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, not with the
      // missing-view error.
      return new BindAccountBinding((RelativeLayout) rootView, backButton, codeEdit, codeLayout,
          codeText, loginButton, phoneEdit, pwdEdit, pwdLayout, pwdTab, smsTab, titleBar);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
