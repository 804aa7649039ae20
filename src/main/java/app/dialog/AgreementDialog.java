/*
 * Shows a message in a dialog sized to its content, with one action button. Pressing the button
 * runs the confirm listener inherited from BaseConfirmDialog, if one is set, and then dismisses.
 * Tapping outside only cancels.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.ButtonsBaseBinding;

import meta.uemapp.training.R;

public class AgreementDialog extends BaseConfirmDialog {

  public String message;

  public AgreementDialog(@NonNull Context context, int themeResId, String message) {
    super(context, themeResId);
    this.message = message;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButtonsBaseBinding binding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.dialog_agreement,null,false);
    binding.titleText.setText(message);
    // The listener runs before dismiss. With no listener set, the button only closes the dialog.
    binding.actionButton.setOnClickListener(v -> {
      if (confirmListener != null) {
        confirmListener.onConfirm();
      }
      AgreementDialog.this.dismiss();
    });
    setContentView(binding.getRoot());
    // Window attributes are changed after setContentView, and both dimensions shrink to the
    // content.
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(attributes);
    setCanceledOnTouchOutside(true);
  }
}
