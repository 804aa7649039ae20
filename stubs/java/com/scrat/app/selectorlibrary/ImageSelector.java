// Stand-in for the scrat image selector library's com.scrat.app.selectorlibrary.ImageSelector (not served
// by any registry): it hands the choice to the system's picker instead of its own gallery screen.
package com.scrat.app.selectorlibrary;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** Picks up to a number of images and gives them back as paths. */
public class ImageSelector {
    private static Context sAppContext;
    private static int sMaxCount = Integer.MAX_VALUE;

    /**
     * Starts the system's image picker for a result with this request code; more than one image may be
     * picked when max is above 1, and getImagePaths keeps at most max of them.
     */
    public static void show(Activity activity, int requestCode, int max) {
        sAppContext = activity.getApplicationContext();
        sMaxCount = Math.max(1, max);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked images of the picker's result: a file path for a file: URI, the MediaStore _data path
     * for a content: URI that has one, the URI itself otherwise.
     */
    public static List<String> getImagePaths(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null && !uris.contains(uri)) {
                        uris.add(uri);
                    }
                }
            }
            Uri single = data.getData();
            if (single != null && !uris.contains(single)) {
                uris.add(single);
            }
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= sMaxCount) {
                break;
            }
            paths.add(toPath(uri));
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme()) && sAppContext != null) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = sAppContext.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    String path = column >= 0 ? cursor.getString(column) : null;
                    if (path != null && !path.isEmpty()) {
                        return path;
                    }
                }
            } catch (RuntimeException e) {
                // A provider without a _data column (or none at all): fall back to the URI.
            }
        }
        return uri.toString();
    }
}
