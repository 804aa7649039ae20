/*
 * Checks WebActivity as reached from the consent dialog's agreement link and as opened directly
 * through Shell. It looks at the URL loaded into the WebView, the bridge objects installed on it,
 * and what the back key does. tapLink walks the dialog's view tree for a TextView whose spanned
 * text holds the link, then fires that link's ClickableSpan directly, as a tap on the link does.
 */
package meta.uemapp.gfy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.bridge.Shell;
import app.bridge.WebPageClient;
import app.bridge.WebViewBridge;

import meta.uemapp.gfy.AppHarness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void agreementLinkOnFirstStartOpensThePageInWebActivity() {
        Activity splash = AppHarness.launch();
        // On a first start, the only dialog showing is the consent dialog, which holds the
        // agreement link.
        tapLink(AppHarness.showingDialogs().get(0), "《用户协议》");

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the started intent runs its setup, so the page load and
        // WebView configuration are done before the asserts.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();

        WebView page = web.layview.getWebView();
        assertEquals("https://app.sample.example/MyCenter2/UserAgreement", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.layview.getRootView().getVisibility());
        // the page talks to the app through the in-tree bridge and clients
        assertTrue(shadowOf(page).getJavascriptInterface("frm") instanceof WebViewBridge);
        assertTrue(shadowOf(page).getWebViewClient() instanceof WebPageClient);
    }

    @Test
    public void backKeyRunsThePagesGoBackScript() {
        WebActivity web = Shell.open("https://portal.example/MyCenter2/OrderList");

        // Only the key-down event is sent; the activity passes it to the page's back script and
        // stays open.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        String script = shadowOf(web.layview.getWebView()).getLastEvaluatedJavascript();
        assertNotNull(script);
        assertTrue(script, script.contains("window.jmcm.page.goBack()"));
        assertTrue(script, script.contains("window.history.back()"));
        assertFalse(web.isFinishing());
    }

    /** Taps the link that reads linkText in the dialog's text, as a finger on the link does. */
    private static void tapLink(Dialog dialog, String linkText) {
        TextView text = findTextWithLink(dialog.getWindow().getDecorView(), linkText);
        assertNotNull("no link reads " + linkText, text);
        Spanned spanned = (Spanned) text.getText();
        // indexOf gives the first place the text appears, and the spans are looked up over just
        // that range; if no span covers it, links[0] throws.
        int start = spanned.toString().indexOf(linkText);
        ClickableSpan[] links = spanned.getSpans(start, start + linkText.length(), ClickableSpan.class);
        links[0].onClick(text);
    }

    private static TextView findTextWithLink(View view, String linkText) {
        // Searches depth first in child order and returns the first spanned text holding the link,
        // or null if the tree has none.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text instanceof Spanned && text.toString().contains(linkText)) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextWithLink(group.getChildAt(i), linkText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
