package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.WebConfig;

import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.gfy.activity.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where the shell sends what a page opens (WebPageClient, behind every layer's WebView). */
@RunWith(RobolectricTestRunner.class)
public class WebPageClientTest {

    /**
     * A page on the main domain; every test opens it as the first layer.
     */
    static final String PAGE = "https://portal.example/MyCenter2/Notice";

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void newLayerLinkOpensThePageInALayerAbove() {
        WebActivity web = Shell.open(PAGE);
        MLayview first = web.layview;

        // The gfsnewlay=true query asks for a new layer; the new layer loads the URL without that
        // query.
        assertTrue(Shell.follow(first.getWebView(), "https://portal.example/MyCenter2/OrderList?gfsnewlay=true"));

        MLayview layer = first.getChild();
        assertNotNull(layer);
        assertSame(first, layer.getParent2());
        assertEquals("https://portal.example/MyCenter2/OrderList", shadowOf(layer.getWebView()).getLastLoadedUrl());
        assertSame(layer, MLayview.current);
        // The first layer's WebView keeps its own page and loads nothing else.
        assertEquals(PAGE, shadowOf(first.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void goBackLinkWithNoHistoryLeftReturnsToTheLayerBelow() {
        WebActivity web = Shell.open(PAGE);
        MLayview first = web.layview;
        Shell.follow(first.getWebView(), "https://portal.example/MyCenter2/OrderList?gfsnewlay=true");
        MLayview layer = first.getChild();

        // history.back() in a page comes here as gfsp://goback/-1 (WebPageClient.onPageFinished)
        assertTrue(Shell.follow(layer.getWebView(), "gfsp://goback/-1"));

        // With no history left, going back pops the layer, and the one below becomes current
        // again.
        assertSame(first, MLayview.current);
        String script = shadowOf(first.getWebView()).getLastEvaluatedJavascript();
        // The page below is told to refresh through window.activeReload() and is not reloaded by
        // URL.
        assertTrue(script, script.contains("window.activeReload()"));
        assertFalse(web.isFinishing());
    }

    @Test
    public void goBackLinkOnTheFirstLayerClosesWebActivity() {
        WebActivity web = Shell.open(PAGE);

        // On the first layer there is no layer below, so going back closes the whole activity.
        assertTrue(Shell.follow(web.layview.getWebView(), "gfsp://goback/-1"));

        assertTrue(web.isFinishing());
    }

    @Test
    public void clearCacheLinkClearsTheCaches() throws Exception {
        WebActivity web = Shell.open(PAGE);
        // A file put in the app's cache dir; the link must delete it.
        File cached = new File(web.getCacheDir(), "page.css");
        Files.write(cached.toPath(), "body{}".getBytes(StandardCharsets.UTF_8));
        WebView page = web.layview.getWebView();

        assertTrue(Shell.follow(page, "gfsp://clearcache"));

        assertFalse(cached.exists());
        // The WebView's own cache is cleared as well, including its disk files.
        assertTrue(shadowOf(page).wasClearCacheCalled());
        assertTrue(shadowOf(page).didClearCacheIncludeDiskFiles());
    }

    @Test
    public void remoteConfigPutsItsLegalDomainsInForceUntilThePageTurnsTheCheckOff() {
        WebActivity web = Shell.open(PAGE);
        WebView page = web.layview.getWebView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // the start loads the server's config (R.string.appConfigUrl), which turns the check on
        AppHarness.pumpUntil("the remote config", WebConfig::isLegalDomainCheckEnabled);
        // The same config also lists pages that are not reused; this SignIn page is one of them.
        assertTrue(WebConfig.isNonReuseUrl("https://portal.example/Activity/SignIn.aspx?id=5"));

        String outside = "https://other.example/ad.html";
        // A non-null response with null data blocks the request; returning null lets the WebView
        // load normally.
        WebResourceResponse answer = client.shouldInterceptRequest(page, Shell.get(outside));
        assertNotNull(answer);
        assertNull(answer.getData());
        // the pages of the web tab and of WebActivity still load
        assertNull(client.shouldInterceptRequest(page, Shell.get(PAGE)));
        assertNull(client.shouldInterceptRequest(page, Shell.get("https://app.service.example/MyCenter2/Notice")));

        // what a page calls: window.frm.setAppConfig('{"enableCheckLegalDomain":0}')
        ((WebViewBridge) shadowOf(page).getJavascriptInterface("frm")).setAppConfig("{\"enableCheckLegalDomain\":0}");

        // With the check off, the outside URL is no longer intercepted.
        assertNull(client.shouldInterceptRequest(page, Shell.get(outside)));
    }

    @Test
    public void legalSchemeLinkGoesToTheSystem() {
        WebActivity web = Shell.open(PAGE);
        // Built from the first configured legal scheme, so the test follows the config.
        Uri link = Uri.parse(WebConfig.getLegalSchemeList().get(0) + "pay?id=1");

        assertTrue(Shell.follow(web.layview.getWebView(), link.toString()));

        Intent sent = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The URI is handed to the system unchanged.
        assertEquals(link, sent.getData());
    }

    @Test
    public void loginPageGoesToTheNativeLogin() {
        WebActivity web = Shell.open(PAGE);

        // The portal's AuthLogin page is never shown in the WebView; its ReturnUrl is not used in
        // this check.
        assertTrue(Shell.follow(web.layview.getWebView(),
                "https://portal.example/Authentication/AuthLogin.aspx?ReturnUrl=%2fHome%2fIndex.aspx"));

        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The web screen closes once the native login has been started.
        assertTrue(web.isFinishing());
    }
}
