/*
 * Checks a download started from a page. The test opens a page and triggers the WebView's
 * registered DownloadListener with a PDF link. It catches the bytes the app writes through
 * MediaStore in a stream registered on the content resolver. After waiting for the app to start a
 * viewer, it checks the saved name, the file's leading bytes, and the FileProvider URI the view
 * Intent opens.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.DownloadListener;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.activity.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** A file link in a page: DownloadHandler saves it to Download/MetaPhoto and opens it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHandlerTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void downloadIsSavedThenOpened() {
        WebActivity web = Shell.open("https://app.union-portal.example/Notice/NoticeItem.aspx?noticeId=101");
        // The download path writes to shared storage, so the storage permission is granted before
        // the download starts.
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a phone, the public Download folder lies in external storage (FileProvider's root)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Android 10 and later save downloads through MediaStore (HttpUtils.downloadToDownloads);
        // Robolectric has no media provider, so the new entry's stream is caught here.
        ContentResolver resolver = web.getContentResolver();
        ShadowContentResolver media = shadowOf(resolver);
        // The id set here and the "/1" registered below have to line up with the URI of the first
        // insert, or the bytes go to no registered stream.
        media.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        media.registerOutputStream(Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), saved);

        DownloadListener download = shadowOf(web.layview.getWebView()).getDownloadListener();
        // Content length 0 is passed, as a WebView does when the size is unknown.
        download.onDownloadStart("https://app.union-portal.example/UploadFiles/Notice/101/rules.pdf",
                "Mozilla/5.0", "attachment", "application/pdf", 0);

        // The viewer starts only after the file is saved, so this wait covers both the save and
        // the open.
        AppHarness.pumpUntil("the download to be opened", () -> AppHarness.peekStartedActivity() != null);
        assertEquals("rules.pdf",
                media.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Downloads.DISPLAY_NAME));
        // ISO_8859_1 maps each byte to one char, so the binary file decodes without loss before
        // the "%PDF" prefix check.
        assertTrue(new String(saved.toByteArray(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("meta.uemapp.training.fileprovider", open.getData().getAuthority());
        // The URI's path must end in the Download/MetaPhoto folder under the external storage set
        // above.
        assertTrue(open.getData().toString(), open.getData().getPath().endsWith("/Download/MetaPhoto/rules.pdf"));
    }
}
