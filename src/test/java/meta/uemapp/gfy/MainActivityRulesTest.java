/*
 * Checks the rules MainActivity's home screen keeps, reusing MainActivityTest's steps for logging
 * in, opening the home screen and waiting. A popup stored with count one must not show again when
 * home reopens. Back on a native tab asks before exiting and kills the process only after 确认,
 * while back on the web tab goes to the page's own back. A user without a recordId gets the
 * server's scene in the mini-program request, and a claim needs a signature that was not wiped.
 * The AppHarness rule gives each test a fresh app and server data; @Before empties the route table
 * and @After tears down Glide.
 */
package meta.uemapp.gfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.dialog.CouponDialog;
import app.dialog.PopupDialog;
import app.dialog.SignDialog;
import app.home.ui.ServiceFragment;
import app.support.RouteRegistry;
import app.wechat.WeChatPay;
import meta.uemapp.training.R;

/** The rules the home shell's jobs rest on: popup counts, the exit question, scenes, signatures. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRulesTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // A new empty list, so the routes the app registers this time are the only ones in the
        // table.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a singleton built on this test's Application; tearDown releases it, so the
        // next test's app builds its own.
        Glide.tearDown();
    }

    @Test
    public void popupWithCountOneIsShownOnce() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        MainActivity first = MainActivityTest.openHome();
        PopupDialog popup = MainActivityTest.awaitDialog(PopupDialog.class);
        popup.findViewById(R.id.picture_close_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // After one showing, the preference for popup id 1 holds 1; the -1 default would mean
        // nothing was stored.
        assertEquals(1L, first.getSharedPreferences("popup", Context.MODE_PRIVATE).getLong("popup_1", -1));

        MainActivity again = MainActivityTest.openHome();
        // A second launch of home; popupList being non-null means the popup list was fetched
        // again.
        AppHarness.pumpUntil("the popups", () -> again.popupList != null);

        // The server still sends the popup, so only the stored count can be what keeps it off the
        // screen.
        assertEquals(1, again.popupList.size());
        for (Dialog dialog : AppHarness.showingDialogs()) {
            assertFalse("the popup showed again", dialog instanceof PopupDialog);
        }
    }

    @Test
    public void backOnANativeTabAsksBeforeExit() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        MainActivity main = MainActivityTest.openHome();

        pressBack(main);
        AlertDialog question = MainActivityTest.awaitDialog(AlertDialog.class);
        assertTrue(AppHarness.visibleTexts(main).contains("确定要退出吗？"));
        AppHarness.click(main, "取消");
        assertFalse(question.isShowing());
        // ShadowProcess.wasKilled records killProcess calls; 取消 must not kill the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        pressBack(main);
        AppHarness.click(main, "确认");
        // 确认 kills this process and finishes the activity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheWebTabGoesBackInThePage() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        MainActivity main = MainActivityTest.openHome();
        MainActivityTest.tapTab(main, "活动");

        pressBack(main);

        // getLastEvaluatedJavascript records the last script passed to evaluateJavascript; back on
        // the web tab must hand the step to the page.
        String script = shadowOf(main.homeController.getWebView()).getLastEvaluatedJavascript();
        assertNotNull(script);
        assertTrue(script, script.contains("window.jmcm.page.goBack()"));
        for (Dialog dialog : AppHarness.showingDialogs()) {
            assertFalse("asked to exit", dialog instanceof AlertDialog);
        }
    }

    @Test
    public void miniProgramPopupOfAUserWithoutRecordTakesTheServersScene() throws IOException {
        MainActivityTest.reseed(data -> {
            JsonObject zhangsan = data.getAsJsonArray("users").get(0).getAsJsonObject();
            // The first seeded user loses its recordId, which is the case this test covers.
            zhangsan.remove("recordId");
        });
        List<BaseReq> sent = new ArrayList<>();
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        MainActivity main = MainActivityTest.openHome();
        // The proxy is set after home opens and before the tab tap, so the popup's click sends its
        // request through it.
        WeChatPay.api = weChat(sent);

        MainActivityTest.tapTab(main, "服务");
        MainActivityTest.awaitFragment(main, ServiceFragment.class);
        PopupDialog[] step = new PopupDialog[1];
        AppHarness.pumpUntil("the mini program popup", () -> {
            for (Dialog dialog : AppHarness.showingDialogs()) {
                // The mini-program popup is picked by id 2 because other PopupDialogs may be
                // showing at the same time.
                if (dialog instanceof PopupDialog && ((PopupDialog) dialog).mPopupInfo.getPopupId() == 2L) {
                    step[0] = (PopupDialog) dialog;
                }
            }
            return step[0] != null;
        });
        step[0].findViewById(R.id.picture).performClick();

        AppHarness.pumpUntil("the mini program", () -> !sent.isEmpty());
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        // The scene must be 9 followed by five digits; miniprogramType 0 is the SDK's release
        // type.
        assertTrue(req.path, req.path.matches("pages/index/index\\.html\\?scene=9\\d{5}"));
        assertEquals(0, req.miniprogramType);
    }

    @Test
    public void signatureIsNeededBeforeTheClaim() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        MainActivityTest.openHome();
        MainActivityTest.awaitDialog(CouponDialog.class).findViewById(R.id.picture).performClick();
        SignDialog sign = MainActivityTest.awaitDialog(SignDialog.class);

        sign.findViewById(R.id.confirm_btn).performClick();
        // Confirming with an empty pad only shows the toast and leaves the dialog open.
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isShowing());

        // a stroke wiped out with 重写 is no signature either
        MainActivityTest.sign(sign.findViewById(R.id.sign_view));
        sign.findViewById(R.id.rewrite_btn).performClick();
        // Clears the earlier toast, so the assertion below must see a new one from this confirm.
        ShadowToast.reset();
        sign.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isShowing());
    }

    private static void pressBack(MainActivity main) {
        // Only a key-down is sent; the back handling under test responds to it, and idle() then
        // runs the work it posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat on the phone: takes every request and keeps it. */
    private static IWXAPI weChat(List<BaseReq> sent) {
        // A dynamic proxy of IWXAPI records every sendReq and answers true. Every other method
        // answers false, 0 or null according to its return type.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                });
    }
}
