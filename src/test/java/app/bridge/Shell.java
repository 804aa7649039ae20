/*
 * Shared steps for opening the web shell the way the app does, for tests run under the AppHarness
 * rule. open launches the app and asks the first screen to start a WebActivity for a URL, then
 * builds that activity from the Intent it sent. follow hands a URL to the WebView's registered
 * client, using a request built by get, as a WebView does on navigation, because no page script
 * runs under Robolectric.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;

import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.activity.WebActivity;

import org.robolectric.Robolectric;

/**
 * The web shell as the app uses it, for tests run under the {@link AppHarness} rule: the app is
 * launched and a screen opens a page with WebActivity.startWebPage; a page's own navigation is
 * what a WebView asks its WebViewClient (a WebView runs no page under Robolectric).
 */
public final class Shell {

    /**
     * Only static helpers; no instances.
     */
    private Shell() {
    }

    /**
     * Launches the app, opens url from the first screen as its callers do, and starts the
     * WebActivity that asked for.
     */
    public static WebActivity open(String url) {
        // AppHarness.launch returns the first screen, which is the caller that startWebPage needs.
        Activity start = AppHarness.launch();
        WebActivity.startWebPage(start, url);
        Intent intent = shadowOf(start).getNextStartedActivity();
        // Fails early if startWebPage started anything other than WebActivity.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the Intent it was asked for, and setup takes it to resumed,
        // so the layer and WebView exist on return.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * The page in this WebView goes to url (a link, location.href, or the gfsp:// links the shell
     * puts in place of history.go/back): true when the shell took it over, false when the WebView
     * is to load it.
     */
    public static boolean follow(WebView page, String url) {
        // The return value is the client's own: true when the shell handled the URL itself.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, get(url));
    }

    /** A GET for url, as a WebView hands it to its client. */
    public static WebResourceRequest get(String url) {
        // Fixed answers describe a user's tap on a top-level link: main frame, not a redirect,
        // with a gesture, GET and no headers.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
