/*
 * Drives the service tab through login, the home activity and the tab's loaded lists, then checks
 * what taps and prompts lead to: pages opened, server records changed, WeChat launches and dialogs
 * shown. The public static helpers are shared with ServiceFragmentRulesTest. A test reseeds data
 * if needed, opens the tab or hall through loaded, taps with tap, and reads outcomes with
 * openedPage, receivedTime or the WeChatApp call log. Server effects are checked by querying again
 * through a new MessageViewModel. scanPicture supplies a generated QR picture to the capture
 * screen, and installWeChat supplies the WeChat package and provider.
 */
package app.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.dialog.AgreementDialog;
import app.dialog.CouponDialog;
import app.dialog.MsgDialog;
import app.dialog.MsgMedalDialog;
import app.dialog.PermissionDialog;
import app.dialog.PopupDialog;
import app.support.RouteRegistry;
import app.user.UserSession;
import app.viewmodel.MessageViewModel;
import app.wechat.WeChatPay;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.MsgMedalModel;
import meta.uemapp.gfy.model.MsgModel;
import meta.uemapp.training.R;

/**
 * The service tab against the server stand-in, from the launcher after login: its header, banners,
 * module groups and welfare grid, the message, medal and agreement prompts, a module's page or
 * mini program, a scanned code, and the home shell's popups that follow the tab's data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceFragmentTest {

    /**
     * The package name that installWeChat registers, which is the one the WeChat SDK looks for.
     */
    public static final String WECHAT = "com.tencent.mm";

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        RouteRegistry.routes = new ArrayList<>();
        // WeChatApp.calls is static and outlives each test, so it is cleared here along with the
        // routes.
        WeChatApp.calls.clear();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Job: banners, module groups and the welfare grid of the 服务 tab. */
    @Test
    public void serviceTabShowsBannerModuleGroupsAndWelfareGrid() {
        ServiceFragment fragment = openServiceTab();

        // not the home page: the plain header and the service hall banner
        assertEquals(View.VISIBLE, fragment.binding.whiteHeaderText.getVisibility());
        // When the tab is not the home page, the red header stays hidden and a single banner is
        // loaded.
        assertEquals(View.GONE, fragment.binding.redHeader.getVisibility());
        assertEquals(1, fragment.bannerList.size());
        assertEquals("https://app.shop.example/Images/banner/service.jpg", fragment.bannerList.get(0).getImagePath());

        // the groups by section, the welfare module kept out of them; the welfare grid with the
        // auditor's own entry first
        List<String> texts = AppHarness.visibleTexts(fragment.getActivity());
        for (String shown : Arrays.asList("会员服务", "工会入会", "困难帮扶", "会员活动", "健步走", "职工商城", "法律援助",
                "福利专区", "我的福利", "结婚慰问", "生育慰问", "暖心自选")) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        assertFalse(texts.contains("福利申领"));
        assertEquals(2, fragment.moduleSections.size());
        assertEquals(View.VISIBLE, fragment.binding.welfareLayout.getVisibility());

        // a banner opens its page, a welfare cell its form
        tap(bannerImage(fragment));
        assertEquals("https://app.shop.example/Service/Index.aspx", openedPage());
        // cell finds the grid item by its exact text, and its form address carries welfare type id
        // 11.
        tap(cell(fragment.binding.welfareRecycler, "结婚慰问"));
        assertEquals("https://app.portal.example/BenifitForm/Marray.aspx?WelfareTypeId=11", openedPage());
    }

    /** Job: the header (company, service title) and the unread dot that opens the notices. */
    @Test
    public void homePageHeaderShowsServiceTitleAndUnreadDot() throws IOException {
        serviceHallIsTheHomePage();
        ServiceFragment fragment = openServiceHome();
        // pumpFramesUntil moves the clock between checks, so the title, the unread dot and the
        // logo can all settle before the assertions.
        UnionNoticeFragmentTest.pumpFramesUntil("the header", () -> "职工服务".equals(fragment.binding.titleText.getText().toString())
                && fragment.binding.msgDotImage.getVisibility() == View.VISIBLE
                && fragment.binding.logoImage.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, fragment.binding.redHeader.getVisibility());
        assertEquals(View.GONE, fragment.binding.whiteHeaderText.getVisibility());
        // The home-page header colour is compared as an opaque ARGB value read from the title
        // root's ColorDrawable.
        assertEquals(0xFFD7000F, ((ColorDrawable) fragment.binding.titleRoot.getBackground()).getColor());
        // the home page banners
        assertEquals(2, fragment.bannerList.size());
        assertEquals("https://app.shop.example/Activity/Detail.aspx?id=6", fragment.bannerList.get(0).getUrl());

        tap(fragment.binding.msgIcon);
        assertEquals("https://app.service.example/MyCenter2/Notice", openedPage());
    }

    /** Job: unread messages one by one, each marked read at the server. */
    @Test
    public void unreadMessagesShowOneByOneAndAreMarkedRead() throws IOException {
        serviceHallIsTheHomePage();
        ServiceFragment fragment = openServiceHome();

        // The first unread message shown is id 1, and its close button dismisses it.
        MsgDialog birthday = MainActivityTest.awaitDialog(MsgDialog.class);
        assertEquals(1L, (long) birthday.mMsg.getMessageId());
        assertTrue(AppHarness.visibleTexts(fragment.getActivity()).contains("亲爱的会员，祝您生日快乐！"));
        tap(birthday.findViewById(R.id.birthday_close));
        assertFalse(birthday.isShowing());

        // once the server has it read, the next one
        AppHarness.pumpUntil("the next message", () -> fragment.msgDialog != birthday && fragment.msgDialog.isShowing());
        MsgDialog lottery = fragment.msgDialog;
        assertEquals(2L, (long) lottery.mMsg.getMessageId());
        // Tapping the second message's picture opens its link and also dismisses the dialog.
        tap(lottery.findViewById(R.id.picture));
        assertEquals("https://app.sample.example/Lottery/Index.aspx?id=77", openedPage());
        assertFalse(lottery.isShowing());

        // both read; the one that does not pop up is left, and no third dialog came
        AppHarness.pumpUntil("the last read mark", () -> fragment.msgIndex == 2);
        // A fresh view model queries the server, so the count shows what the app actually marked
        // read: only message 3 is left.
        List<MsgModel> unread = MainActivityTest.await("the unread messages", new MessageViewModel().loadMessages()).getResultData();
        assertEquals(1, unread.size());
        assertEquals(3L, (long) unread.get(0).getMessageId());
        // msgDialog still points at the dismissed second dialog, which shows no third one replaced
        // it.
        assertFalse(fragment.msgDialog.isShowing());
    }

    /** The home screen goes away (here, recreated) while a message is showing. */
    @Test
    public void screenClosedWithAMessageOpenLeavesItUnread() throws IOException {
        serviceHallIsTheHomePage();
        ServiceFragment fragment = openServiceHome();
        MsgDialog birthday = MainActivityTest.awaitDialog(MsgDialog.class);

        // Recreating the activity tears the dialog down without any tap on it.
        fragment.getActivity().recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(birthday.isShowing());
        // Message 1 is still first among the unread, so a dialog lost with the screen is not
        // marked read.
        List<MsgModel> unread = MainActivityTest.await("the unread messages", new MessageViewModel().loadMessages()).getResultData();
        assertEquals(1L, (long) unread.get(0).getMessageId());
    }

    /** Job: a medal message, received at the server, then the medal page. */
    @Test
    public void medalMessageIsReceived() throws IOException {
        serviceHallIsTheHomePage();
        ServiceFragment fragment = openServiceHome();

        MsgMedalDialog medal = MainActivityTest.awaitDialog(MsgMedalDialog.class);
        // Award 501 is the same one ServiceFragmentRulesTest reads back after closing the dialog.
        assertEquals(501L, (long) medal.mMedalInfo.getWelfareMedalUserId());
        List<String> texts = AppHarness.visibleTexts(fragment.getActivity());
        assertTrue(texts.toString(), texts.contains("健步达人"));
        assertTrue(texts.toString(), texts.contains("张三"));

        // The medal button both dismisses the dialog and claims the award, and the success toast
        // is awaited before the page is checked.
        tap(medal.findViewById(R.id.medal_btn));
        assertFalse(medal.isShowing());
        AppHarness.pumpUntil("the claim", () -> ShadowToast.showedToast("领取成功"));
        assertEquals("https://app.service.example/MyMedal/Index.aspx?title=我的奖章", openedPage());
        // A non-empty received time shows the claim was recorded at the server.
        assertFalse(receivedTime(501L).isEmpty());
    }

    /** Job: the agreement prompt for an account that has not accepted it, confirmed at the server. */
    @Test
    public void agreementIsConfirmedAtTheServer() throws IOException {
        serviceHallIsTheHomePage();
        ServiceFragment fragment = openServiceHome();

        AgreementDialog agreement = MainActivityTest.awaitDialog(AgreementDialog.class);
        assertEquals("《示例工会会员服务协议》", agreement.message);
        // Tapping close_btn is what confirms the agreement here, as the checks below show.
        tap(agreement.findViewById(R.id.close_btn));
        assertFalse(agreement.isShowing());

        // accountFlag stays null until the confirmation request answers.
        AppHarness.pumpUntil("the confirmation", () -> fragment.viewModel.accountFlag.getValue() != null);
        assertTrue(fragment.viewModel.accountFlag.getValue().getSuccess());
        // After the confirmation, the server lists no pending agreement for the account.
        assertTrue(MainActivityTest.await("the agreements", new MessageViewModel().loadAccountNames()).getArrayValue().isEmpty());
    }

    /** Job: a module opens its page with the module token and the tab's address filled in. */
    @Test
    public void moduleOpensItsPageWithTokenAndReturnUrl() {
        ServiceFragment fragment = openServiceTab();

        tap(cell(fragment.binding.recyclerView, "工会入会"));

        // The expected address is the module path plus the token, the encoded return address of
        // the tab and the encoded title, in that order.
        String token = MainActivityTest.await("the module token", new MessageViewModel().loadStringArray()).getArrayValue().get(0);
        assertEquals("https://app.service.example/Member/Join.aspx?token=" + URLEncoder.encode(token)
                + "&returnUrl=" + URLEncoder.encode("https://portal.example/app/service")
                + "&title=" + URLEncoder.encode("工会入会"), openedPage());
    }

    /** Job: modules 1004 and 1343 open WeChat mini programs with the user's scene and ticket. */
    @Test
    public void miniProgramModulesOpenWeChat() throws Exception {
        // Installed before the tab opens, so the package, signature and provider are in place when
        // the modules are tapped.
        installWeChat();
        ServiceFragment fragment = openServiceTab();

        tap(cell(fragment.binding.recyclerView, "健步走"));
        tap(cell(fragment.binding.recyclerView, "职工商城"));

        // Each tap yields one launch query at WeChatApp. Only the first four selection arguments
        // are compared: app id, mini program id, path and the value "0".
        assertEquals(2, WeChatApp.calls.size());
        assertEquals(Arrays.asList(WeChatPay.appId, "YOUR_MINI_PROGRAM_ID_1", "pages/index/index.html?scene=1001", "0"),
                WeChatApp.calls.get(0).subList(0, 4));
        // The ticket in the second path is the logged-in user's session cookie value.
        String ticket = (String) UserSession.getInstance().getUser().getCookie().get("meta_tubs_userinfo");
        assertFalse(ticket.isEmpty());
        assertEquals(Arrays.asList(WeChatPay.appId, "YOUR_MINI_PROGRAM_ID_3", "pages/loading/loading.html?ticket=" + ticket, "0"),
                WeChatApp.calls.get(1).subList(0, 4));
    }

    /** Job: scan asks for the camera with the app's rationale, then opens what the server says. */
    @Test
    public void scanAsksForTheCameraThenOpensTheScannedPage() throws Exception {
        serviceHallIsTheHomePage();
        ServiceFragment fragment = openServiceHome();

        PermissionDialog rationale = tapScan(fragment);
        // The rationale shows the camera_tip string. Permission is granted before agree so the
        // capture screen can open.
        assertTrue(AppHarness.visibleTexts(fragment.getActivity()).contains(fragment.getString(R.string.camera_tip)));
        grantCamera();
        tap(rationale.findViewById(R.id.agree));

        scanPicture(fragment, "MEMBER-CARD-1001");
        assertEquals("https://portal.example/MyCenter2/CardList?cardNo=1001", openedPage());
    }

    /** Job: after the tab's data the home shell shows the tab's popups, then the welfare chain. */
    @Test
    public void tabStartsTheHomeShellPopups() throws IOException {
        serviceHallIsTheHomePage();
        openServiceHome();

        // The tab's popup with id 2 must show first, then the coupon dialog.
        PopupDialog popup = MainActivityTest.awaitDialog(PopupDialog.class);
        assertEquals(2L, (long) popup.mPopupInfo.getPopupId());
        MainActivityTest.awaitDialog(CouponDialog.class);
    }

    // ---------------------------------------------------------------- shared steps

    /** The seed with the 服务 tab as the home page (a company whose first page is the hall). */
    public static void serviceHallIsTheHomePage() throws IOException {
        MainActivityTest.reseed(data -> {
            for (JsonElement tab : data.getAsJsonArray("tabs")) {
                JsonObject item = tab.getAsJsonObject();
                // Every tab gets isHomePage, true only where itemText is 服务 and false elsewhere.
                item.addProperty("isHomePage", "服务".equals(item.get("itemText").getAsString()));
            }
        });
    }

    /** zhangsan from the launcher, the 服务 tab tapped; its fragment once its lists are shown. */
    public static ServiceFragment openServiceTab() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        MainActivity main = MainActivityTest.openHome();
        // Tapped because here the service tab is reached without being the home page.
        MainActivityTest.tapTab(main, "服务");
        return loaded(main);
    }

    /** zhangsan from the launcher onto the service hall as the home page. */
    public static ServiceFragment openServiceHome() {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        // Meant to follow serviceHallIsTheHomePage, so home opens on the service fragment without
        // a tab tap.
        return loaded(MainActivityTest.openHome());
    }

    private static ServiceFragment loaded(MainActivity main) {
        MainActivityTest.awaitFragment(main, ServiceFragment.class);
        ServiceFragment fragment = (ServiceFragment) main.currentFragment;
        // Waits for the module sections, a welfare adapter with exactly four items, a first banner
        // with its url, and the join module's cell. Callers assert on these right away, so
        // returning earlier would hand them empty lists.
        UnionNoticeFragmentTest.pumpFramesUntil("the service tab's lists", () -> fragment.moduleSections.size() > 0
                && fragment.welfareAdapter != null && fragment.welfareAdapter.getItemCount() == 4
                && !fragment.bannerList.isEmpty() && fragment.bannerList.get(0).getUrl() != null
                && cell(fragment.binding.recyclerView, "工会入会") != null);
        return fragment;
    }

    /** The url of the next web page the app opened. */
    public static String openedPage() {
        // startedActivity takes the next WebActivity intent, and its url extra is what tests
        // compare.
        Intent page = MainActivityTest.startedActivity(WebActivity.class);
        assertNotNull(page);
        return page.getStringExtra("url");
    }

    public static void tap(View view) {
        assertNotNull(view);
        // performClick returns false when the view has no click listener, so a dead view fails the
        // test. Idling then runs the work the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The innermost list item (of a list or of a list inside it) that shows this text. */
    public static View cell(View view, String text) {
        // Depth-first with children checked before the view itself, so an item inside a list
        // nested in another list's item wins over the outer item. A view counts only if its parent
        // is a RecyclerView and it or a descendant shows the text; otherwise the result is null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.getParent() instanceof RecyclerView && shows(view, text) ? view : null;
    }

    private static boolean shows(View view, String text) {
        // Trimmed text must equal the label exactly, so a longer label that contains it does not
        // match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View bannerImage(ServiceFragment fragment) {
        // A one-element array lets the lambda hand the found view out.
        View[] image = new View[1];
        UnionNoticeFragmentTest.pumpFramesUntil("the banner page",
                () -> (image[0] = fragment.binding.bannerView.findViewById(R.id.image)) != null);
        return image[0];
    }

    /** The received time of the user's medal award at the server ("" while unreceived). */
    public static String receivedTime(long welfareMedalUserId) {
        // Queries the server's medal list anew on each call. A null received time becomes the
        // empty string, and an unknown award id fails the test.
        for (MsgMedalModel.MsgMedalInfo info : MainActivityTest.await("the medals", new MessageViewModel().loadMedals()).getArrayValue()) {
            if (info.getWelfareMedalUserId() == welfareMedalUserId) {
                return info.getReceivedTime() == null ? "" : info.getReceivedTime();
            }
        }
        throw new AssertionError("no medal award " + welfareMedalUserId);
    }

    /** Taps the scan icon; the app explains why it wants the camera. */
    public static PermissionDialog tapScan(ServiceFragment fragment) {
        // The scan icon first brings up the app's permission rationale.
        tap(fragment.binding.scanImage);
        return MainActivityTest.awaitDialog(PermissionDialog.class);
    }

    /** The user grants both permissions in the system prompt. */
    public static void grantCamera() {
        // Robolectric grants both at once, so a later permission check finds them held.
        shadowOf(AppHarness.application()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The camera screen the tab opened sees a code with this text: the scanner stand-in reads it
     * from a picture and its result goes back to the tab.
     */
    public static void scanPicture(ServiceFragment fragment, String text) throws IOException, WriterException {
        ShadowActivity host = shadowOf(fragment.requireActivity());
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppHarness.pumpUntil("the camera screen", () -> {
            // Skips queued starts that are not the capture screen until it is found or the queue
            // is empty. pumpUntil retries while it has not been started yet.
            while ((started[0] = host.getNextStartedActivityForResult()) != null
                    && !CaptureActivity.class.getName().equals(started[0].intent.getComponent().getClassName())) {
                // an activity started earlier (the home screen)
            }
            return started[0] != null;
        });

        // Copies the intent the tab started and sets the picture's file uri as its data. Null text
        // leaves the data null, like a scan with no picture.
        Intent shot = new Intent(started[0].intent).setData(text == null ? null : Uri.fromFile(qrPicture(text)));
        // Only create runs, and the capture screen reads the picture and sets its result there.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, shot).create().get();
        // Hands that result code and intent back to the host as if the capture screen had
        // finished.
        host.receiveResult(started[0].intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File qrPicture(String text) throws IOException, WriterException {
        // A 240 by 240 QR code, copied pixel by pixel into an RGB image, black where the matrix is
        // set and white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The temporary picture is deleted when the JVM exits.
        File file = File.createTempFile("scan", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * WeChat on the phone, as the WeChat SDK checks it (the package, its signature and SDK level),
     * with the provider the SDK asks to launch a mini program.
     */
    public static void installWeChat() throws Exception {
        // The signature the SDK checks against is read by reflection from its own non-public
        // constant, so the installed package matches it.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT;
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        weChat.applicationInfo.metaData = new Bundle();
        // The SDK level is set to the SDK's own constant, so its version check passes.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION",
                com.tencent.mm.opensdk.constants.Build.SDK_INT);
        shadowOf(AppHarness.application().getPackageManager()).installPackage(weChat);
        // Registers WeChatApp under the authority that the SDK queries for a launch.
        Robolectric.setupContentProvider(WeChatApp.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** WeChat's side of a mini program launch: it keeps what it was asked to open. */
    public static class WeChatApp extends ContentProvider {
        /**
         * Static so tests can read what the provider received. It is cleared before each test in
         * noRoutesYet.
         */
        public static final List<List<String>> calls = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only launch queries are recorded, with their selection arguments in order. Every
            // query returns null.
            if ("/launchWXMiniprogram".equals(uri.getPath())) {
                calls.add(Arrays.asList(selectionArgs));
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
