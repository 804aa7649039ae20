/*
 * Covers the service tab's edge cases through the shared steps of ServiceFragmentTest. Each scan
 * test first gets a fragment from scanner, where the camera rationale was agreed to with the
 * permission already granted, then feeds a code picture through scanPicture and checks the toast
 * or the page that opened. Other tests refuse the rationale, close a medal dialog, tap a module
 * cell, or reseed the account's agreement flag before the tab opens. noPageOpened empties the
 * application's queue of started activities, so it has to run after the steps whose effects it
 * judges.
 */
package app.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.dialog.AgreementDialog;
import app.dialog.MsgMedalDialog;
import app.dialog.PermissionDialog;
import app.support.RouteRegistry;
import app.viewmodel.MessageViewModel;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.training.R;

/**
 * The rules and branches the service tab's jobs rest on: what the scanned code's type makes of
 * it, the scan without permission or without a code, a closed medal, a module at a full address,
 * and an account that has accepted its agreement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceFragmentRulesTest {

    /**
     * JUnit 4 builds a new instance of this class for every test method, so each test gets its own
     * harness rule.
     */
    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // RouteRegistry.routes is static, so without a fresh empty list the routes of one test
        // would carry into the next.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide instance, and tearing it down after each test stops image
        // loads of one test from reaching the next.
        Glide.tearDown();
    }

    @Test
    public void signInCodeSendsItsParamsAndShowsTheServersAnswer() throws Exception {
        ServiceFragment fragment = scanner();

        // The scanned address points at the sign-in page, so the app sends its query parameters to
        // the server and shows the answer instead of opening a page.
        ServiceFragmentTest.scanPicture(fragment, "https://portal.example/Activity/SignIn.aspx?id=5");

        // The toast text comes back in the server's reply, so the test waits for the reply instead
        // of checking at once.
        AppHarness.pumpUntil("the sign-in", () -> ShadowToast.showedToast("春季健步走签到：签到成功"));
        noPageOpened();
    }

    @Test
    public void relativePageOfACodeOpensOnTheBaseWithItsParams() throws Exception {
        ServiceFragment fragment = scanner();

        ServiceFragmentTest.scanPicture(fragment, "https://portal.example/Activity/Detail.aspx?id=6");

        // The scanned host is dropped: only the relative path and query are joined onto the app's
        // base address.
        assertEquals("https://app.shop.example/Activity/Detail.aspx?id=6", ServiceFragmentTest.openedPage());
    }

    @Test
    public void unknownCodeShowsTheServersMessage() throws Exception {
        ServiceFragment fragment = scanner();

        // This text is not an address at all, so the server's refusal message shows as a toast and
        // no web page opens.
        ServiceFragmentTest.scanPicture(fragment, "NOT-A-CODE");

        AppHarness.pumpUntil("the answer", () -> ShadowToast.showedToast("无法识别的二维码"));
        noPageOpened();
    }

    @Test
    public void cancelledScanDoesNothing() throws Exception {
        ServiceFragment fragment = scanner();
        // Kept to compare by identity, because a cancelled scan must post nothing new to the view
        // model's scan result.
        Object unsent = fragment.viewModel.scanResult;

        // Passing null makes scanPicture hand back the capture screen's result with no picture
        // data, as when the user backs out.
        ServiceFragmentTest.scanPicture(fragment, null);

        assertSame(unsent, fragment.viewModel.scanResult);
        // Not even the no-data toast appears, so a cancelled scan produces no message at all.
        assertFalse(ShadowToast.showedToast("没有扫码数据"));
        noPageOpened();
    }

    @Test
    public void refusedPermissionOpensNoCamera() throws Exception {
        ServiceFragmentTest.serviceHallIsTheHomePage();
        ServiceFragment fragment = ServiceFragmentTest.openServiceHome();

        PermissionDialog rationale = ServiceFragmentTest.tapScan(fragment);
        // The rationale is refused before any system prompt, and camera permission is never
        // granted in this test.
        ServiceFragmentTest.tap(rationale.findViewById(R.id.not_agree));

        assertFalse(rationale.isShowing());
        ShadowActivity.IntentForResult started;
        // Drains every activity the host started for result, and none of them may be the capture
        // screen.
        while ((started = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult()) != null) {
            assertNotEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        }
    }

    @Test
    public void closedMedalStaysUnreceived() throws Exception {
        ServiceFragmentTest.serviceHallIsTheHomePage();
        ServiceFragmentTest.openServiceHome();

        // Closing with the close button, not the medal button, must leave the award unclaimed.
        MsgMedalDialog medal = MainActivityTest.awaitDialog(MsgMedalDialog.class);
        ServiceFragmentTest.tap(medal.findViewById(R.id.close));

        assertFalse(medal.isShowing());
        // receivedTime gives the empty string while the server holds no received time, so this
        // proves the close did not mark award 501 received.
        assertEquals("", ServiceFragmentTest.receivedTime(501L));
    }

    @Test
    public void moduleAtAFullAddressKeepsItsHost() {
        ServiceFragment fragment = ServiceFragmentTest.openServiceTab();

        // This module's address is complete with its own host, which the app keeps. Unlike the
        // join module in ServiceFragmentTest, it adds no returnUrl parameter.
        ServiceFragmentTest.tap(ServiceFragmentTest.cell(fragment.binding.recyclerView, "法律援助"));

        // The token is read back from the server through a fresh view model instead of being
        // written into the test, and it is URL-encoded to match the opened address.
        String token = MainActivityTest.await("the module token", new MessageViewModel().loadStringArray()).getArrayValue().get(0);
        assertEquals("https://portal.example/Law/Index.aspx?token=" + URLEncoder.encode(token)
                + "&title=" + URLEncoder.encode("法律援助"), ServiceFragmentTest.openedPage());
    }

    @Test
    public void acceptedAgreementIsNotAskedAgain() throws Exception {
        // Marks the seeded account as having accepted its agreement before login, so the
        // account-names request should come back empty.
        MainActivityTest.reseed(data -> {
            for (JsonElement user : data.getAsJsonArray("users")) {
                JsonObject item = user.getAsJsonObject();
                if ("zhangsan".equals(item.get("account").getAsString())) {
                    item.addProperty("acceptedAgreement", true);
                }
            }
        });
        ServiceFragment fragment = ServiceFragmentTest.openServiceTab();

        // After the account names arrive, the main looper is idled so any dialog that result would
        // trigger has had its chance to show.
        AppHarness.pumpUntil("the agreements", () -> fragment.viewModel.accountNames.getValue() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.viewModel.accountNames.getValue().getArrayValue().isEmpty());
        for (Object dialog : AppHarness.showingDialogs()) {
            assertFalse(dialog instanceof AgreementDialog);
        }
    }

    /** The app opened no web page (the activities it started are taken off the queue). */
    private static void noPageOpened() {
        // Idles first, so activities posted to the main looper are started before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Each call removes one intent from the application's queue, so a later check sees only
        // activities started after this one.
        while ((started = shadowOf(AppHarness.application()).getNextStartedActivity()) != null) {
            assertNotEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /** The service hall as the home page, its scan icon tapped and the camera allowed. */
    private static ServiceFragment scanner() throws Exception {
        // The order matters: permission is granted before agree is tapped, so it is already held
        // when the fragment goes on from the rationale. scanPicture later waits for the capture
        // screen this leads to.
        ServiceFragmentTest.serviceHallIsTheHomePage();
        ServiceFragment fragment = ServiceFragmentTest.openServiceHome();
        PermissionDialog rationale = ServiceFragmentTest.tapScan(fragment);
        ServiceFragmentTest.grantCamera();
        ServiceFragmentTest.tap(rationale.findViewById(R.id.agree));
        return fragment;
    }
}
