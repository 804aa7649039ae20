/*
 * Full-screen dialog that offers two mutually exclusive check boxes and reports the choice through
 * OnPasswordConfirmListener: the generated password text, or null. Each box change re-evaluates
 * whether the confirm button is enabled. The disableCheck option appears only when
 * ImageUrlUtil.isWeakPassword accepts the password given to the constructor. A separate button
 * dismisses the dialog and opens a web page instead.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.support.ImageUrlUtil;
import app.ui.binding.PasswordBaseBinding;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.training.R;

public class ChangePasswordDialog extends AlertDialog {

  public Context context;
  public String password;
  public OnPasswordConfirmListener listener;

  public ChangePasswordDialog(@NonNull Context context, int themeResId, String password) {
    super(context, themeResId);
    this.context = context;
    this.password = password;
  }

  public void setOnPasswordListener(OnPasswordConfirmListener listener) {
    this.listener = listener;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(attributes);
    setCanceledOnTouchOutside(true);
    PasswordBaseBinding binding =
        (PasswordBaseBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_change_weak_pwd, null, false);

    // Checking shows a freshly generated password, a new one on every check, and clears
    // disableCheck. Unchecking hides the row with INVISIBLE, so the row keeps its space in the
    // layout. Confirm stays enabled while either box is checked.
    binding.generateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          binding.newPwdRoot.setVisibility(View.VISIBLE);
          binding.newPwdText.setText(ImageUrlUtil.generatePassword());
          if (binding.disableCheck.isChecked()) {
            binding.disableCheck.setChecked(false);
          }
        } else {
          binding.newPwdRoot.setVisibility(View.INVISIBLE);
        }
        if (isChecked || binding.disableCheck.isChecked()) {
          binding.confirmButton.setEnabled(true);
        } else {
          binding.confirmButton.setEnabled(false);
        }
      }
    });
    // Checking clears generateCheck, whose own listener then runs with false and hides the
    // generated row. The enabled test here reads disableCheck itself, so confirm follows this
    // box's state.
    binding.disableCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && binding.generateCheck.isChecked()) {
          binding.generateCheck.setChecked(false);
        }
        if (isChecked || binding.disableCheck.isChecked()) {
          binding.confirmButton.setEnabled(true);
        } else {
          binding.confirmButton.setEnabled(false);
        }
      }
    });
    // This runs after both listeners are attached, so checking the box here also fires its
    // listener and enables confirm. When the box is GONE, nothing in this method sets confirm's
    // state until generateCheck changes.
    if (ImageUrlUtil.isWeakPassword(password)) {
      binding.disableCheck.setChecked(true);
      binding.disableCheck.setVisibility(View.VISIBLE);
    } else {
      binding.disableCheck.setVisibility(View.GONE);
    }
    // Sends the generated text when generateCheck is ticked, or null when the visible disableCheck
    // is ticked. With neither box ticked, or with no listener set, the click does nothing.
    binding.confirmButton.setOnClickListener(view -> {
      if (listener != null) {
        if (binding.generateCheck.isChecked()) {
          listener.onPasswordConfirm(binding.newPwdText.getText().toString());
        } else if (binding.disableCheck.getVisibility() == View.VISIBLE
            && binding.disableCheck.isChecked()) {
          listener.onPasswordConfirm(null);
        }
      }
    });
    // Dismisses first, then opens the page in WebActivity using the context stored by the
    // constructor.
    binding.changePwdButton.setOnClickListener(view -> {
      ChangePasswordDialog.this.dismiss();
      WebActivity.startWebPage(context,"https://portal.example/MyCenter2/ChangePassWord");
    });
    setContentView(binding.getRoot());
  }

  public interface OnPasswordConfirmListener {

    void onPasswordConfirm(String password);
  }
}
