/*
 * Dialog button handler that replaces an existing download: it closes the dialog, deletes the file
 * at filePath, then restarts the download for key and tag into that same path.
 */
package app.bridge;

import android.content.DialogInterface;

import java.io.File;

public class FileDeleteListener implements DialogInterface.OnClickListener {
    public final DownloadHandler owner;
    public final String filePath;
    public final String key;
    public final String tag;

    public FileDeleteListener(DownloadHandler owner, String filePath, String key, String tag) {
        this.owner = owner;
        this.filePath = filePath;
        this.key = key;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        File sel = new File(filePath);
        sel.delete();

        DownloadHandler.startDownload(owner, key, filePath, tag);
    }
}
