/*
 * Drives NoticeActivity under Robolectric against the test server and checks its text, the HTML
 * body in its WebView, its file row and sharing to WeChat. Tests reach the screen either through
 * the union news tab, by tapping a row and building the activity from the intent that tap started,
 * or by logging in and building it directly with a noticeId extra. Each test then pumps frames
 * until the activity's notice field and file row reach the expected state. The started helper
 * drains the application's queue of started activities, so an intent it skips cannot be read again
 * later. The route list is emptied before each test and Glide is torn down after it.
 */
package meta.uemapp.gfy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.home.ui.UnionNoticeFragment;
import app.home.ui.UnionNoticeFragmentTest;
import app.support.RouteRegistry;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivityTest;

/**
 * A notice opened from the union news tab against the server stand-in: its text, its body in the
 * WebView, its files, and sharing it to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // RouteRegistry.routes is static and outlives a test, so each test starts from an empty
        // list rather than whatever an earlier test registered.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide instance, so it is torn down and the next test's fresh
        // application builds its own.
        Glide.tearDown();
    }

    @Test
    public void noticeShowsItsBodyAndFilesAndSharesToWeChat() throws ReflectiveOperationException {
        // Installed first so that, when the share at the end runs, the package manager already
        // holds a package the WeChat SDK accepts.
        installWeChat();
        UnionNoticeFragment fragment = UnionNoticeFragmentTest.openDynamics();
        UnionNoticeFragmentTest.tapRow(fragment.binding.unionNoticeRecycler, "关于开展职工春季健步走活动的通知");
        Intent intent = MainActivityTest.startedActivity(NoticeActivity.class);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        // Two children in tabRoot are the picture and the PDF of notice 101, so this waits for
        // both the notice and its file row.
        UnionNoticeFragmentTest.pumpFramesUntil("the notice and its files",
                () -> notice.notice != null && notice.binding.tabRoot.getChildCount() == 2);

        // title, date and type name
        List<String> texts = AppHarness.visibleTexts(notice);
        assertTrue(texts.toString(), texts.contains("关于开展职工春季健步走活动的通知"));
        assertTrue(texts.toString(), texts.contains("2024-04-01 09:00"));
        assertTrue(texts.toString(), texts.contains("工会要闻"));

        // the HTML body, its trailing rule dropped, against the notice host
        ShadowWebView.LoadDataWithBaseURL body = shadowOf(notice.binding.contentWeb).getLastLoadDataWithBaseURL();
        // The body is loaded with the notice host as its base, so relative links and images in the
        // HTML resolve against that host.
        assertEquals("https://app.union-portal.example/", body.baseUrl);
        assertTrue(body.data, body.data.contains("<p>各基层工会：为丰富职工生活，现开展春季健步走活动。</p>"));
        assertFalse(body.data, body.data.contains("<hr>"));

        // a link in the body opens in the app's web screen
        assertTrue(shadowOf(notice.binding.contentWeb).getWebViewClient()
                .shouldOverrideUrlLoading(notice.binding.contentWeb, "https://portal.example/Activity/Detail.aspx?id=6"));
        // The client returned true above, meaning the app took the link itself, and it did so by
        // starting WebActivity with the URL in the "url" extra.
        Intent page = MainActivityTest.startedActivity(WebActivity.class);
        assertEquals("https://portal.example/Activity/Detail.aspx?id=6", page.getStringExtra("url"));

        // the picture is a thumbnail, the document a link that any viewer may open
        assertTrue(notice.binding.tabRoot.getChildAt(0) instanceof ImageView);
        TextView document = (TextView) notice.binding.tabRoot.getChildAt(1);
        assertTrue(document.getText().toString(), document.getText().toString().endsWith("活动细则.pdf"));
        document.performClick();
        // Any activities started before the viewer intent are consumed and dropped by started,
        // which matches only the ACTION_VIEW one.
        Intent view = started(next -> Intent.ACTION_VIEW.equals(next.getAction()));
        // The file's path is joined to the notice host, as the body's base URL is.
        assertEquals("https://app.union-portal.example/UploadFiles/Notice/101/rules.pdf", view.getDataString());

        // the menu offers sharing; sharing hands WeChat the notice's page
        notice.binding.titleLabel.performClick();
        assertTrue(notice.popupWindow.isShowing());
        notice.popupWindow.getContentView().performClick();
        // Lets the posted work of the tap run, so the popup is dismissed and the WeChat intent is
        // started before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.popupWindow.isShowing());
        Intent wechat = started(next -> next.getComponent() != null
                && "com.tencent.mm".equals(next.getComponent().getPackageName()));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The SDK puts the request into the intent's extras, so fromBundle rebuilds it here to
        // check its scene, title and page URL.
        req.fromBundle(wechat.getExtras());
        assertEquals(1, req.scene);
        assertEquals("工会动态", req.message.title);
        assertEquals("https://app.union-portal.example/Notice/NoticeItem.aspx?noticeId=101",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void noticeWithoutFilesHidesTheFileRow() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        // Built directly rather than from the news tab, so a login comes first and the activity
        // gets only the noticeId extra.
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, open("102")).setup().get();
        // Notice 102 has no files, so the wait ends once the file row is hidden; its child count
        // must then be zero.
        UnionNoticeFragmentTest.pumpFramesUntil("the notice", () -> notice.notice != null
                && notice.binding.tabRoot.getVisibility() == View.GONE);

        assertEquals("工会会员服务卡办理指南", notice.notice.getTitle());
        assertEquals(0, notice.binding.tabRoot.getChildCount());
    }

    @Test
    public void unknownNoticeShowsTheServersMessage() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, open("999")).setup().get();

        // The test server has no notice 999, and its message reaches the user as a toast while the
        // WebView is never loaded.
        AppHarness.pumpUntil("the message", () -> "公告不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(notice.binding.contentWeb).getLastLoadDataWithBaseURL());
    }

    @Test
    public void noIdClosesTheScreen() {
        // An intent without a noticeId makes the activity show a toast and finish during setup.
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class,
                new Intent(AppHarness.application(), NoticeActivity.class)).setup().get();

        assertTrue(notice.isFinishing());
        assertEquals("noticeId 为空", ShadowToast.getTextOfLatestToast());
    }

    /** The first activity started (now or within the wait) that matches; those before it are dropped. */
    private static Intent started(Predicate<Intent> match) {
        // A one-element array lets the lambda store the match, since a captured local variable
        // cannot be reassigned.
        Intent[] found = new Intent[1];
        AppHarness.pumpUntil("a started activity", () -> {
            Intent intent;
            // Pulls intents until one matches or the queue is empty, so the non-matching ones are
            // lost; the wait repeats this until a match appears.
            while (found[0] == null && (intent = shadowOf(AppHarness.application()).getNextStartedActivity()) != null) {
                if (match.test(intent)) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent open(String noticeId) {
        return new Intent(AppHarness.application(), NoticeActivity.class).putExtra("noticeId", noticeId);
    }

    /**
     * Installs a package that the WeChat SDK takes for WeChat (its package name, signature and SDK
     * level), as on a phone with WeChat.
     */
    private static void installWeChat() throws ReflectiveOperationException {
        // Reads the SDK's own expected signature through reflection so the fake package passes the
        // SDK's signature check.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // Sets the SDK level meta-data to the SDK's own Build.SDK_INT so the installed package
        // counts as new enough to receive the share.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(AppHarness.application().getPackageManager()).installPackage(info);
    }
}
