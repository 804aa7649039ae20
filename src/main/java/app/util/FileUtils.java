/*
 * Static, stateless helpers over java.io and the Android content resolver. Writes make missing
 * folders first; deletes and sizes walk folder trees depth first through listFiles. Path text goes
 * through StringUtils to trim slashes and drop a URL query. getPath2 turns a URI into a file path
 * by its scheme and document authority, reading the _data column through queryColumns, which turns
 * every query failure into null values.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * File reads, writes, deletes and sizes, and content URIs mapped to file paths.
 */
public class FileUtils {

    /**
     * Joins the parts with one "/" between each two, e.g. ("a/", "/b", "c") gives "a/b/c".
     */
    public static String joinPaths(String... parts) {
        // The first non-empty part is kept whole, so the leading slash of an absolute path stays,
        // and later joins trim only the seam. Example: ("/root", null, "x/") gives "/root/x/", and
        // the last part's trailing slash survives.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(part);
            } else {
                String path = StringUtils.trimEnd(sb.toString(), "/");
                sb.setLength(0);
                sb.append(path).append('/').append(StringUtils.trimStart(part, "/"));
            }
        }
        return sb.toString();
    }

    /**
     * Writes the text as UTF-8, creating the missing folders first.
     */
    public static void writeFile(String path, String text, boolean append) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the folder still can't be made, the
        // FileOutputStream below fails with an IOException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // With append false an existing file is truncated; closing the writer at the end of the
        // try flushes the encoded bytes.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }

    public static byte[] readFile(File file) throws IOException {
        // Reads the whole file as one range from offset 0, using its current length as the count.
        return readFileRange(file, 0, (int) file.length());
    }

    /**
     * Reads length bytes from offset, fewer when the file ends first.
     */
    public static byte[] readFileRange(File file, int offset, int length) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // Bytes left after offset, or 0 when offset is past the end. Example: a 10-byte file
            // with offset 8 and length 5 leaves 2, so a 2-byte array is read; offset 12 gives an
            // empty array. A negative length reads nothing.
            long available = Math.max(0, raf.length() - offset);
            byte[] data = new byte[(int) Math.min(Math.max(0, length), available)];
            raf.seek(offset);
            raf.readFully(data);
            return data;
        }
    }

    /**
     * Deletes everything inside dir, and dir itself when deleteSelf is true.
     */
    public static void deleteFiles(String dir, boolean deleteSelf) {
        if (dir == null) {
            return;
        }
        deleteFile(new File(dir), deleteSelf);
    }

    private static void deleteFile(File file, boolean deleteSelf) {
        // listFiles is null for a plain file or an unreadable folder, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always removed before their folder, since File.delete fails on a
                // non-empty directory; failed deletes are ignored.
                deleteFile(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    /**
     * Size in bytes of all files under the folder.
     */
    public static long getFolderSize(String dir) {
        return dir == null ? 0 : getSize(new File(dir));
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        // Null from listFiles means there is no folder to walk: a file counts its length, anything
        // else counts 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * Lower-case extension without the dot, of the path without its query, e.g. "js" for
     * "https://h/a/app.js?v=2"; "" when there is none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        path = StringUtils.urlGetPath(path);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name, so "a.b/c" gives ""; "x.js?v=1.2"
        // gives "js" because the query was dropped first.
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase();
    }

    /**
     * MIME type for the file's extension, or any type when it is unknown.
     */
    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        return type == null ? "*/*" : type;
    }

    /**
     * Values of the projection columns, in their order, of the first row the query returns; the
     * array holds nulls when there is no row.
     */
    public static String[] queryColumns(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs) {
        String[] values = new String[projection.length];
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < projection.length; i++) {
                    int index = cursor.getColumnIndex(projection[i]);
                    values[i] = index < 0 ? null : cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Any provider failure, such as a refused permission or an unknown URI, is only
            // logged; values keeps whatever was filled in so far.
            e.printStackTrace();
        }
        return values;
    }

    /**
     * File path of a file, media, download or external-storage URI; null when it has none.
     */
    public static String getPath2(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest", e.g. "primary:Download/a.txt" or "image:42".
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume maps to a path: "primary:Download/a.txt" gives the
                // external storage folder plus "/Download/a.txt", and other volumes return null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the path after its four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Otherwise the id must be a number in the public downloads table; any other
                    // form, such as "msf:12", throws NumberFormatException and returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryColumns(context, contentUri, new String[]{MediaStore.MediaColumns.DATA}, null, null)[0];
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                // The type picks the media table and the part after the colon is its _id, so
                // "image:42" queries row 42 of the images table; other types use the files table.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return queryColumns(context, contentUri, new String[]{MediaStore.MediaColumns.DATA}, "_id=?", new String[]{split[1]})[0];
            }
        }
        // Reached by any content URI that no branch above returned for, such as a document from
        // another authority or a media id without a colon.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryColumns(context, uri, new String[]{MediaStore.MediaColumns.DATA}, null, null)[0];
        }
        return null;
    }
}
