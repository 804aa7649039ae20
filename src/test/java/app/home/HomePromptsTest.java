/*
 * Checks the prompts the home tab shows when it opens, against the test server. A weak password
 * brings up ChangePasswordDialog, which either sets a generated password or turns password login
 * off, and the results are checked through real logins. The storage and location prompt keeps its
 * state in AppHelper.session: main_storage_location marks the day's denial and
 * main_storage_location_count counts denials. Up to three denials the prompt can come back; after
 * the third it never does. promptsShownByAHomeTab reopens the home tab and counts prompts, and
 * passwordLogin tries a login without opening any screen.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.common.AppHelper;
import app.dialog.ChangePasswordDialog;
import app.dialog.PermissionDialog;
import app.home.ui.HomeFragment;
import app.home.ui.UnionNoticeFragmentTest;
import app.support.RouteRegistry;
import app.util.DeviceUtils;
import app.viewmodel.HomeViewModel2;
import app.viewmodel.LoginViewModel;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.LoginModel;
import meta.uemapp.training.R;

/**
 * What the home tab asks when it opens, against the server stand-in: a weak password is changed
 * or its prompt turned off, and the storage and location permissions are asked for, less often
 * after each denial.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePromptsTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // RouteRegistry.routes is static; each test starts with an empty list.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps state across tests, so it is torn down after each one.
        Glide.tearDown();
    }

    @Test
    public void aWeakPasswordIsChangedAndTheNewOneWorksNextLogin() {
        // 123456 is a weak password, so the dialog appears.
        HomeTabTest.openHomeTab("lisi", "123456");
        ChangePasswordDialog dialog = MainActivityTest.awaitDialog(ChangePasswordDialog.class);
        CheckBox generate = dialog.findViewById(R.id.generate_chk);
        CheckBox keep = dialog.findViewById(R.id.disable_chk);
        // the user can log in by SMS, so keeping the password (its login turned off) is offered first
        assertTrue(keep.isChecked());

        // Generating a password turns off the keep option; the two options exclude each other.
        generate.performClick();
        assertFalse(keep.isChecked());
        String password = ((TextView) dialog.findViewById(R.id.new_pwd)).getText().toString();
        // The generated password is six characters long and fills the new-password field.
        assertEquals(6, password.length());
        dialog.findViewById(R.id.confirm_btn).performClick();

        AppHarness.pumpUntil("the change", () -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The old password is rejected after the change.
        assertEquals("账号或密码错误", passwordLogin("lisi", "123456").getMessage());
        MainActivityTest.logIn("lisi", password);
        // the generated password is not weak: the home tab does not ask again
        assertEquals("0", MainActivityTest.await("the weak-password check",
                new HomeViewModel2().modifyPassword()).getResultData().getIsTipModifyPwd());
    }

    @Test
    public void keepingTheWeakPasswordTurnsItsLoginOff() {
        HomeTabTest.openHomeTab("lisi", "123456");
        ChangePasswordDialog dialog = MainActivityTest.awaitDialog(ChangePasswordDialog.class);

        // Confirming with keep still checked, its default, turns password login off instead of
        // changing the password.
        dialog.findViewById(R.id.confirm_btn).performClick();

        AppHarness.pumpUntil("the prompt turned off", () -> "禁用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        BaseEntity<LoginModel> again = passwordLogin("lisi", "123456");
        assertFalse(again.getSuccess());
        // From then on, the login answer names SMS as the only way in.
        assertEquals("账号密码登录已禁用，请使用短信验证码登录", again.getMessage());
    }

    @Test
    public void thePromptLinksToThePortalsPasswordPage() {
        HomeTabTest.openHomeTab("lisi", "123456");
        ChangePasswordDialog dialog = MainActivityTest.awaitDialog(ChangePasswordDialog.class);
        // The button closes the dialog and opens the portal's password page in a WebActivity,
        // passing its "url" extra.
        dialog.findViewById(R.id.change_pwd_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://portal.example/MyCenter2/ChangePassWord",
                MainActivityTest.startedActivity(WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void aStrongPasswordIsNotPrompted() {
        HomeTabTest.openHomeTab("zhangsan", "Passw0rd1");
        // Gives any prompt a second to appear before checking that none is a password dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog shown : AppHarness.showingDialogs()) {
            assertFalse(shown instanceof ChangePasswordDialog);
        }
    }

    @Test
    public void aDeniedStoragePromptStaysAwayForTheDay() {
        HomeFragment home = HomeTabTest.openHomeTab("zhangsan", "Passw0rd1");
        PermissionDialog prompt = MainActivityTest.awaitDialog(PermissionDialog.class);
        // The prompt's tip is on screen while it shows.
        assertTrue(AppHarness.visibleTexts(home.getActivity()).contains(home.getString(R.string.storage_location_tip)));

        // Denying writes the count "1" and the day marker "0" to the session.
        prompt.findViewById(R.id.not_agree).performClick();

        AppHarness.pumpUntil("the denial counted", () -> "1".equals(AppHelper.session.get("main_storage_location_count")));
        assertFalse(prompt.isShowing());
        assertEquals("0", AppHelper.session.get("main_storage_location"));
        // the home tab opened again the same day does not ask
        assertEquals(0, promptsShownByAHomeTab());
    }

    @Test
    public void afterThreeDenialsThePromptNeverReturns() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        // two denials before, the last one's day over
        AppHelper.session.put("main_storage_location_count", "2");
        // With two denials and no day marker, the prompt is shown once.
        assertEquals(1, promptsShownByAHomeTab());
        PermissionDialog prompt = MainActivityTest.awaitDialog(PermissionDialog.class);

        prompt.findViewById(R.id.not_agree).performClick();

        // The third denial raises the count to "3".
        AppHarness.pumpUntil("the third denial", () -> "3".equals(AppHelper.session.get("main_storage_location_count")));
        // a day later, its marker gone, the prompt still stays away
        AppHelper.session.remove("main_storage_location");
        // The count alone now keeps the prompt away, even with no marker.
        assertEquals(0, promptsShownByAHomeTab());
    }

    /** Opens the home tab from the launcher again; how many storage prompts it shows. */
    static int promptsShownByAHomeTab() {
        // Closes prompts already showing, so only those the new home tab shows are counted.
        for (Dialog shown : AppHarness.showingDialogs()) {
            shown.dismiss();
        }
        MainActivity main = MainActivityTest.openHome();
        HomeFragment home = (HomeFragment) main.currentFragment;
        // The mall sort section is the last to load, so the prompts have had their chance by then.
        UnionNoticeFragmentTest.pumpFramesUntil("the home sections", () -> home.mallSortFragment != null);
        int prompts = 0;
        for (Dialog shown : AppHarness.showingDialogs()) {
            if (shown instanceof PermissionDialog) {
                prompts++;
            }
        }
        return prompts;
    }

    static BaseEntity<LoginModel> passwordLogin(String account, String password) {
        // Logs in with a password directly through LoginViewModel, type "1", with this device's
        // id, and waits for the answer.
        return MainActivityTest.await("the login check", new LoginViewModel().loginWithParams(account, password, "1",
                DeviceUtils.getDeviceId(AppHarness.application())));
    }
}
