/*
 * Abstract data-binding base with typed references to a form's back image, login button, and
 * phone, code, password and sms edit fields and their layouts. A concrete subclass sets them once
 * through the constructor. The subclass also implements setViewModel to connect an
 * AccountViewModel to the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;

public abstract class LoginBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final LinearLayout pwdLayout;

  @NonNull
  public final EditText pwdEdit;

  @NonNull
  public final EditText smsEdit;

  public LoginBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, Button loginButton, EditText phoneEdit, LinearLayout phoneLayout,
      TextView codeText, EditText codeEdit, LinearLayout codeLayout, LinearLayout pwdLayout,
      EditText pwdEdit, LinearLayout smsLayout, EditText smsEdit, LinearLayout loginLayout) {
    // ViewDataBinding receives the binding component, the root and the count of observed local
    // fields before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.loginButton = loginButton;
    this.phoneEdit = phoneEdit;
    this.phoneLayout = phoneLayout;
    this.codeText = codeText;
    this.codeEdit = codeEdit;
    this.codeLayout = codeLayout;
    this.pwdLayout = pwdLayout;
    this.pwdEdit = pwdEdit;
    this.smsEdit = smsEdit;
  }

  /**
   * Accepts null, per the annotation; what a null model does to the views is left to the subclass.
   */
  public abstract void setViewModel(@Nullable AccountViewModel viewModel);
}
