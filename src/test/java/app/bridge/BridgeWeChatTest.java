/*
 * Drives the page bridge's WeChat calls from start to finish under Robolectric. Each test opens a
 * page through Shell and calls a BridgePage.frm method the way the page's script would. It then
 * takes the Intent the app started toward the WeChat package and rebuilds the SDK request from its
 * extras to check what was sent. Where the reply matters, weChatAnswers packs a response with the
 * extras the SDK checks and starts the app's own wxapi activity. The test then asserts the toast
 * or the JSON handed to the page's callback. The @Before step must run first, so that the SDK
 * finds WeChat installed with a pay entry.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import app.home.ui.ServiceFragmentTest;
import app.wechat.WeChatPay;
import meta.uemapp.gfy.AppHarness;

/**
 * A page shares to WeChat, opens a mini program, logs in and pays with WeChat (WeChatPay). WeChat
 * is an app on the phone: the test installs it as the WeChat SDK checks it, reads what the app
 * sent it, and answers as WeChat does, by starting the app's wxapi activities.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeWeChatTest {

    /**
     * Package name that every helper compares an Intent's component against, to tell WeChat's
     * activities apart from the app's own.
     */
    private static final String WECHAT = "com.tencent.mm";

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void weChatOnThePhone() throws Exception {
        // The SDK checks the installed package before it sends anything, so without this step no
        // request would reach the helpers below.
        ServiceFragmentTest.installWeChat();
        // calls is static and outlives a test, so it is cleared here; otherwise
        // pageOpensAMiniProgram's size of 1 would also count earlier tests.
        ServiceFragmentTest.WeChatApp.calls.clear();
        // the screen of WeChat that takes payments
        shadowOf(AppHarness.application().getPackageManager()).getInternalMutablePackageInfo(WECHAT).applicationInfo.metaData
                .putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
    }

    /**
     * The WebView of the WebActivity's first layer; BridgePage.frm binds to it.
     */
    private static WebView openPage(String url) {
        return Shell.open(url).layview.getWebView();
    }

    @Test
    public void sharedTextGoesToWeChatAndItsAnswerShows() throws Exception {
        WebView page = openPage("https://portal.example/Notice/NoticeItem.aspx?noticeId=7");

        // shareType 0 maps to WXSceneSession here; the link test below sends 1 and gets
        // WXSceneTimeline.
        BridgePage.frm(page).wxShareText2("{\"shareType\":0,\"content\":\"工会通知：周五体检\",\"description\":\"通知\"}");

        Intent sent = weChatStarted();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The SDK hands its request over in the started Intent's extras, so fromBundle rebuilds
        // exactly what the app sent.
        req.fromBundle(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("工会通知：周五体检", ((WXTextObject) req.message.mediaObject).text);
        assertEquals("通知", req.message.description);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The reply echoes the request's transaction, as WeChat's own reply does.
        resp.transaction = req.transaction;
        Activity entry = weChatAnswers(resp, "WXEntryActivity");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The entry activity finishes itself once it has shown the result.
        assertTrue(entry.isFinishing());
    }

    /** Links and pictures carry the server's picture (a link its thumbnail). */
    @Test
    public void sharedLinkAndPictureCarryTheServersImage() throws Exception {
        WebView page = openPage("https://portal.example/Notice/NoticeItem.aspx?noticeId=7");
        String picture = "https://cdn.example/Images/notice7.png";

        // The urlThumb picture has to be fetched for the link to carry thumbData, so a non-null
        // thumbData shows that the fetch happened.
        BridgePage.frm(page).wxShareUrl2("{\"shareType\":1,\"url\":\"https://portal.example/Notice/NoticeItem.aspx?noticeId=7\","
                + "\"title\":\"周五体检\",\"description\":\"工会通知\",\"urlThumb\":\"" + picture + "\"}");
        SendMessageToWX.Req link = new SendMessageToWX.Req();
        link.fromBundle(weChatStarted().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, link.scene);
        assertEquals("https://portal.example/Notice/NoticeItem.aspx?noticeId=7", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        assertEquals("周五体检", link.message.title);
        assertNotNull(link.message.thumbData);

        // For a picture, the bytes WeChat receives must equal what the server serves at that URL;
        // serverBytes fetches them separately for comparison.
        BridgePage.frm(page).wxShareImage2("{\"shareType\":0,\"url\":\"" + picture + "\",\"title\":\"海报\"}");
        SendMessageToWX.Req image = new SendMessageToWX.Req();
        image.fromBundle(weChatStarted().getExtras());
        assertArrayEquals(serverBytes(picture), ((WXImageObject) image.message.mediaObject).imageData);
    }

    @Test
    public void pageOpensAMiniProgram() {
        WebView page = openPage("https://portal.example/Activity/Index.aspx");

        // Opening a mini program starts no activity that weChatStarted could catch; the call is
        // recorded in WeChatApp.calls instead.
        BridgePage.frm(page).wxOpenMini3("{\"userName\":\"gh_walk01\",\"path\":\"pages/index/index?from=app\",\"type\":0}");

        assertEquals(1, ServiceFragmentTest.WeChatApp.calls.size());
        // Only the first four recorded values are compared: app id, user name, path, and the type
        // sent as 0, recorded as the string "0".
        assertEquals(Arrays.asList(WeChatPay.appId, "gh_walk01", "pages/index/index?from=app", "0"),
                ServiceFragmentTest.WeChatApp.calls.get(0).subList(0, 4));
    }

    @Test
    public void weChatLoginCodeReachesThePage() throws Exception {
        WebView page = openPage("https://portal.example/MyCenter2/BindWeChat");

        // wxLogin takes no arguments; the request's scope is fixed by the app.
        BridgePage.frm(page).wxLogin();

        SendAuth.Req req = new SendAuth.Req();
        req.fromBundle(weChatStarted().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-page-1";
        // The state is echoed back from the request, as in a real reply.
        resp.state = req.state;
        weChatAnswers(resp, "WXEntryActivity");

        // callbackArgument reads the single argument the shell passed to the page's wxLogin
        // callback: the result and WeChat's code.
        assertEquals("{\"result\":\"WX_LOGIN_SUCCESS\",\"code\":\"wx-code-page-1\"}", BridgePage.callbackArgument(page, "wxLogin"));
    }

    /** The server makes the WeChat order, WeChat takes the payment, and the page hears it was paid. */
    @Test
    public void weChatPaymentReachesThePage() throws Exception {
        WebView page = openPage("https://app.shop.example/Shop/Pay.aspx?id=P-2001");

        // The server makes the order from payId and amount; the PayReq below carries what it
        // returned.
        BridgePage.frm(page).wxPay2("{\"payId\":\"P-2001\",\"amount\":36.5,\"remark\":\"体检套餐\"}");

        PayReq req = new PayReq();
        req.fromBundle(weChatStarted().getExtras());
        assertEquals(WeChatPay.appId, req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
        // The payId travels in extData, so it comes back in the reply and the callback can name
        // the order.
        assertEquals("P-2001", req.extData);
        assertFalse(req.prepayId.isEmpty());
        // Only the signature's length is checked; its value depends on the order the server made.
        assertEquals(32, req.sign.length());

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        weChatAnswers(resp, "WXPayEntryActivity");

        // totalFee is the page's amount, 36.5, passed through unchanged.
        assertEquals("{\"result\":\"WX_PAY_SUCCESS\",\"payId\":\"P-2001\",\"prePayId\":\"" + req.prepayId + "\",\"totalFee\":36.5}",
                BridgePage.callbackArgument(page, "wxPay2"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** The user backs out of WeChat's payment: the page hears it was cancelled. */
    @Test
    public void cancelledWeChatPaymentIsReported() throws Exception {
        WebView page = openPage("https://app.shop.example/Shop/Pay.aspx?id=P-2002");

        // The positional form takes the amount as an int; the callback below reports 12 as 12.0.
        BridgePage.frm(page).wxPay("P-2002", 12, "月卡");

        PayReq req = new PayReq();
        req.fromBundle(weChatStarted().getExtras());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = req.prepayId;
        // ERR_USER_CANCEL produces the cancel result; its prePayId comes back empty even though
        // the reply carries one.
        weChatAnswers(resp, "WXPayEntryActivity");

        assertEquals("{\"result\":\"WX_PAY_CANCEL\",\"payId\":\"P-2002\",\"prePayId\":\"\",\"totalFee\":12.0}",
                BridgePage.callbackArgument(page, "wxPay"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    /** A payment the server will not order never reaches WeChat. */
    @Test
    public void paymentWithoutAnAmountIsNotOrdered() {
        WebView page = openPage("https://app.shop.example/Shop/Pay.aspx?id=P-2003");

        // An amount of 0 is refused before any WeChat request is made.
        BridgePage.frm(page).wxPay2("{\"payId\":\"P-2003\",\"amount\":0}");

        // The refusal toast is the signal that the app has finished handling the call.
        AppHarness.pumpUntil("the refusal", () -> "支付金额错误".equals(ShadowToast.getTextOfLatestToast()));
        Intent next;
        // Drains every activity the app started; any one in WeChat's package fails the test, and
        // its Intent text becomes the message.
        while ((next = shadowOf(AppHarness.application()).getNextStartedActivity()) != null) {
            assertFalse(next.toString(), next.getComponent() != null && WECHAT.equals(next.getComponent().getPackageName()));
        }
    }

    // ---------------------------------------------------------------- WeChat's side

    /** The next activity of WeChat that the app started (the SDK hands its request over so). */
    private static Intent weChatStarted() {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        AppHarness.pumpUntil("WeChat", () -> {
            Intent next;
            // Stops at the first WeChat Intent and leaves later starts queued for the next call.
            // Non-WeChat starts taken along the way are dropped.
            while (found[0] == null && (next = shadowOf(AppHarness.application()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && WECHAT.equals(next.getComponent().getPackageName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Null only if pumpUntil returns without the condition having held.
        return found[0];
    }

    /**
     * WeChat answers: it starts <package>.wxapi.<entry> with the response and the extras the
     * WeChat SDK checks; the manifest says which class answers under that name.
     */
    private static Activity weChatAnswers(BaseResp resp, String entry) throws Exception {
        Bundle extras = new Bundle();
        // The response fields go in first; the message extras the SDK checks are added after them.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + WeChatPay.appId;
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // Reached by reflection with the same content, sdkVersion and package that are put in the
        // extras below; the three must stay equal or the two will disagree.
        byte[] checksum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.b")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, sdkVersion, WECHAT);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_appPackage", WECHAT);
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putByteArray("_mmessage_checksum", checksum);

        Application app = AppHarness.application();
        // For example, entry "WXPayEntryActivity" gives "<app package>.wxapi.WXPayEntryActivity".
        // That is the name WeChat starts, not necessarily the class that runs.
        ComponentName name = new ComponentName(app.getPackageName(), app.getPackageName() + ".wxapi." + entry);
        Intent answer = new Intent().setComponent(name).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityInfo info = app.getPackageManager().getActivityInfo(name, 0);
        // For an activity-alias, targetActivity names the class the manifest puts behind it; a
        // plain activity has none, so its own name is used.
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        // The activity is built directly and not started through the system; setup takes it
        // through create, start and resume with the answer as its Intent.
        Activity activity = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), answer).setup().get();
        // The condition is always true; this only lets the answer's posted work run before the
        // caller asserts.
        AppHarness.pumpUntil("the answer handled", () -> true);
        return activity;
    }

    private static byte[] serverBytes(String url) throws Exception {
        // Fetches the same URL the app used, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
