/*
 * Shows a signature pad in a full-width dialog and hands the drawn signature to a registered
 * listener as Base64-encoded PNG text. Rewrite clears the pad; confirm refuses a pad with no
 * bitmap by showing a toast, otherwise closes the dialog and encodes the pad's bitmap through the
 * static bitmapToBase64 helper. The listener is optional and can be set at any point before
 * confirm is pressed.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.common.AppHelper;

import app.ui.binding.SignDialogBinding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import meta.uemapp.training.R;

public class SignDialog extends AlertDialog {
    public SignListener listener;

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    public interface SignListener {
        void onSigned(String signature);
    }

    public SignDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns null for a null bitmap or when stream handling throws IOException; otherwise
     * compresses the whole bitmap as PNG, where the quality argument has no effect because PNG is
     * lossless, and encodes the bytes with Base64.DEFAULT, which wraps the output into lines.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapByte = baos.toByteArray();
                result = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignDialogBinding binding = SignDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.rewriteBtn.setOnClickListener(v -> binding.signView.clear());

        binding.confirmBtn.setOnClickListener(v -> {
            // A null bitmap keeps the dialog open and shows a toast instead of reporting anything
            // to the listener.
            if (binding.signView.getBitmap() == null) {
                AppHelper.showToast(getContext().getString(R.string.sign_title));
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onSigned(bitmapToBase64(binding.signView.getBitmap()));
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }
}
