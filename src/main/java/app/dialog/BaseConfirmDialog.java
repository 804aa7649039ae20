/*
 * Base for dialogs that report one confirm action: subclasses call confirmListener.onConfirm()
 * from their own click handlers after checking it for null.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 带确认回调的Dialog,通过setOnConfirmListener设置回调
 */
public class BaseConfirmDialog extends AlertDialog {

  /**
   * Null until setOnConfirmListener is called, and a later call replaces the earlier listener.
   */
  public OnConfirmListener confirmListener;

  public BaseConfirmDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  public void setOnConfirmListener(OnConfirmListener listener) {
    confirmListener = listener;
  }

  public interface OnConfirmListener {

    void onConfirm();
  }
}
