/*
 * Sends the broadcast to NotifyDownloadReceiver with a "path" extra and checks the installer
 * intent it starts. Files are written to cache/download. The package manager shadow decides which
 * paths parse as a package: a path registered with setPackageArchiveInfo counts as an APK of this
 * app, and any other path does not. An empty path makes the receiver fall back to the "path" entry
 * of the "download" preferences. FileProvider's static root cache is cleared before and after each
 * test.
 */
package meta.uemapp.gfy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A broadcast naming a downloaded APK: NotifyDownloadReceiver opens the installer through the
 * FileProvider. The receiver needs no part of the app's own Application, so the plain one is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyDownloadReceiverTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * FileProvider keeps each authority's roots in a static cache, right for one process with one
     * data dir; under Robolectric every test has its own.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static map keyed by authority, so reflection clears it, locking the
        // map itself while it does so.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    @Test
    public void downloadedApkOpensTheInstaller() throws IOException {
        File apk = download("app.apk");
        // Registers parsed package info for this path, so the file counts as an APK even though
        // its bytes are not a package.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive());

        send(apk.getPath());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI is the provider authority, then the cache_download root, then the file name
        // inside cache/download.
        assertEquals("content://meta.uemapp.training.fileprovider/cache_download/app.apk", install.getData().toString());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void withoutAPathTheSavedDownloadPathIsInstalled() throws IOException {
        File apk = download("app.apk");
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive());
        // commit writes synchronously, so the receiver reads the path once the broadcast arrives.
        app.getSharedPreferences("download", Context.MODE_PRIVATE).edit().putString("path", apk.getPath()).commit();

        send("");

        assertEquals("content://meta.uemapp.training.fileprovider/cache_download/app.apk",
                shadowOf(app).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aFileThatIsNoApkIsDeletedAndNotInstalled() throws IOException {
        // No archive info is registered for this file, so it does not parse as a package; the
        // receiver deletes it and starts nothing.
        File broken = download("app.apk");

        send(broken.getPath());

        assertFalse(broken.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A file where ApkUtils.prepareDownloadDir puts the download (cache/download). */
    private File download(String name) throws IOException {
        File dir = new File(app.getCacheDir(), "download");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes do not matter; only the registered archive info decides whether the file
            // is a package.
            out.write("not a package".getBytes("UTF-8"));
        }
        return file;
    }

    /** What the package parser reads from a valid APK of this app. */
    private PackageInfo archive() {
        PackageInfo info = new PackageInfo();
        // Only the package name is set, and it matches this app's, which is what a valid APK of
        // the app would give.
        info.packageName = app.getPackageName();
        return info;
    }

    /** The broadcast addressed to the receiver's component, as the download's sender sends it. */
    private void send(String path) {
        app.sendBroadcast(new Intent().setClass(app, NotifyDownloadReceiver.class).putExtra("path", path));
        // Runs the main looper so the receiver has handled the broadcast before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
