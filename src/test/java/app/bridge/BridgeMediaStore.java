/*
 * Serves MediaStore's content authority in tests from an in-memory table. insert copies the values
 * and fills in the _data path from the relative path and display name when none is given. It then
 * registers input and output streams for the new row's URI, so reads and writes of that URI go to
 * the row's file. query and delete find rows either by the id at the end of the URI or by the
 * _data path given as the first selection argument. delete empties rows in place instead of
 * removing them.
 */
package app.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store for the Bridge*Test classes (a system provider that Robolectric does
 * not run): rows in memory, each a file where the media store keeps it (its _data path, or the
 * relative path and name under the shared storage). The recorder app and the gallery are the
 * ones who put rows in it.
 */
public class BridgeMediaStore extends ContentProvider {

    /**
     * Public so tests can read what the app stored; a row's id is its index plus one.
     */
    public final List<ContentValues> rows = new ArrayList<>();

    /** Serves MediaStore's authority for the rest of the test. */
    public static BridgeMediaStore install() {
        // Robolectric creates the provider and registers it for the authority, and the returned
        // instance lets a test inspect its rows.
        return Robolectric.setupContentProvider(BridgeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // A copy, so later changes to the caller's values do not reach the stored row.
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            // Without _data, the path is built as external storage, then RELATIVE_PATH, then
            // DISPLAY_NAME, so both keys must be present in that case.
            File dir = new File(Environment.getExternalStorageDirectory(), row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            row.put(MediaStore.MediaColumns.DATA, new File(dir, row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        }
        rows.add(row);
        // Ids are 1-based list positions: the first insert returns the table URI with id 1
        // appended.
        Uri added = ContentUris.withAppendedId(uri, rows.size());
        // what is written to the row goes into its file, and is read from it
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        // Reading the row's URI opens its file. A missing file surfaces as an
        // IllegalStateException, since the supplier cannot throw a checked exception.
        shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(added, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(added, () -> {
            // Parent directories are made on the first write, so a row under a new relative path
            // can be written to.
            file.getParentFile().mkdirs();
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return added;
    }

    /** The row of a .../media/<id> URI, or the rows whose _data is the selection's argument. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The columns follow the caller's projection; a column the row lacks comes out as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : matching(uri, selectionArgs)) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> gone = matching(uri, selectionArgs);
        for (ContentValues row : gone) {
            // Clearing keeps the row in the list, so the ids of later rows stay the same, and
            // matching skips empty rows. The return value counts the rows that matched.
            row.clear();
        }
        return gone.size();
    }

    private List<ContentValues> matching(Uri uri, String[] selectionArgs) {
        List<ContentValues> found = new ArrayList<>();
        // -1 stays when the URI does not end in a numeric id, which marks a query over the whole
        // table.
        long id = -1;
        try {
            id = ContentUris.parseId(uri);
        } catch (RuntimeException none) {
            // a table, not a row
        }
        for (int i = 0; i < rows.size(); i++) {
            ContentValues row = rows.get(i);
            // Rows that delete cleared no longer match anything.
            if (row.size() == 0) {
                continue;
            }
            // With an id, only that row matches and the selection is ignored; for example, id 2
            // picks rows.get(1). Without an id, only the first selection argument is compared with
            // _data, and with no arguments nothing matches.
            if (id > 0 ? id == i + 1 : selectionArgs != null && selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA))) {
                found.add(row);
            }
        }
        return found;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates change nothing and report zero rows.
        return 0;
    }
}
