/*
 * Dialog button handler that closes the dialog and opens the file at filePath through
 * DownloadHandler.openFile.
 */
package app.bridge;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public final String filePath;

    public DismissListener(DownloadHandler owner, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DownloadHandler.openFile(filePath, null);
    }
}
