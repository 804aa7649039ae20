/*
 * Launches the app's first screen through AppHarness and walks the start: the privacy consent
 * dialog, push setup, the update check and then LoginActivity. Consent is kept in AppHelper's
 * "confirmPrivacyPolicy" setting, so a later launch in the same test skips the dialog. The update
 * test copies the test server's seed data into a temporary directory, names a newer version there,
 * and resets ServerStandIn from that copy.
 */
package meta.uemapp.gfy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.common.AppHelper;
import app.dialog.UpdateDialog;
import app.push.PushHelper;
import app.push.PushHelperTest;
import meta.uemapp.gfy.AppHarness;
import standin.ServerStandIn;

/** The start: consent, the update check against the server stand-in, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void firstStartAsksConsentThenOpensLogin() {
        Activity splash = AppHarness.launch();
        assertTrue(String.join("\n", AppHarness.visibleTexts(splash)).contains("感谢您使用我们的App"));

        AppHarness.click(splash, "同意");
        // The login screen starts asynchronously after the tap, so the test pumps until an intent
        // is queued.
        AppHarness.pumpUntil("the next screen", () -> AppHarness.peekStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), AppHarness.peekStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the consent sets up push in this process, so the first login can report the device
        AppHarness.pumpUntil("the push registration", () -> !PushHelperTest.pushInitRunning()
                && !PushHelper.getRegistrationId2(splash).isEmpty());
    }

    @Test
    public void secondStartSkipsConsent() {
        Activity first = AppHarness.launch();
        AppHarness.click(first, "同意");
        AppHarness.pumpUntil("the next screen", () -> AppHarness.peekStartedActivity() != null);
        // Clears the first launch's queued intent so the check below sees only what the second
        // launch started.
        shadowOf(AppHarness.application()).clearNextStartedActivities();

        AppHarness.launch();

        // No dialog on the second launch shows that the stored consent was read.
        assertTrue(AppHarness.showingDialogs().isEmpty());
        AppHarness.pumpUntil("the next screen", () -> AppHarness.peekStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), AppHarness.peekStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineEndsTheApp() {
        Activity splash = AppHarness.launch();

        AppHarness.click(splash, "不同意");

        // Declining kills the app's own process, and the consent setting is not stored as "true",
        // so the next start asks again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse("true".equals(AppHelper.getSetting("confirmPrivacyPolicy")));
        assertNull(AppHarness.peekStartedActivity());
    }

    @Test
    public void outdatedVersionIsDownloadedAndInstalled() throws Exception {
        // The server's update config names 1.1.0, newer than the running 1.0.0 (manifest versionName).
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        JsonObject update = data.getAsJsonObject("update");
        update.addProperty("version", "1.1.0");
        update.addProperty("updateContent", "修复已知问题");
        Path dir = Files.createTempDirectory("standin-data");
        Files.writeString(dir.resolve("data.json"), data.toString());
        String seed = System.getProperty("standin.data");
        // The property points at the copy only while reset reads the data, and the finally block
        // restores it so later tests get the default data.
        System.setProperty("standin.data", dir.toString());
        try {
            ServerStandIn.reset();
        } finally {
            System.setProperty("standin.data", seed);
        }
        // a returning user: the consent was given before
        AppHelper.putSetting("confirmPrivacyPolicy", "true");

        Activity splash = AppHarness.launch();
        AppHarness.pumpUntil("the update dialog", () -> updateDialog() != null);

        String texts = String.join("\n", AppHarness.visibleTexts(splash));
        assertTrue(texts, texts.contains("v1.1.0"));
        assertTrue(texts, texts.contains("修复已知问题"));
        // While the update dialog is showing, no next screen has been started.
        assertNull(AppHarness.peekStartedActivity());

        // 立即更新 downloads the server's package and goes on to the install step, which first asks
        // for the unknown-sources permission
        AppHarness.click(splash, "立即更新");
        // After the download the install step asks for the unknown-sources permission, and the
        // test waits for that prompt's text.
        AppHarness.pumpUntil("the install step", () -> AppHarness.visibleTexts(splash).contains("安装应用需要打开未知来源权限，请去设置中开启权限"));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : AppHarness.showingDialogs()) {
            if (dialog instanceof UpdateDialog) {
                return dialog;
            }
        }
        return null;
    }
}
