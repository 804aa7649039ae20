/*
 * Drives the home screen (MainActivity) end to end against ServerStandIn, on top of AppHarness. It
 * also holds the steps MainActivityRulesTest reuses. logIn runs the app's own LoginViewModel calls
 * and fills UserSession. openHome launches from the launcher intent and builds MainActivity from
 * the intent it queued. The await helpers pump the main looper until a LiveData value, a dialog, a
 * fragment or a started activity appears. reseed lets a test change the server's seed data before
 * it logs in.
 */
package meta.uemapp.gfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.lifecycle.LiveData;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.common.AppHelper;
import app.dialog.CouponDialog;
import app.dialog.PopupDialog;
import app.dialog.SignDialog;
import app.dialog.WelfareMedalDialog;
import app.home.ui.HomeFragment;
import app.home.ui.MyCenterFragment;
import app.home.ui.ServiceFragment;
import app.home.ui.UnionNoticeFragment;
import app.support.RouteRegistry;
import app.user.UserSession;
import app.util.DeviceUtils;
import app.viewmodel.HomeViewModel;
import app.viewmodel.LoginViewModel;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.BaseArrayEntity;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.LoginModel;
import meta.uemapp.gfy.model.LoginTicketModel;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.gfy.model.WelfareModel;
import meta.uemapp.gfy.view.SignView;
import meta.uemapp.training.R;
import standin.ServerStandIn;

