package app.bridge;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public final String filePath;

    public DismissListener(FileDialogs owner, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FileDialogs.onDismiss(filePath, null);
    }
}
