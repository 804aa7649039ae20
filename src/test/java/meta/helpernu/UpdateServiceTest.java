/*
 * Checks updateService's path from download to installer, using Robolectric's shadow
 * DownloadManager and PackageManager. startService gives the installed package the APP_KEY
 * signature and then builds the service, whose start enqueues one download. Each test reads the
 * enqueued id back from a query. complete() then acts as the system: it registers a parsed archive
 * with a chosen signature at the request's destination, marks the request successful, broadcasts
 * ACTION_DOWNLOAD_COMPLETE and drains the main looper. A matching signature must lead to an
 * install intent and a different one to none, and in both cases the service must stop itself.
 */
package meta.helpernu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import meta.uemapp.training.R;

/**
 * updateService downloads the APK named by the appApkUrl setting and, when the system reports the
 * download complete, opens the installer for an archive signed like the installed app. The service
 * needs no part of the app's own Application, so the plain one is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateServiceTest {

    /**
     * The installed app's signature; the second test signs the archive with a different key, so
     * the two do not match.
     */
    private static final Signature APP_KEY = new Signature("0a0b0c0d");

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void completedDownloadOpensTheInstaller() {
        updateService service = startService();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // Starting the service must enqueue exactly one download request.
        assertEquals(1, shadowDownloads.getRequestCount());
        // The id comes from a query of the download table, because the service does not hand it
        // out.
        long id = enqueuedId(downloads);
        DownloadManager.Request request = shadowDownloads.getRequest(id);
        Uri url = shadowOf(request).getUri();
        assertEquals(app.getString(R.string.appApkUrl), url.toString());
        // The host is checked as well, so a URL pointing at another server fails even if the
        // resource changes with it.
        assertEquals("portal.example", url.getHost());

        complete(request, id, APP_KEY);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets DownloadManager's content URI for the finished file, not the raw
        // destination path.
        assertEquals(downloads.getUriForDownloadedFile(id), install.getData());
        // isStoppedBySelf records a call to stopSelf, so the service ends after handling the
        // completion.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void archiveSignedByAnotherKeyIsNotInstalled() {
        updateService service = startService();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = enqueuedId(downloads);

        complete(shadowOf(downloads).getRequest(id), id, new Signature("0e0f"));

        // With a different signer, no activity may be started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The installed app is signed with APP_KEY; the system then starts the service. */
    private updateService startService() {
        // getInternalMutablePackageInfo edits the package manager's own record of this app, so
        // signature lookups for the installed package see APP_KEY; this must happen before the
        // service is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {APP_KEY};
        return Robolectric.buildService(updateService.class).create().startCommand(0, 1).get();
    }

    private long enqueuedId(DownloadManager downloads) {
        // The cursor is closed by try-with-resources; moveToFirst fails the test if nothing was
        // enqueued, and the first row is used as the single request.
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
    }

    /**
     * What the system does when the download ends: the file at the request's destination is an
     * archive signed with the given key, the download is marked successful and the completion
     * broadcast goes to the app.
     */
    private void complete(DownloadManager.Request request, long id, Signature signedWith) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {signedWith};
        // setPackageArchiveInfo makes getPackageArchiveInfo on this destination path return the
        // archive above, so the service's signature check of the downloaded file reads signedWith.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(shadowOf(request).getDestination().getPath(), archive);
        // The status is set before the broadcast, so the completion handling already sees a
        // successful download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // setPackage limits delivery to this app's receivers; EXTRA_DOWNLOAD_ID is the id the
        // receiver compares with its own request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Robolectric delivers the broadcast on the main looper; idle() runs it, so the receiver
        // has finished when complete() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