/**
 * The home shell against the server stand-in: a logged-in user started from the launcher gets
 * the server's tabs, switches between them, sees the page's popups one after another and claims a
 * welfare item with a handwritten signature.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // the route table is static: a new process starts without one
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    @Test
    public void homeShowsTheServersTabs() {
        logIn("zhangsan", "Passw0rd1");

        MainActivity main = openHome();

        // The tab labels must appear in the server's order; the position of 动态 here is why the
        // route test expects index 2.
        assertEquals(Arrays.asList("首页", "服务", "动态", "活动", "我的"), tabTexts(main));
        assertEquals(0, main.homeController.tabLayout.getSelectedTabPosition());
        assertTrue(main.currentFragment instanceof HomeFragment);
        // The route table is filled from the server's data, so the service URL maps to the
        // activity name "Service".
        assertEquals("Service", RouteRegistry.findRoute("https://portal.example/app/service").getActivityName());
    }

    @Test
    public void tabsSwitchBetweenNativePagesAndTheWebShell() {
        logIn("zhangsan", "Passw0rd1");
        MainActivity main = openHome();

        tapTab(main, "服务");
        awaitFragment(main, ServiceFragment.class);

        tapTab(main, "活动");
        AppHarness.pumpUntil("the web tab", () -> main.homeController.getWebView().getVisibility() == View.VISIBLE);
        // The web tab loads its page into the shared WebView instead of using a fragment.
        assertEquals("https://portal.example/Activity/Index.aspx", shadowOf(main.homeController.getWebView()).getLastLoadedUrl());

        tapTab(main, "我的");
        awaitFragment(main, MyCenterFragment.class);
        // Switching back to a native tab hides the WebView again.
        assertEquals(View.GONE, main.homeController.getWebView().getVisibility());
    }

    @Test
    public void routeEventSwitchesTab() {
        logIn("zhangsan", "Passw0rd1");
        MainActivity main = openHome();

        // as a page's link to a native route arrives (WebPageClient, the bridge): path and full URL
        assertTrue(RouteRegistry.navigate("/app/dynamics", "https://portal.example/app/dynamics"));

        awaitFragment(main, UnionNoticeFragment.class);
        assertEquals(2, main.homeController.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void popupsShowOneAfterAnother() throws IOException {
        // a video popup on the home page after the picture popup of the seed
        reseed(data -> {
            JsonArray popups = data.getAsJsonArray("popups");
            // deepCopy keeps the picture popup's other fields; only its id, title, type and
            // content change, so the copy becomes a video popup with id 4.
            JsonObject video = popups.get(0).getAsJsonObject().deepCopy();
            video.addProperty("popupId", 4);
            video.addProperty("popupTitle", "健步走视频");
            video.addProperty("type", "视频");
            video.addProperty("popupContent", "https://cdn.example/Videos/walk.mp4");
            popups.add(video);
        });
        logIn("zhangsan", "Passw0rd1");
        MainActivity main = openHome();

        PopupDialog picture = awaitDialog(PopupDialog.class);
        assertEquals(1L, (long) picture.mPopupInfo.getPopupId());
        // While the picture popup is open, the video popup is not yet created.
        assertNull(main.popupWindow);

        // a tap on the picture opens its page
        picture.findViewById(R.id.picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // startedActivity drains the queue up to the WebActivity intent; the page's URL travels in
        // the "url" extra.
        Intent page = startedActivity(WebActivity.class);
        assertNotNull(page);
        assertEquals("https://portal.example/Activity/Detail.aspx?id=6", page.getStringExtra("url"));
        assertFalse(picture.isShowing());

        // then the video, shortly after
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(main.popupWindow);
        assertTrue(main.popupWindow.isShowing());
        VideoView video = main.popupWindow.getContentView().findViewById(R.id.video_view);
        assertEquals("https://cdn.example/Videos/walk.mp4", shadowOf(video).getVideoURIString());

        // played to its end, it closes
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertFalse(main.popupWindow.isShowing());
        assertEquals(1L, main.getSharedPreferences("popup", Context.MODE_PRIVATE).getLong("popup_1", -1));
        // Each popup is recorded once: popup_1 for the picture and popup_4 for the video.
        assertEquals(1L, main.getSharedPreferences("popup", Context.MODE_PRIVATE).getLong("popup_4", -1));
    }

    @Test
    public void claimsWelfareWithSignature() {
        logIn("zhangsan", "Passw0rd1");
        MainActivity main = openHome();

        CouponDialog coupon = awaitDialog(CouponDialog.class);
        // The first welfare item in the seed data is WA-1001.
        assertEquals("WA-1001", coupon.model.getList().getWelfareApplyId());
        coupon.findViewById(R.id.picture).performClick();

        // the user's company wants a signature before the claim
        SignDialog sign = awaitDialog(SignDialog.class);
        sign(sign.findViewById(R.id.sign_view));
        sign.findViewById(R.id.confirm_btn).performClick();

        AppHarness.pumpUntil("the claim", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isShowing());
        // the next entry: the medal
        WelfareMedalDialog medal = awaitDialog(WelfareMedalDialog.class);
        assertEquals("优秀会员", medal.medalInfo.getTitle());
        // The medal's date range is among the visible texts, in the format the dialog displays.
        assertTrue(AppHarness.visibleTexts(main).contains("2024年01月01日 -- 2030年12月31日"));
        // the server counts the coupon as claimed
        BaseArrayEntity<WelfareModel> left = await("the welfare list", new HomeViewModel().loadWelfareList());
        assertEquals(1, left.getArrayValue().size());
        assertEquals("WA-1002", left.getArrayValue().get(0).getList().getWelfareApplyId());
    }

    // ---------------------------------------------------------------- shared steps

    /**
     * Logs in as the login screen does (LoginActivity.performLogin, doLogin, loginWithTicket),
     * through the app's LoginViewModel against the stand-in, and keeps the session as it does.
     */
    public static void logIn(String account, String password) {
        Context context = AppHarness.application();
        LoginViewModel login = new LoginViewModel();
        // Step one checks account and password; its resultData goes to loginWithTicket as JSON.
        BaseEntity<LoginModel> checked = await("the login check",
                login.loginWithParams(account, password, "1", DeviceUtils.getDeviceId(context)));
        assertTrue(checked.getMessage(), Boolean.TRUE.equals(checked.getSuccess()));
        BaseEntity<UserModel> user = await("the login",
                login.loginWithTicket(new Gson().toJson(checked.getResultData()), DeviceUtils.getDeviceInfo(context)));
        assertTrue(user.getMessage(), Boolean.TRUE.equals(user.getSuccess()));
        // The session is filled in the order the login screen keeps, and the cookies are applied
        // before the ticket query that reads one of them.
        UserSession session = UserSession.getInstance();
        session.saveUser(user.getResultData());
        session.saveLogin(account, password, "1");
        session.applyCookies(user.getResultData());
        BaseModel<LoginTicketModel> ticket = await("the access token",
                login.queryLoginTicket(user.getResultData().getCookie().get("meta_tubs_userinfo")));
        assertTrue(ticket.message, ticket.success);
        session.saveAccessToken(ticket.data.getAccessToken());
    }

    /**
     * Starts the app from the launcher as a returning user (consent given before) and opens the
     * home screen it goes to, once the tabs are built.
     */
    public static MainActivity openHome() {
        // Without this setting, the start would stop at the privacy consent instead of reaching
        // home.
        AppHelper.putSetting("confirmPrivacyPolicy", "true");
        AppHarness.launch();
        // Robolectric does not start the activity the launcher activity asks for, so MainActivity
        // is built from that queued intent.
        Intent next = startedActivity(MainActivity.class);
        assertNotNull("the start did not open the home screen", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Home is ready once the bottom tabs exist and the current fragment is attached.
        AppHarness.pumpUntil("the home tab", () -> main.bottomTabs != null
                && main.currentFragment != null && main.currentFragment.isAdded());
        return main;
    }

    /**
     * The first activity started (now or within the wait) of that class, or null; the started
     * activities before it are taken off the queue.
     */
    public static Intent startedActivity(Class<?> type) {
        Intent[] found = new Intent[1];
        AppHarness.pumpUntil("a started " + type.getSimpleName(), () -> {
            Intent intent;
            // Every intent taken off the queue that does not match is dropped. With a queue of A,
            // MainActivity and B, A is lost, MainActivity is returned and B stays queued. An empty
            // queue ends the round and the next pump round looks again.
            while (found[0] == null && (intent = shadowOf(AppHarness.application()).getNextStartedActivity()) != null) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    public static <T> T await(String what, LiveData<T> data) {
        Object[] value = new Object[1];
        // The observer is never removed. Null values keep the wait going, and the value in the
        // slot when the condition is checked is returned.
        data.observeForever(v -> value[0] = v);
        AppHarness.pumpUntil(what, () -> value[0] != null);
        return (T) value[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T awaitDialog(Class<T> type) {
        Dialog[] found = new Dialog[1];
        AppHarness.pumpUntil("a " + type.getSimpleName(), () -> {
            // The loop does not break, so the dialog of this type shown last is the one returned.
            for (Dialog dialog : AppHarness.showingDialogs()) {
                if (type.isInstance(dialog)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    public static void awaitFragment(MainActivity main, Class<?> type) {
        // isVisible is true only when the fragment is added, not hidden and its view is attached
        // and visible, so a fragment still being switched in does not count.
        AppHarness.pumpUntil("the " + type.getSimpleName(), () -> type.isInstance(main.currentFragment)
                && main.currentFragment.isVisible());
    }

    /** The texts the tab bar shows, tab by tab. */
    public static List<String> tabTexts(MainActivity main) {
        List<String> texts = new ArrayList<>();
        collectTexts(main.homeController.tabLayout, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // Unlike AppHarness.collectTexts, this reads no hints, since only the tab labels are
        // wanted.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the tab that reads this text, as a finger on the tab does. */
    public static void tapTab(MainActivity main, String text) {
        View label = findText(main.homeController.tabLayout, text);
        assertNotNull("no tab reads " + text, label);
        ViewParent parent = label.getParent();
        // The label sits inside a TabLayout.TabView; clicking that view is what selects the tab.
        while (!(parent instanceof TabLayout.TabView)) {
            parent = parent.getParent();
        }
        ((View) parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        // Unlike AppHarness.findByText, this does not check isShown, so a label that is not
        // visible can still be found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws a stroke across the pad, as a finger signing. */
    public static void sign(SignView pad) {
        long down = SystemClock.uptimeMillis();
        // Five points make one stroke: the first is ACTION_DOWN, the last ACTION_UP and the three
        // between ACTION_MOVE. All share one down time, and their event times are 16 ms apart.
        float[][] points = {{20, 40}, {60, 80}, {100, 30}, {140, 90}, {180, 50}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, points[i][0], points[i][1], 0);
            pad.dispatchTouchEvent(event);
            // Each event goes back to MotionEvent's pool once the pad has handled it.
            event.recycle();
        }
    }

    /** Restarts the stand-in's state from a changed copy of its seed. */
    public static void reseed(Consumer<JsonObject> edit) throws IOException {
        // The standin.data property names the folder that holds the seed data.json.
        String seed = System.getProperty("standin.data");
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(seed, "data.json"))).getAsJsonObject();
        edit.accept(data);
        // The edited copy is written to a new temporary folder, so the original seed file is never
        // changed.
        Path dir = Files.createTempDirectory("standin-data");
        Files.writeString(dir.resolve("data.json"), data.toString());
        System.setProperty("standin.data", dir.toString());
        try {
            ServerStandIn.reset();
        } finally {
            // The property points at the copy only while reset reads it; restoring it in finally
            // makes AppHarness's reset after the test reload the original seed.
            System.setProperty("standin.data", seed);
        }
    }
}
