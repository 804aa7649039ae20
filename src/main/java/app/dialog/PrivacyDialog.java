/*
 * Shows a two-button prompt in the PrivacyDialogStyle theme, with optional custom text. Agreeing
 * dismisses it and asks TinkerPatchManager to restart the app; declining only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.support.TinkerPatchManager;
import app.ui.binding.HotFixDialogBinding;

import meta.uemapp.training.R;

public class PrivacyDialog extends Dialog {

  public HotFixDialogBinding binding;
  public Context context;
  public String text;

  public PrivacyDialog(Context context,String text) {
    super(context, R.style.PrivacyDialogStyle);
    this.text = text;
    this.context = context;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A fully transparent window background leaves the inflated layout to define the visible
    // shape.
    getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    binding = HotFixDialogBinding.inflate(getLayoutInflater(),null,false);
    // With empty or null text, the content view keeps whatever the layout itself supplies.
    if(!TextUtils.isEmpty(text)){
      binding.content.setText(text);
    }
    binding.agree.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // dismiss runs before the restart call, which uses the context stored by the constructor.
        dismiss();
        TinkerPatchManager.getInstance().restartApp(context);
      }
    });
    binding.notAgree.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    setContentView(binding.getRoot());
  }
}
