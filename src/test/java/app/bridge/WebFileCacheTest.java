/*
 * Checks that a web file listed by the site comes back from the shell's cache. The test opens a
 * page, starts WebFileCache's timer as the main screen would, and keeps asking the page's
 * WebViewClient to intercept a query-suffixed script URL. Once the client returns a response
 * instead of null, the script's body is compared.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.common.WebFileCache;

import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.activity.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offline web-file cache: fetched from the site's file list, served to the pages by WebPageClient. */
@RunWith(RobolectricTestRunner.class)
public class WebFileCacheTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void fetchedWebFileIsServedFromTheCache() throws Exception {
        WebActivity web = Shell.open("https://portal.example/home/home_v4.html");
        WebView page = web.layview.getWebView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // a file of the stand-in's list (stubs/server/data.json "webFiles"), asked for with a query
        String script = "https://portal.example/js/app.js?v=2";

        // cacheTimer is static and starts the fetch; it must be cancelled in the finally below.
        WebFileCache.startCacheTimer(web);   // as MainActivity.onCreate does
        WebResourceResponse[] served = new WebResourceResponse[1];
        try {
            AppHarness.pumpUntil("the cache to serve " + script,
                    () -> (served[0] = client.shouldInterceptRequest(page, Shell.get(script))) != null);
        } finally {
            // Runs even when the wait fails, so the static timer does not keep running into later
            // tests; it is also reset to null.
            WebFileCache.cacheTimer.cancel();
            WebFileCache.cacheTimer = null;
        }

        // The "?v=2" query is not part of the cached name, as the served body shows.
        assertEquals("window.standinApp = { version: '1.0.0' };\n", read(served[0].getData()));
    }

    private static String read(InputStream in) throws Exception {
        // Closes the response stream even if decoding throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
