/*
 * Exercises the bridge actions a settings page uses to learn about the app and the phone and to
 * change app settings. Each test opens the same page in the web shell, calls methods on the page's
 * WebViewBridge as page script would, and reads the argument the app passed to the page's callback
 * of that name. Most actions answer through that callback. A few, such as getAppCompanyCode,
 * encodeData and decodeData, return their answer directly instead. setAppConfig changes the static
 * legal-domain switch, so the switch is saved when the test instance is built and restored after
 * each test.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.AppHelper;
import app.common.WebConfig;
import meta.uemapp.gfy.AppHarness;
import standin.ServerStandIn;

/**
 * What a page asks the app about itself and the phone, and the settings it may change: app and
 * device info, setAppConfig, permissions, the caches, the crypto pair, the step actions of this
 * version, the HH doctor actions and error upload. Each page is open in the web shell
 * (WebActivity) and calls window.frm as its script would.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeAppInfoTest {

    @Rule
    public AppHarness app = new AppHarness();

    /**
     * Read when JUnit creates the test instance, before the test body runs, so it holds the value
     * the switch had before this test changed it.
     */
    private final boolean legalDomainCheck = WebConfig.enableCheckLegalDomain;

    @After
    public void restoreLegalDomainCheck() {
        WebConfig.enableCheckLegalDomain = legalDomainCheck;
    }

    /**
     * Every test opens the same settings page; BridgePage reads the callbacks from the WebView
     * returned here.
     */
    private static WebView openPage() {
        return Shell.open("https://portal.example/MyCenter2/Setting").layview.getWebView();
    }

    @Test
    public void pageGetsTheAppAndPhoneInfo() {
        WebView page = openPage();
        WebViewBridge frm = BridgePage.frm(page);

        frm.getAppVersion2();
        // Answers from the *2 actions arrive JSON-encoded, so a string reaches the callback
        // wrapped in quotes.
        assertEquals("\"1.0.0\"", BridgePage.callbackArgument(page, "getAppVersion2"));
        frm.getAppName();
        assertEquals("\"工福\"", BridgePage.callbackArgument(page, "getAppName"));
        frm.getOSVersion2();
        assertEquals("\"" + Build.VERSION.RELEASE + "\"", BridgePage.callbackArgument(page, "getOSVersion2"));
        // getAppCompanyCode returns its value directly rather than through a callback, so it is a
        // plain string without quotes.
        assertEquals("gfy", frm.getAppCompanyCode());
        // test hands its argument back to the page unchanged, without encoding it again as a JSON
        // string.
        frm.test("{\"ping\":1}");
        assertEquals("{\"ping\":1}", BridgePage.callbackArgument(page, "test"));
    }

    /** The phone's id goes to a page only once the user has accepted the privacy policy. */
    @Test
    public void uuidOnlyAfterPrivacyConsent() {
        WebView page = openPage();
        Settings.Secure.putString(AppHarness.application().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

        BridgePage.frm(page).getUUIDString2();
        // The id is already in Settings.Secure, yet before consent the callback gets an empty
        // argument, so consent is the only thing that differs between the two calls.
        assertEquals("", BridgePage.callbackArgument(page, "getUUIDString2"));

        AppHelper.putSetting("confirmPrivacyPolicy", "true");
        BridgePage.frm(page).getUUIDString2();
        // After consent the answer is not immediate, so the test pumps until a non-empty argument
        // arrives.
        AppHarness.pumpUntil("the id", () -> !BridgePage.callbackArgument(page, "getUUIDString2").isEmpty());
        assertEquals("\"a1b2c3d4e5f60718\"", BridgePage.callbackArgument(page, "getUUIDString2"));
    }

    @Test
    public void setAppConfigTurnsTheLegalDomainCheck() {
        WebView page = openPage();
        // Starting from false means the page's request is a real change, so the answer reports it.
        WebConfig.setCheckLegalDomain(false);

        BridgePage.frm(page).setAppConfig("{\"enableCheckLegalDomain\":1}");

        // The page's 1 is reported back as boolean true; the changed key comes before msg.
        assertEquals("{\"enableCheckLegalDomain\":true,\"msg\":\"设置完成\"}", BridgePage.callbackArgument(page, "setAppConfig"));
        assertTrue(WebConfig.isLegalDomainCheckEnabled());
    }

    /** A value the app already has is not reported back as a change. */
    @Test
    public void setAppConfigWithTheSameValueReportsNoChange() {
        WebView page = openPage();
        WebConfig.setCheckLegalDomain(true);

        BridgePage.frm(page).setAppConfig("{\"enableCheckLegalDomain\":1}");

        // Only msg comes back, because the switch already had the requested value.
        assertEquals("{\"msg\":\"设置完成\"}", BridgePage.callbackArgument(page, "setAppConfig"));
        assertTrue(WebConfig.isLegalDomainCheckEnabled());
    }

    @Test
    public void permissionRequestAnswersOnceGranted() {
        WebView page = openPage();
        org.robolectric.Shadows.shadowOf(AppHarness.application()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);

        // The page names the permissions in one comma-separated string; CAMERA and RECORD_AUDIO
        // were granted just before, so the callback gets 1.
        BridgePage.frm(page).permissionRequest("相机,麦克风");

        assertEquals("1", BridgePage.callbackArgument(page, "permissionRequest"));
    }

    @Test
    public void pageReadsAndEmptiesTheCaches() throws IOException {
        WebView page = openPage();
        WebViewBridge frm = BridgePage.frm(page);
        // 4096 zero bytes go in the page context's cache directory and 1000 in the web cache
        // directory, so the two sizes can be told apart.
        File cached = write(new File(page.getContext().getCacheDir(), "page-cache.bin"), 4096);
        File webFile = write(new File(AppHelper.getWebCacheDir(), "app.js"), 1000);

        frm.getCacheSize2();
        // The check is at least 4096 rather than equal, since the cache directory may already hold
        // other files.
        assertTrue(Long.parseLong(BridgePage.callbackArgument(page, "getCacheSize2")) >= 4096);
        frm.getCacheWebFilesSize();
        assertEquals("1000", BridgePage.callbackArgument(page, "getCacheWebFilesSize"));

        frm.removeCache2();
        // Both remove actions answer with an empty argument; only the missing files show that they
        // worked.
        assertEquals("", BridgePage.callbackArgument(page, "removeCache2"));
        assertFalse(cached.exists());
        frm.removeCacheWebFiles();
        assertEquals("", BridgePage.callbackArgument(page, "removeCacheWebFiles"));
        assertFalse(webFile.exists());
    }

    /**
     * The crypto pair (DES with the key the code names; the key stays as the code has it): what
     * encodeData2 gives the page, decodeData and decodeData2 turn back into the text.
     */
    @Test
    public void encodedDataDecodesBackToTheText() {
        WebView page = openPage();
        WebViewBridge frm = BridgePage.frm(page);

        frm.encodeData2("13800000001,张三");
        // The callback argument is a JSON string, so Gson removes its quotes to give the raw
        // cipher text.
        String cipher = new Gson().fromJson(BridgePage.callbackArgument(page, "encodeData2"), String.class);
        // encodeData returns the same cipher directly, so encoding the same text twice gives the
        // same output.
        assertEquals(cipher, frm.encodeData("13800000001,张三"));
        assertEquals("13800000001,张三", frm.decodeData(cipher));
        frm.decodeData2(cipher);
        assertEquals("\"13800000001,张三\"", BridgePage.callbackArgument(page, "decodeData2"));
    }

    /** Data that was not encrypted with the key gives no text, and decodeData2 still answers. */
    @Test
    public void undecodableDataGivesAnEmptyText() {
        WebView page = openPage();
        WebViewBridge frm = BridgePage.frm(page);

        // decodeData gives null for such input, while decodeData2 still answers the page, with an
        // empty JSON string.
        assertNull(frm.decodeData("bm90IGVuY3J5cHRlZA=="));
        frm.decodeData2("bm90IGVuY3J5cHRlZA==");
        assertEquals("\"\"", BridgePage.callbackArgument(page, "decodeData2"));
    }

    /** This version counts no steps: the step actions answer so. */
    @Test
    public void stepActionsSayStepsAreNotSupported() {
        WebView page = openPage();
        WebViewBridge frm = BridgePage.frm(page);

        frm.stepIsSupport2();
        assertEquals("{\"isSupport\":false}", BridgePage.callbackArgument(page, "stepIsSupport2"));
        frm.stepGetTodayCount2();
        assertEquals("{\"count\":0}", BridgePage.callbackArgument(page, "stepGetTodayCount2"));
        frm.stepGetStepRecord2();
        // The record list is itself a JSON string nested inside the object, hence the quoted [].
        assertEquals("{\"data\":\"[]\"}", BridgePage.callbackArgument(page, "stepGetStepRecord2"));
        frm.stepDeleteNotTodayRecord2();
        assertEquals("", BridgePage.callbackArgument(page, "stepDeleteNotTodayRecord2"));
    }

    /** The HH doctor actions have no service behind them in this build (EmptyWebHelper). */
    @Test
    public void hhDoctorActionsDoNothing() {
        WebView page = openPage();
        // The last script run in the page before the HH calls, so the check afterwards can show
        // that they sent nothing to it.
        String before = BridgePage.lastScript(page);

        BridgePage.frm(page).hhDoctor_CallAdult("user-token");
        BridgePage.frm(page).hhDoctor_CallChild("user-token");
        // Pumps the main thread with a condition that is already true, giving any work the calls
        // posted a chance to run before the checks.
        AppHarness.pumpUntil("the main thread", () -> true);

        assertEquals(before, BridgePage.lastScript(page));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void uploadErrorReachesTheServer() {
        WebView page = openPage();

        BridgePage.frm(page).uploadError("{\"page\":\"/MyCenter2/Setting\",\"error\":\"TypeError: x is undefined\"}");

        // The upload does not finish inside the call, so the test pumps until the server's client
        // log holds the page's JSON exactly as it was given.
        AppHarness.pumpUntil("the error report", () -> ServerStandIn.clientLogs().contains(
                "{\"page\":\"/MyCenter2/Setting\",\"error\":\"TypeError: x is undefined\"}"));
    }

    /**
     * Creates the parent directories first, then writes size zero bytes, replacing any file
     * already there, and returns the same File so calls can be chained.
     */
    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
