/*
 * Gives the Bridge*Test classes the page's side of the frm bridge. It finds the bridge object the
 * shell registered on a WebView and reads back callback scripts the shell evaluates in the page.
 * awaitCallback pumps the app until such a script shows up, and callbackArgument cuts the argument
 * text out of it. openWebTab logs in and brings up the home screen's web tab for tests that need
 * that shell.
 */
package app.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.MainActivityTest;

/**
 * A page's side of the frm bridge for the Bridge*Test classes: the bridge object the page calls,
 * and the callback script the shell evaluates in the page (a WebView runs no script under
 * Robolectric, so the script is read back as the shell handed it over).
 */
final class BridgePage {

    private BridgePage() {
    }

    /** window.frm of the page in this WebView. */
    static WebViewBridge frm(WebView page) {
        // The object is looked up under the name "frm", the name the page sees as window.frm.
        return (WebViewBridge) shadowOf(page).getJavascriptInterface("frm");
    }

    /** The script the shell last evaluated in the page, or null. */
    static String lastScript(WebView page) {
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    /** Runs the app until the shell evaluates the page's callback window.frm.<name>.callback. */
    static String awaitCallback(WebView page, String name) {
        String call = "window.frm." + name + ".callback(";
        AppHarness.pumpUntil("the callback " + name, () -> {
            String script = lastScript(page);
            return script != null && script.contains(call);
        });
        // The whole script is returned, and it may hold more than the callback.
        return lastScript(page);
    }

    /** The argument the page's callback gets, as JSON text ("" for none). */
    static String callbackArgument(WebView page, String name) {
        String script = awaitCallback(page, name);
        String call = "window.frm." + name + ".callback(";
        // lastIndexOf picks the latest call in the script, and start points just past its "(". For
        // "window.frm.x.callback(5);" this gives "5".
        int start = script.lastIndexOf(call) + call.length();
        // The end is the last ");", so parentheses inside the argument stay in the result.
        return script.substring(start, script.lastIndexOf(");"));
    }

    /**
     * zhangsan logged in, on the home screen's web tab 活动 (the page the home shell shows in its
     * own window, whose activity results come back to MainActivity).
     */
    static MainActivity openWebTab() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        MainActivity main = MainActivityTest.openHome();
        MainActivityTest.tapTab(main, "活动");
        // The tab counts as open once the home controller's WebView is visible.
        AppHarness.pumpUntil("the web tab", () -> main.homeController.getWebView().getVisibility() == View.VISIBLE);
        return main;
    }
}
