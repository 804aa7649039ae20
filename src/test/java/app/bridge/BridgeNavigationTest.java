/*
 * Calls the page's frm bridge object directly from Java, as the page's script would, and checks
 * how the WebActivity shell responds: layers, tab bar, page loads, callbacks, activity starts and
 * dialogs. Each test opens the shell with Shell.open and fetches window.frm through BridgePage. It
 * then calls one bridge method and pumps the app with AppHarness.pumpUntil until the effect shows,
 * because the bridge's work lands on the main thread later. Values the shell hands back are read
 * from the last script it evaluated in the page. AppHarness is applied as a JUnit rule around
 * every test.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppHelper;
import app.dialog.CouponDialog;
import app.user.UserSession;
import app.viewmodel.HomeViewModel;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.BaseArrayEntity;
import meta.uemapp.gfy.model.WelfareModel;
import standin.ServerStandIn;

/**
 * A page steers the shell it is shown in: layers, tabs, going back, the window's history and
 * orientation, the status bar, logging out and the welfare dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeNavigationTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void openLayShowsTheLinkInANewLayer() {
        WebActivity web = Shell.open("https://portal.example/MyCenter2/Index");

        BridgePage.frm(web.layview.getWebView()).openLay("https://portal.example/MyCenter2/OrderList?state=1");

        // The layer appears only after the main thread has run, so the test waits for the child
        // before asserting on it.
        AppHarness.pumpUntil("the new layer", () -> web.layview.getChild() != null);
        MLayview layer = web.layview.getChild();
        // The link already has a query ("?state=1"), so the marker gfsnewlay=true is appended with
        // "&" rather than "?".
        assertEquals("https://portal.example/MyCenter2/OrderList?state=1&gfsnewlay=true",
                shadowOf(layer.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, layer.getRootView().getVisibility());
        // getTopLayview must return the new layer, not the root one.
        assertEquals(layer, web.layview.getTopLayview());
    }

    /** A link to the page already shown opens no second layer. */
    @Test
    public void openLayOfTheShownPageStaysOnIt() {
        WebActivity web = Shell.open("https://portal.example/MyCenter2/Index");
        // the page has loaded (the WebView keeps it in its history)
        shadowOf(web.layview.getWebView()).pushEntryToHistory("https://portal.example/MyCenter2/Index");

        // Only the query differs from the page in the WebView's history, and the expected result
        // treats this link as the shown page.
        BridgePage.frm(web.layview.getWebView()).openLay("https://portal.example/MyCenter2/Index?from=home");
        // The condition is already true. The call only gives the pump a turn, so a layer queued on
        // the main thread would exist before the asserts.
        AppHarness.pumpUntil("the main thread", () -> true);

        assertNull(web.layview.getChild());
        // A count of 1 means the root page alone.
        assertEquals(1, web.layview.getLayCount());
    }

    @Test
    public void pageBuildsAndHidesItsTabBar() {
        WebActivity web = Shell.open("https://portal.example/Shop/Index.aspx");
        WebViewBridge frm = BridgePage.frm(web.layview.getWebView());

        // Each tab is an object with text, url and an optional isSelected. The first one is
        // selected, so position 0 is expected below.
        frm.initTab("[{\"text\":\"商城\",\"url\":\"https://portal.example/Shop/Index.aspx\",\"isSelected\":true},"
                + "{\"text\":\"购物车\",\"url\":\"https://portal.example/Shop/Cart.aspx\"}]");
        AppHarness.pumpUntil("the tabs", () -> web.layview.tabLayout.getTabCount() == 2);
        assertEquals(View.VISIBLE, web.layview.tabLayout.getVisibility());
        assertEquals(0, web.layview.tabLayout.getSelectedTabPosition());
        assertTrue(AppHarness.visibleTexts(web).contains("购物车"));

        frm.setTabVisible(false);
        // Hiding must yield INVISIBLE, not GONE.
        AppHarness.pumpUntil("the hidden tabs", () -> web.layview.tabLayout.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void backButtonLoadsTheGivenPage() {
        WebActivity web = Shell.open("https://portal.example/MyCenter2/OrderDetail?id=9");

        // The given URL must end up loaded in the same WebView, with no new layer.
        BridgePage.frm(web.layview.getWebView()).backBtnAction("https://portal.example/MyCenter2/OrderList");

        AppHarness.pumpUntil("the page", () -> "https://portal.example/MyCenter2/OrderList".equals(
                shadowOf(web.layview.getWebView()).getLastLoadedUrl()));
    }

    @Test
    public void pageGetsItsWindowHistory() {
        WebActivity web = Shell.open("https://portal.example/MyCenter2/Index");
        WebView page = web.layview.getWebView();
        // the user went from the first page to a second one
        shadowOf(page).pushEntryToHistory("https://portal.example/MyCenter2/Index");
        shadowOf(page).pushEntryToHistory("https://portal.example/MyCenter2/OrderList");

        BridgePage.frm(page).getWindowHistory();

        // Two entries were pushed and the second is current, so pos is 1. urls lists the entries
        // oldest first.
        assertEquals("{\"pos\":1,\"urls\":[\"https://portal.example/MyCenter2/Index\",\"https://portal.example/MyCenter2/OrderList\"]}",
                BridgePage.callbackArgument(page, "getWindowHistory"));
    }

    @Test
    public void fullScreenVideoTurnsLandscape() {
        WebActivity web = Shell.open("https://portal.example/Video/Play.aspx");
        WebView page = web.layview.getWebView();

        // isLandscape is sent as the string "1", not a number.
        BridgePage.frm(page).setVideoFullScreenLandscape("{\"isLandscape\":\"1\"}");

        // The callback is called with no argument, so the extracted text is "".
        assertEquals("", BridgePage.callbackArgument(page, "setVideoFullScreenLandscape"));
        // The landscape state is held by the page's chrome client, which must be a
        // BrowserChromeClient.
        assertTrue(((BrowserChromeClient) shadowOf(page).getWebChromeClient()).landscape);
    }

    @Test
    public void pageGetsTheStatusBarHeight() {
        WebActivity web = Shell.open("https://portal.example/MyCenter2/Index");
        WebView page = web.layview.getWebView();

        BridgePage.frm(page).setStatusBarHeight();

        // Only non-emptiness is checked, since the height depends on the emulated display.
        assertFalse(BridgePage.callbackArgument(page, "setStatusBarHeight").isEmpty());
    }

    @Test
    public void appLogoutEndsTheSessionAndOpensLogin() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        WebActivity web = Shell.open("https://portal.example/MyCenter2/Setting");

        BridgePage.frm(web.layview.getWebView()).appLogout();

        Intent login = MainActivityTest.startedActivity(LoginActivity.class);
        // Only these two flags are masked and compared. Together they make login start a fresh
        // task with nothing left behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(UserSession.getInstance().getUser());
        // The shell finishes itself as part of logging out.
        assertTrue(web.isFinishing());
        // the app tells its server why the user was sent to the login screen
        AppHarness.pumpUntil("the logout report", () -> !ServerStandIn.clientLogs().isEmpty());
    }

    /** The page hands over a welfare item of the user, as the server lists it; the coupon shows. */
    @Test
    public void showWelfareDialogShowsTheCoupon() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        AppHelper.putSetting("confirmPrivacyPolicy", "true");
        WebActivity web = Shell.open("https://portal.example/MyCenter2/Welfare");
        // The coupon is taken from the list the server returns, so its JSON has the same shape the
        // page would hand over.
        BaseArrayEntity<WelfareModel> welfare = MainActivityTest.await("the welfare list", new HomeViewModel().loadWelfareList());
        WelfareModel coupon = null;
        // The loop keeps the last item with the id. If none matches, coupon stays null and
        // assertNotNull fails.
        for (WelfareModel item : welfare.getArrayValue()) {
            if ("WA-1001".equals(item.getList().getWelfareApplyId())) {
                coupon = item;
            }
        }
        assertNotNull(coupon);

        // Gson serializes the WelfareModel, and the bridge must parse this text back into one.
        BridgePage.frm(web.layview.getWebView()).showWelfareDialog(new Gson().toJson(coupon));

        CouponDialog dialog = MainActivityTest.awaitDialog(CouponDialog.class);
        // The id surviving the round trip shows that the dialog got the parsed model.
        assertEquals("WA-1001", dialog.model.getList().getWelfareApplyId());
    }
}
