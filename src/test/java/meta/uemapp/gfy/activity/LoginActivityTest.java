/*
 * Drives the login screen through every way in: password, SMS code, one-click, WeChat, binding,
 * first-login password change and service-account company choice. It also covers the
 * session-expiry and auto-replay paths and the screen's error toasts. Each test reaches
 * LoginActivity through openLogin, so it starts the way the app does. Robolectric only records the
 * intents the app fires, so pumpUntilStarted drains that record until the wanted class shows up,
 * and the test then builds that activity itself from the captured intent. Answers come from
 * ServerStandIn, whose SMS codes and seeded users the tests read and change.
 */
package meta.uemapp.gfy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.dialog.CompanySelectDialog;
import app.user.UserSession;
import app.viewmodel.HomeViewModel2;
import app.wechat.WeChatPay;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.model.UserInfo;
import standin.ServerStandIn;

/**
 * The ways of logging in, each from the login screen the app's start
 * opens, typed and tapped as a user does, against the server stand-in; then the rules and error
 * paths the login screen keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The package name serves twice: as the package installWeChat fakes, and as the package whose
     * started intents pumpUntilStartedIn waits for.
     */
    private static final String WECHAT = "com.tencent.mm";

    @Rule
    public AppHarness app = new AppHarness();

    /**
     * Every LoginActivity a test builds is collected here, so stopCountdowns can reach their SMS
     * timers after the test.
     */
    private final List<LoginActivity> opened = new ArrayList<>();

    /**
     * A countdown started by "获取验证码" would keep running past the test. The null check covers
     * screens that never sent a code.
     */
    @After
    public void stopCountdowns() {
        for (LoginActivity login : opened) {
            if (login.smsTimer != null) {
                login.smsTimer.cancel();
            }
        }
    }

    // ---------------------------------------------------------------- jobs

    /** Job: account and password; the account belongs to two companies, the user picks one. */
    @Test
    public void passwordLoginWithCompanyChoiceOpensHome() {
        LoginActivity login = openLogin();

        passwordLogin(login, "sunqi", "Passw0rd5");
        // This account belongs to two companies, so login stops at CompanySelectDialog until a row
        // is chosen and confirmed.
        AppHarness.pumpUntil("the company choice", () -> companyDialog() != null);
        tapRow(companyDialog().getWindow().getDecorView(), "审计单位");
        AppHarness.click(login, "确定");

        pumpUntilStarted(MainActivity.class.getName());
        UserInfo user = UserSession.getInstance().getUser().getUserInfo();
        assertEquals("sunqi", user.getAccount());
        assertEquals("b2e956ea-8288-45f5-9eaf-e34201fe7521", user.getCompanyId());
        // Password login is stored as login type "1". The other tests expect "2" for SMS, "5" for
        // one-click, "6" for WeChat and "3" for a replay.
        assertEquals("1", UserSession.getInstance().getLoginType());
        assertFalse(UserSession.getInstance().getAccessToken().isEmpty());
        assertTrue(login.isFinishing());
    }

    /** Job: SMS code; the send link counts down, the code the phone got logs in. */
    @Test
    public void smsLoginOpensHome() {
        LoginActivity login = openLogin();

        // On the code tab, pwdEdit is the field that takes the phone number and phoneEdit the one
        // that takes the code, as typed here and below.
        login.binding.pwdEdit.setText("13800000001");
        AppHarness.click(login, "获取验证码");
        AppHarness.pumpUntil("the SMS", () -> ServerStandIn.smsCode("13800000001") != null);
        // While the countdown runs, the link's text ends in "s后重新获取". Waiting for it shows the
        // send succeeded before the code is typed.
        AppHarness.pumpUntil("the countdown", () -> login.binding.phoneTitle.getText().toString().endsWith("s后重新获取"));
        assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
        login.binding.phoneEdit.setText(ServerStandIn.smsCode("13800000001"));
        tickAgreement(login);
        AppHarness.click(login, "登录");

        pumpUntilStarted(MainActivity.class.getName());
        assertEquals("13800000001", UserSession.getInstance().getUser().getUserInfo().getMobilePhone());
        assertEquals("2", UserSession.getInstance().getLoginType());
    }

    /** Job: one-click login on the SDK's page (the stand-in) with the app's own layout. */
    @Test
    public void oneClickLoginOpensHome() throws Exception {
        LoginActivity login = openLogin();
        // The test waits for the option's text instead of assuming it is there as soon as the
        // screen opens.
        AppHarness.pumpUntil("the one-click option", () -> AppHarness.visibleTexts(login).contains("本机号码一键登录"));

        AppHarness.click(login, "本机号码一键登录");
        Intent toPage = pumpUntilStarted(LoginAuthActivity.class.getName());
        // The started intent is only recorded, so the test builds the SDK page from it and checks
        // that the app's own layout is in use.
        Activity page = Robolectric.buildActivity(LoginAuthActivity.class, toPage).setup().get();
        assertTrue(AppHarness.visibleTexts(page).contains("账号密码登录"));
        // The first CheckBox in the page's view tree is the one ticked here.
        find(page.getWindow().getDecorView(), CheckBox.class).performClick();
        // A person takes longer than the login screen's one-second guard between the two taps.
        Thread.sleep(1100);
        AppHarness.click(page, "一键登录");

        pumpUntilStarted(MainActivity.class.getName());
        assertEquals("13800000001", UserSession.getInstance().getUser().getUserInfo().getMobilePhone());
        assertEquals("5", UserSession.getInstance().getLoginType());
        assertTrue(page.isFinishing());
    }

    /** Job: WeChat login; WeChat answers with the code of a bound account. */
    @Test
    public void weChatLoginOpensHome() throws Exception {
        installWeChat();
        LoginActivity login = openLogin();
        tickAgreement(login);

        // tabBar.image is the button that sends the WeChat login request. Its intent is caught in
        // WeChat's package.
        login.binding.tabBar.image.performClick();
        Intent toWeChat = pumpUntilStartedIn(WECHAT);
        // weChatAnswers answers with a code that ServerStandIn maps to zhangsan. The entry
        // activity should hand the answer on and finish.
        Activity entry = weChatAnswers("wx-code-zhangsan", toWeChat);

        assertTrue(entry.isFinishing());
        pumpUntilStarted(MainActivity.class.getName());
        assertEquals("zhangsan", UserSession.getInstance().getUser().getUserInfo().getAccount());
        assertEquals("6", UserSession.getInstance().getLoginType());
    }

    /** Job, bind branch: a WeChat identity no account has is bound to one on the bind screen. */
    @Test
    public void unboundWeChatIsBoundToAnAccountThenOpensHome() throws Exception {
        installWeChat();
        LoginActivity login = openLogin();
        tickAgreement(login);
        login.binding.tabBar.image.performClick();
        weChatAnswers("wx-code-unbound", pumpUntilStartedIn(WECHAT));

        Intent toBind = pumpUntilStarted(BindAccountActivity.class.getName());
        // The bind screen receives the WeChat identity as the openId and unionId extras. After
        // binding, the unionId ends up on lisi's user info.
        assertEquals("o-standin-newcomer", toBind.getStringExtra("openId"));
        assertEquals("u-standin-newcomer", toBind.getStringExtra("unionId"));
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, toBind).setup().get();
        // The bind screen opens on another mode, so the test switches to the password row before
        // typing the account and password.
        AppHarness.click(bind, "密码登录");
        bind.binding.phoneEdit.setText("lisi");
        bind.binding.pwdEdit.setText("123456");
        AppHarness.click(bind, "绑定账号");

        assertTrue(bind.isFinishing());
        pumpUntilStarted(MainActivity.class.getName());
        UserInfo user = UserSession.getInstance().getUser().getUserInfo();
        assertEquals("lisi", user.getAccount());
        assertEquals("u-standin-newcomer", user.getWeUnionId());
    }

    /**
     * Job: a first login must change the initial password (SMS code); the new one logs in, and
     * the department still to be chosen is picked on the way.
     */
    @Test
    public void firstLoginChangesPasswordThenNewPasswordLogsIn() {
        LoginActivity login = openLogin();
        passwordLogin(login, "zhaoliu", "Init2024a");

        Intent toChange = pumpUntilStarted(ChangePwdActivity.class.getName());
        // The change screen receives the account under the extra "phone", yet the code below goes
        // to 13800000004, the number the server holds for that account.
        assertEquals("zhaoliu", toChange.getStringExtra("phone"));
        assertTrue(toChange.getBooleanExtra("isFirstLogin", false));
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, toChange).setup().get();
        AppHarness.click(change, "获取验证码");
        AppHarness.pumpUntil("the SMS", () -> ServerStandIn.smsCode("13800000004") != null);
        change.binding.phoneEdit.setText(ServerStandIn.smsCode("13800000004"));
        // Both smsEdit and pwdEdit take the new password, while phoneEdit holds the SMS code.
        // These field names do not match what the fields hold.
        change.binding.smsEdit.setText("NewPass2024");
        change.binding.pwdEdit.setText("NewPass2024");
        AppHarness.click(change, "修改密码");
        AppHarness.pumpUntil("the change", change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Back on the still-open login screen the account is still typed in, so only the password
        // is replaced before tapping again.
        login.binding.pwdAgainEdit.setText("NewPass2024");
        AppHarness.click(login, "登录");
        // The department picker is recognised as a dialog that holds a WheelView. Confirming
        // without turning the wheel takes the item it already shows.
        AppHarness.pumpUntil("the department picker", () -> pickerDialog() != null);
        AppHarness.click(login, "确定");

        pumpUntilStarted(MainActivity.class.getName());
        UserInfo user = UserSession.getInstance().getUser().getUserInfo();
        assertEquals("zhaoliu", user.getAccount());
        assertEquals("机关工会", user.getDepartment());
    }

    /** Job: a service account picks the company it works for on the company screen. */
    @Test
    public void serviceAccountPicksItsCompanyThenOpensHome() throws Exception {
        // The seed change must come before the screen opens, because useSeedWith resets
        // ServerStandIn and so reloads every user.
        useSeedWith("zhangsan", "service", true);
        LoginActivity login = openLogin();
        passwordLogin(login, "zhangsan", "Passw0rd1");

        Intent toSelect = pumpUntilStarted(SelectCompanyActivity.class.getName());
        // The login type travels to the company screen as a string extra, so the screen can finish
        // the same kind of login.
        assertEquals("1", toSelect.getStringExtra("loginType"));
        SelectCompanyActivity select = Robolectric.buildActivity(SelectCompanyActivity.class, toSelect).setup().get();
        AppHarness.pumpUntil("the companies", () -> select.adapter.getItemCount() > 0);
        select.binding.searchInput.setText("医院");
        AppHarness.click(select, "搜索");
        // The search narrows the loaded list to exactly one row before that row is tapped.
        AppHarness.pumpUntil("the search result", () -> select.adapter.getItemCount() == 1);
        tapRow(select.getWindow().getDecorView(), "示例市第一医院工会");
        AppHarness.click(select, "确定");

        Intent toMain = pumpUntilStarted(MainActivity.class.getName());
        // FLAG_ACTIVITY_CLEAR_TASK on the home intent drops the login and company screens from the
        // task.
        assertTrue((toMain.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("6f1c2d3e-0000-4000-8000-000000000006", UserSession.getInstance().getUser().getUserInfo().getCompanyId());
    }

    /** Job: a 401 from the server (it no longer knows the session) brings back the login screen. */
    @Test
    public void refusedSessionOpensLoginInNewTask() {
        LoginActivity login = openLogin();
        passwordLogin(login, "zhangsan", "Passw0rd1");
        pumpUntilStarted(MainActivity.class.getName());

        // The server restarts and forgets its sessions; the home tab's first question gets a 401.
        ServerStandIn.reset();
        // Any request with the now unknown token draws the 401. The empty observer ignores the
        // result, because only what the 401 sets off is checked.
        new HomeViewModel2().modifyPassword().observeForever(result -> { });

        Intent again = pumpUntilStarted(LoginActivity.class.getName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking checks that both flags are set, whatever other flags exist. For example, flags
        // holding only NEW_TASK would mask to NEW_TASK alone and fail.
        assertEquals(newTask, again.getFlags() & newTask);
        // The new login screen must not have auto set, or it would replay the login the server
        // just refused.
        assertFalse(again.getBooleanExtra("auto", false));
        assertNull(UserSession.getInstance().getUser());
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** Job: with "auto" the login screen replays the stored login (an SMS login replays as type 3). */
    @Test
    public void autoExtraReplaysStoredLogin() {
        LoginActivity login = openLogin();
        login.binding.pwdEdit.setText("13800000001");
        AppHarness.click(login, "获取验证码");
        AppHarness.pumpUntil("the SMS", () -> ServerStandIn.smsCode("13800000001") != null);
        login.binding.phoneEdit.setText(ServerStandIn.smsCode("13800000001"));
        tickAgreement(login);
        AppHarness.click(login, "登录");
        pumpUntilStarted(MainActivity.class.getName());

        // The intent is built here rather than taken from the app, which is what launches the
        // screen with the stored login present.
        Intent auto = new Intent(AppHarness.application(), LoginActivity.class).putExtra("auto", true);
        LoginActivity replay = Robolectric.buildActivity(LoginActivity.class, auto).setup().get();
        opened.add(replay);

        pumpUntilStarted(MainActivity.class.getName());
        assertTrue(replay.isFinishing());
        // The SMS login above used 13800000001, and that number belongs to zhangsan, so the replay
        // lands on the same account.
        assertEquals("zhangsan", UserSession.getInstance().getUser().getUserInfo().getAccount());
        assertEquals("3", UserSession.getInstance().getLoginType());
    }

    /** Job: the register link opens the register page on the service host; forgot-password opens the change screen. */
    @Test
    public void registerAndForgotPasswordLinks() {
        LoginActivity login = openLogin();

        AppHarness.click(login, "注册账号");
        Intent web = pumpUntilStarted(WebActivity.class.getName());
        assertEquals("https://service.example/MyCenter2/Register", web.getStringExtra("url"));

        // The forgot-password link shows only on the password tab, so the test switches tabs
        // first.
        AppHarness.click(login, "密码登录");
        AppHarness.click(login, "忘记密码");
        Intent change = pumpUntilStarted(ChangePwdActivity.class.getName());
        // Without isFirstLogin the change screen is in its forgot-password mode, unlike the
        // first-login path.
        assertFalse(change.hasExtra("isFirstLogin"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void loginNeedsTheAgreementTicked() {
        LoginActivity login = openLogin();
        AppHarness.click(login, "密码登录");
        login.binding.pwdEdit.setText("zhangsan");
        login.binding.pwdAgainEdit.setText("Passw0rd1");

        // The password tab is filled in but tickAgreement is never called. The toast must appear
        // at once, and no user may be stored.
        AppHarness.click(login, "登录");

        assertEquals("请同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getInstance().getUser());
    }

    @Test
    public void emptyAccountIsAskedFor() {
        LoginActivity login = openLogin();

        // The toast is checked without pumping, so the empty account is caught on the tap itself,
        // before any request is made.
        passwordLogin(login, "", "Passw0rd1");

        assertEquals("请输入手机号/账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();

        passwordLogin(login, "zhangsan", "Wrong0000");

        // This toast comes from the server's answer, so the test runs the app until it shows. The
        // screen stays open for another try.
        AppHarness.pumpUntil("the answer", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserSession.getInstance().getUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void disabledAccountIsRefused() {
        LoginActivity login = openLogin();

        passwordLogin(login, "wangwu", "Passw0rd3");

        AppHarness.pumpUntil("the answer",
                () -> "您的账号已经被禁用，请联系管理员解除限制".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserSession.getInstance().getUser());
    }

    @Test
    public void tabsShowEitherTheCodeRowOrThePasswordRow() {
        LoginActivity login = openLogin();
        // Running the main looper's queued work first lets the initial layout settle, so isShown
        // reflects the default code tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.binding.phoneLayout.isShown());
        assertFalse(login.binding.pwdAgainLayout.isShown());

        AppHarness.click(login, "密码登录");

        assertFalse(login.binding.phoneLayout.isShown());
        assertTrue(login.binding.pwdAgainLayout.isShown());
        assertTrue(AppHarness.visibleTexts(login).contains("忘记密码"));
    }

    // ---------------------------------------------------------------- helpers

    /** The app's start as a phone runs it: consent, update check, then the login screen. */
    private LoginActivity openLogin() {
        // Tapping "同意" accepts the consent. pumpUntilStarted then skips any intents fired before
        // the login screen, such as the update check.
        Activity splash = AppHarness.launch();
        AppHarness.click(splash, "同意");
        Intent toLogin = pumpUntilStarted(LoginActivity.class.getName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        opened.add(login);
        return login;
    }

    /**
     * The tab must be switched before typing, since pwdAgainLayout is visible only on the password
     * tab. The agreement is ticked last, just before the tap.
     */
    private static void passwordLogin(LoginActivity login, String account, String password) {
        AppHarness.click(login, "密码登录");
        login.binding.pwdEdit.setText(account);
        login.binding.pwdAgainEdit.setText(password);
        tickAgreement(login);
        AppHarness.click(login, "登录");
    }

    /** A tap on the agreement box. */
    private static void tickAgreement(LoginActivity login) {
        // The box is ticked by tapping headerLayout. The assertion stops the test at once if that
        // tap left the box unticked.
        login.binding.headerLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.binding.agreeCheckBox.isChecked());
    }

    /** Runs the app until it starts the activity of this class; the started ones before it are passed over. */
    private static Intent pumpUntilStarted(String className) {
        // A one-element array lets the lambda hand the intent back, since it cannot assign a local
        // variable.
        Intent[] found = new Intent[1];
        AppHarness.pumpUntil(className, () -> {
            Intent next;
            // Draining the queue consumes every intent before the match. A later wait cannot see
            // them, so calls must follow the order the app starts screens in.
            while ((next = shadowOf(AppHarness.application()).getNextStartedActivity()) != null) {
                // Intents without a component, such as implicit ones, are passed over.
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Intent pumpUntilStartedIn(String packageName) {
        Intent[] found = new Intent[1];
        AppHarness.pumpUntil(packageName, () -> {
            Intent next;
            while ((next = shadowOf(AppHarness.application()).getNextStartedActivity()) != null) {
                // This matches on the target package rather than the class, because the request
                // goes to another app.
                if (next.getComponent() != null && packageName.equals(next.getComponent().getPackageName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Dialog companyDialog() {
        for (Dialog dialog : AppHarness.showingDialogs()) {
            if (dialog instanceof CompanySelectDialog) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog pickerDialog() {
        for (Dialog dialog : AppHarness.showingDialogs()) {
            // Dialogs are told apart by content rather than type: the first showing dialog that
            // holds a WheelView counts as the picker.
            if (find(dialog.getWindow().getDecorView(), WheelView.class) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** A tap on the list row that shows this text (the row takes the tap, not its text). */
    private static void tapRow(View root, String text) {
        // The row may be filled in after an answer arrives, so the test runs the app until the
        // text exists.
        AppHarness.pumpUntil("a row reading " + text, () -> findText(root, text) != null);
        View view = findText(root, text);
        // The method climbs from the matched TextView through its parents to the first view with a
        // click listener, which is usually the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The main looper is idled so that work posted by the row's click runs before the method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The search is depth-first in child order and returns the first exact match. String.valueOf
     * turns a null text into "null" rather than failing.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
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

    /**
     * The root itself is checked first, then its children depth-first, so the outermost, earliest
     * match wins.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** WeChat on the phone, as the WeChat SDK checks it: the package, its signature and SDK level. */
    private static void installWeChat() throws Exception {
        // The SDK compares the installed package's signature with its own private field. Reading
        // that field by reflection makes the faked package match without spelling the value out.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT;
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        weChat.applicationInfo.metaData = new Bundle();
        // The SDK also reads the open SDK version from the package's meta-data. Using its own
        // SDK_INT makes that check pass.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION",
                com.tencent.mm.opensdk.constants.Build.SDK_INT);
        shadowOf(AppHarness.application().getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat answers the login request it got with this code: it starts the app's
     * <package>.wxapi.WXEntryActivity with the response and the extras the SDK checks.
     */
    private static Activity weChatAnswers(String code, Intent request) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The state is copied from the request intent so the app can match this answer to the
        // request it sent.
        resp.state = request.getStringExtra("_wxapi_sendauth_req_state");
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + WeChatPay.appId;
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The checksum comes from the SDK's own method over the same content, version and package
        // put in the extras below. A change to any one of them must be made in both places.
        byte[] checksum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.b")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, sdkVersion, WECHAT);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_appPackage", WECHAT);
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putByteArray("_mmessage_checksum", checksum);

        Application app = AppHarness.application();
        // The entry name is derived from the app's package name plus ".wxapi.WXEntryActivity", the
        // component the SDK expects to receive answers.
        ComponentName entry = new ComponentName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        Intent answer = new Intent().setComponent(entry).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The manifest names which class answers under that name.
        ActivityInfo info = app.getPackageManager().getActivityInfo(entry, 0);
        // For an activity-alias, targetActivity names the real class. Otherwise the entry is its
        // own class.
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        Class<? extends Activity> type = Class.forName(target).asSubclass(Activity.class);
        // Nothing routes this intent, so the test builds the activity itself, and onCreate handles
        // the answer.
        return Robolectric.buildActivity(type, answer).setup().get();
    }

    /** The server's seed with one value of one user changed (the stand-in reloads it). */
    private static void useSeedWith(String account, String key, boolean value) throws Exception {
        // The seed is read relative to the working directory, so the tests must run from the
        // project root.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        JsonArray users = data.getAsJsonArray("users");
        for (JsonElement user : users) {
            if (account.equals(user.getAsJsonObject().get("account").getAsString())) {
                // Every user whose account matches is changed, and the value is stored as a JSON
                // boolean under the given key.
                user.getAsJsonObject().addProperty(key, value);
            }
        }
        Path dir = Files.createTempDirectory("standin-data");
        Files.writeString(dir.resolve("data.json"), data.toString());
        // The property points at the edited copy only while reset reloads it. The finally restores
        // the old value even if the reset throws.
        String seed = System.getProperty("standin.data");
        System.setProperty("standin.data", dir.toString());
        try {
            ServerStandIn.reset();
        } finally {
            System.setProperty("standin.data", seed);
        }
    }
}
