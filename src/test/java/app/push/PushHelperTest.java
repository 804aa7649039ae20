/*
 * Tests the push path end to end under Robolectric. An Application subclass stores the privacy
 * consent before the app's own start, so the push init runs, and each test waits for that init to
 * finish with a registration id before it begins. Messages are built as UMessage JSON and handed
 * to the PushAgent's message handler. The resulting notification is found through the shadow
 * NotificationManager and tapped by sending its content intent. The started activities are then
 * read back through MainActivityTest, and ServerStandIn and a private preferences file show what
 * the login and logout told the server and the push service.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.common.AppHelper;
import app.support.RouteRegistry;
import app.user.UserSession;
import meta.uemapp.gfy.AppApplication;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.UserInfo;
import meta.uemapp.training.R;
import standin.ServerStandIn;

/**
 * Push on a phone where the user accepted the privacy policy at an earlier
 * start: the app's start registers with the push service (the Umeng stand-in), a message shows
 * its notification, a tap opens the message's page, at once or after the login; the login
 * registers the device token with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushHelperTest.ConsentGivenApplication.class)
public class PushHelperTest {

    private static final String PAGE = "https://portal.example/Notice/NoticeItem.aspx?noticeId=12";

    /** The app's Application on a phone whose storage holds the consent of an earlier start. */
    public static class ConsentGivenApplication extends AppApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate, so the app's start already finds the consent in
            // storage. Using commit rather than apply makes the write complete before that call
            // runs.
            getSharedPreferences("metauem", MODE_PRIVATE).edit().putString("confirmPrivacyPolicy", "true").commit();
            super.onCreate();
        }
    }

    @Rule
    public AppHarness app = new AppHarness();

    /** The start runs the push init on a thread of its own (AppApplicationLike.initUmengSDK). */
    @Before
    public void awaitPushRegistration() {
        // RouteRegistry.routes is static, so each test starts with an empty list and no routes
        // left by an earlier test in the same JVM can change where a tap or a login leads.
        RouteRegistry.routes = new ArrayList<>();
        // Waits until no thread is inside PushHelper.init and the registration id is non-empty.
        // Checking only one of these could let a test start while the init is still working, or
        // before the id exists. pumpUntil keeps running the main looper until both hold.
        AppHarness.pumpUntil("the push registration", () -> !pushInitRunning()
                && !PushHelper.getRegistrationId2(AppHarness.application()).isEmpty());
    }

    @After
    public void tearDown() {
        // a process that ends forgets the page a tap left for after the login
        AppHelper.mediaPath = null;
        // Glide keeps a process-wide instance; tearing it down after each test stops it from
        // carrying over into the next test's application.
        Glide.tearDown();
    }

    @Test
    public void messageShowsItsNotificationAndATapOpensThePage() throws Exception {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");

        receive(message("m-1", "工会通知", "春季健步走报名开始", PAGE));

        // Looked up by title among every notification posted so far; the lookup returns null when
        // none has that title.
        Notification shown = notification("工会通知");
        assertNotNull("no notification shown", shown);
        assertEquals("春季健步走报名开始", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        tap(shown);
        // With a live session the tap leads straight to WebActivity, and the message's extra url
        // arrives as the intent's "url" extra.
        Intent page = MainActivityTest.startedActivity(WebActivity.class);
        assertEquals(PAGE, page.getStringExtra("url"));
    }

    @Test
    public void tapWhileLoggedOutOpensThePageAfterTheLogin() throws Exception {
        receive(message("m-2", "工会通知", "春季健步走报名开始", PAGE));
        tap(notification("工会通知"));

        // Without a session the tap leads to LoginActivity instead. Its intent must carry
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
        // context that is not an activity.
        Intent toLogin = MainActivityTest.startedActivity(LoginActivity.class);
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Until the login completes, the page the tap asked for is held in AppHelper.mediaPath.
        assertEquals(PAGE, AppHelper.mediaPath);
        // The login screen is built from the very intent the tap started, so it sees the same
        // extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        passwordLogin(login, "zhangsan", "Passw0rd1");
        Intent toMain = MainActivityTest.startedActivity(MainActivity.class);
        // Building MainActivity from its own started intent is the step that makes it take up the
        // held page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();

        Intent page = MainActivityTest.startedActivity(WebActivity.class);
        assertEquals(PAGE, page.getStringExtra("url"));
        // Once the page has been opened, the held path is cleared, so a later login does not open
        // it again.
        assertNull(AppHelper.mediaPath);
        // Waits until the home fragment is attached, so MainActivity's start finishes within this
        // test.
        AppHarness.pumpUntil("the home tab", () -> main.currentFragment != null && main.currentFragment.isAdded());
    }

    @Test
    public void loginRegistersTheDeviceTokenWithTheServer() {
        // launch returns the splash screen, which then starts LoginActivity; that started intent
        // is used to build the login screen.
        Activity splash = AppHarness.launch();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                MainActivityTest.startedActivity(LoginActivity.class)).setup().get();
        passwordLogin(login, "zhangsan", "Passw0rd1");
        MainActivityTest.startedActivity(MainActivity.class);

        // The device registration reaches ServerStandIn asynchronously after the login, so the
        // test pumps until one record exists.
        AppHarness.pumpUntil("the push user", () -> !ServerStandIn.pushUsers().isEmpty());
        JsonObject device = ServerStandIn.pushUsers().get(0);
        assertEquals("app.backend.example", device.get("Host").getAsString());
        // The app key must be the one in this build's resources, and the token must equal the
        // registration id the push init obtained for this device.
        assertEquals(splash.getString(R.string.umeng_app_key), device.get("Appkey").getAsString());
        assertEquals(PushHelper.getRegistrationId2(splash), device.get("DeviceToken").getAsString());
        assertEquals("13800000001", device.get("MobilePhone").getAsString());
    }

    // ---------------------------------------------------------------- rules

    /** The push service can reach the user by alias and tags while logged in, no longer after the logout. */
    @Test
    public void loginBindsAliasesAndTagsLogoutUnbindsThem() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        // The expected binding values are read from the logged-in user, not written out, so the
        // assertions follow whatever the account holds.
        UserInfo user = UserSession.getInstance().getUser().getUserInfo();
        // where the push stand-in keeps what the device is bound to
        SharedPreferences bound = AppHarness.application().getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);

        // Two aliases are bound, one to the user id and one to the mobile phone; the push
        // service's preferences file keeps each under its own key.
        assertEquals(user.getUserId(), bound.getString("alias_alias_userid", null));
        assertEquals(user.getMobilePhone(), bound.getString("alias_alias_phone", null));
        // Compared as sets, so the order in which gender, company id and department were bound
        // does not matter.
        assertEquals(new HashSet<>(Arrays.asList(user.getGender(), user.getCompanyId(), user.getDepartment())),
                bound.getStringSet("tags", null));

        UserSession.getInstance().logout();

        // After the logout both alias keys are gone, while the tags entry is still stored but
        // empty.
        assertFalse(bound.contains("alias_alias_userid"));
        assertFalse(bound.contains("alias_alias_phone"));
        assertTrue(bound.getStringSet("tags", null).isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    public static boolean pushInitRunning() {
        // Scans the stack of every live thread for a frame in PushHelper.init. It returns true
        // while any thread is inside that method, which lets the test tell when the background
        // init has finished without holding a handle on its thread.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (PushHelper.class.getName().equals(frame.getClassName()) && "init".equals(frame.getMethodName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A notification message as the push service sends it: the page to open is its "url" extra. */
    private static UMessage message(String id, String title, String text, String url) throws JSONException {
        // The body's after_open of go_activity names WebActivity as the activity to start, and the
        // url goes in the extra object; the first test shows a tap passes it on as the "url"
        // extra.
        return new UMessage(new JSONObject()
                .put("msg_id", id)
                .put("display_type", "notification")
                .put("body", new JSONObject()
                        .put("title", title)
                        .put("text", text)
                        .put("after_open", "go_activity")
                        .put("activity", WebActivity.class.getName()))
                .put("extra", new JSONObject().put("url", url)));
    }

    /** The push service hands a message to the app. */
    private static void receive(UMessage message) {
        Context context = AppHarness.application();
        // Calls the handler the app installed on PushAgent, as the push service would on delivery,
        // so the app builds and posts the notification itself.
        PushAgent.getInstance(context).getMessageHandler().handleMessage(context, message);
    }

    private static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) AppHarness.application().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        for (Notification n : shown) {
            // String.valueOf turns a missing title into the text "null", so a notification without
            // a title never matches a real one.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    private static void tap(Notification notification) throws PendingIntent.CanceledException {
        // Sending the content PendingIntent does what the system does on a tap. Idling the main
        // looper then runs the posted work, so the resulting activity start is recorded.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void passwordLogin(LoginActivity login, String account, String password) {
        // AppHarness.click finds the view by its text; this click switches the screen to the
        // password form.
        AppHarness.click(login, "密码登录");
        // The account goes into pwdEdit and the password into pwdAgainEdit, the fields
        // LoginActivity reads for this form.
        login.binding.pwdEdit.setText(account);
        login.binding.pwdAgainEdit.setText(password);
        // the agreement box
        login.binding.headerLayout.performClick();
        // Idling lets the click's handler run before the checkbox is read. The assertion makes
        // sure the click checked the box rather than unchecking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.binding.agreeCheckBox.isChecked());
        AppHarness.click(login, "登录");
    }
}
