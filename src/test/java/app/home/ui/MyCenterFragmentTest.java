package app.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import app.common.AppHelper;
import app.dialog.PermissionDialog;
import app.support.RouteRegistry;
import app.user.UserSession;
import app.util.DeviceUtils;
import app.viewmodel.LoginViewModel;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.LoginModel;
import meta.uemapp.gfy.model.LoginTicketModel;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.training.R;

/**
 * The 我的 tab (MyCenterFragment) against the server stand-in, reached from the launcher after a
 * login: the profile with its counters on both routes, the entries, the new avatar taken with the
 * camera, clearing the cache and cancelling the account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCenterFragmentTest {

    /** The company the code lets cancel its accounts (AppHelper.isSpecialCompany). */
    public static final String SPECIAL_COMPANY = "b2e956ea-8288-45f5-9eaf-e34201fe7521";

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void setUp() {
        RouteRegistry.routes = new ArrayList<>();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Job: route MyCenter2 shows the profile, the points, coupon and medal counts, consults and badges. */
    @Test
    public void casCenterShowsProfileCountsAndBadges() throws IOException {
        MyCenterFragment fragment = openCenter("zhangsan", "Passw0rd1");
        UnionNoticeFragmentTest.pumpFramesUntil("the counters", () -> "1288.50".equals(text(fragment.binding.myPointText))
                && "3次".equals(text(fragment.binding.consultAvailable)) && "1".equals(text(fragment.binding.pendingPayBadge))
                && fragment.binding.messageBadge.getVisibility() == View.VISIBLE);

        assertEquals("手机号：13800000001", text(fragment.binding.phone));
        assertEquals("单位：示例工会", text(fragment.binding.company));
        assertEquals("部门：机关工会", text(fragment.binding.department));
        assertEquals("1", text(fragment.binding.myCoupon));
        assertEquals("1", text(fragment.binding.myMedalText));
        assertEquals("1", text(fragment.binding.consultWait));
        assertEquals("4", text(fragment.binding.consultComplete));
        assertEquals("2", text(fragment.binding.pendingSendBadge));
        assertEquals(View.GONE, fragment.binding.pendingReceiveBadge.getVisibility());
        assertEquals(String.valueOf(unreadInSeed("a1000000-0000-4000-8000-000000000001")), text(fragment.binding.messageBadge));
        // the CAS layout: counters, no coupon strip; no account cancelling outside the special company
        assertTrue(fragment.binding.casLayout.isShown());
        assertFalse(fragment.binding.memberLayout.isShown());
        assertTrue(fragment.binding.changePassword.isShown());
        assertFalse(fragment.binding.cancelAccount.isShown());
    }

    /** Job: route MyCenter2C shows the member layout with the coupon strip; a coupon opens its page. */
    @Test
    public void memberCenterShowsCouponsThatOpenTheirPage() throws IOException {
        memberRoute();
        MyCenterFragment fragment = openCenter("zhangsan", "Passw0rd1");
        UnionNoticeFragmentTest.pumpFramesUntil("the coupons", () -> ServiceFragmentTest.cell(fragment.binding.couponRecycler, "全场通用") != null);

        assertEquals("我的优惠券(1)", text(fragment.binding.couponTitle));
        assertTrue(fragment.binding.memberLayout.isShown());
        assertFalse(fragment.binding.casLayout.isShown());
        assertTrue(fragment.binding.medalEntry.isShown());
        View coupon = ServiceFragmentTest.cell(fragment.binding.couponRecycler, "全场通用");
        assertNotNull(ServiceFragmentTest.cell(fragment.binding.couponRecycler, "满减券"));
        assertNotNull(ServiceFragmentTest.cell(fragment.binding.couponRecycler, "满100减20"));
        assertNotNull(ServiceFragmentTest.cell(fragment.binding.couponRecycler, "¥20"));

        ServiceFragmentTest.tap(coupon);
        assertEquals("https://app.shop.example/MyCenter2/Coupon/CouponDetail?id=CP-1", ServiceFragmentTest.openedPage());
    }

    /** Job: each entry of the screen opens its page in the web shell. */
    @Test
    public void entriesOpenTheirPages() {
        MyCenterFragment fragment = openCenter("zhangsan", "Passw0rd1");
        String[][] entries = {
                {"全部订单", "https://portal.example/MyCenter2/OrderList"},
                {"待付款", "https://portal.example/MyCenter2/OrderList?orderState=待付款"},
                {"待发货", "https://portal.example/MyCenter2/OrderList?orderState=待发货"},
                {"待收货", "https://portal.example/MyCenter2/OrderList?orderState=待收货"},
                {"售后", "https://portal.example/MyCenter2/OrderList?orderState=售后"},
                {"优惠券", "https://portal.example/MyCenter2/Coupon"},
                {"勋章", "https://portal.example/MyMedal/Index.aspx?title=我的奖章"},
                {"积分", "https://portal.example/MyIntegral/Index.aspx"},
                {"可咨询", "https://portal.example/PsychologyModule/Index.aspx?title=心理咨询"},
                {"咨询中", "https://portal.example/PsychologyModule/ConsultingList.html"},
                {"已完成", "https://portal.example/PsychologyModule/ConsultingList.html?tabIndex=2"},
                {"我的卡包", "https://portal.example/MyCenter2/CardList"},
                {"收货地址", "https://portal.example/MyCenter2/AddressList"},
                {"修改密码", "https://portal.example/MyCenter2/PassWord"},
                {"会员卡充值", "https://portal.example/CardRrecharge/Index.html"},
                {"我的服务", "https://portal.example/MyCenter2/Service"},
                {"设置", "https://portal.example/MyCenter2/PersonalSettings"},
                {"联系客服", "https://portal.example/MyCenter2/Customer"},
        };
        UnionNoticeFragmentTest.pumpFramesUntil("the consults", () -> fragment.binding.consultLayout.isShown());
        for (String[] entry : entries) {
            tapText(fragment, entry[0]);
            assertEquals(entry[0], entry[1], ServiceFragmentTest.openedPage());
        }
        // the two icons of the header and the profile
        ServiceFragmentTest.tap(fragment.binding.message);
        assertEquals("https://portal.example/MyCenter2/Notice", ServiceFragmentTest.openedPage());
        ServiceFragmentTest.tap(fragment.binding.userInfo);
        assertEquals("https://portal.example/MyCenter2/PersonalData", ServiceFragmentTest.openedPage());
    }

    /** Job: a photo from the camera, cropped, goes to the server and becomes the avatar. */
    @Test
    public void cameraPhotoBecomesTheAvatar() throws IOException {
        MyCenterFragment fragment = openCenter("zhangsan", "Passw0rd1");
        openPhotoSheet(fragment);

        AppHarness.click(fragment.requireActivity(), "拍照");
        ShadowActivity.IntentForResult camera = awaitRequest(fragment, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(shot, picture(640, 480));
        answer(fragment, camera, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = awaitRequest(fragment, "com.android.camera.action.CROP");
        assertEquals(shot, crop.intent.getData());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        assertFalse(crop.intent.getBooleanExtra("return-data", true));
        Uri cropped = cropPicture(crop);
        answer(fragment, crop, Activity.RESULT_OK, new Intent());

        AppHarness.pumpUntil("the upload", () -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // the cropped copy is gone from the media store once read
        assertNull(MediaStoreStandIn.rows.get(ContentUris.parseId(cropped)));
        // the avatar shows the cropped photo (its blue middle), not the grey placeholder
        UnionNoticeFragmentTest.pumpFramesUntil("the new avatar", () -> showsBlueMiddle(fragment.binding.avatar));
        // the profile now names the uploaded picture, and the server hands back the cropped one
        pullToRefresh(fragment);
        AppHarness.pumpUntil("the new avatar address", () -> fragment.viewModel.userInfo.getValue() != null
                && fragment.viewModel.userInfo.getValue().data != null
                && fragment.viewModel.userInfo.getValue().data.getAvatarUrl().contains("/UploadFiles/Avatar/"));
        BufferedImage served = ImageIO.read(new URL(fragment.viewModel.userInfo.getValue().data.getAvatarUrl()));
        assertEquals(300, served.getWidth());
        assertEquals(300, served.getHeight());
        java.awt.Color middle = new java.awt.Color(served.getRGB(150, 150));
        assertTrue(middle.getBlue() > 0xc0 && middle.getRed() < 0x40);
    }

    /** Job: clearing the cache empties the app's cache and temp folders. */
    @Test
    public void clearCacheEmptiesTheCacheFolders() throws IOException {
        MyCenterFragment fragment = openCenter("zhangsan", "Passw0rd1");
        File cached = new File(fragment.requireActivity().getCacheDir(), "pages/index.html");
        File temp = new File(AppHelper.getTempDir(), "upload.jpg");
        for (File file : new File[]{cached, temp}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }

        tapText(fragment, "清除缓存");

        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertFalse(temp.exists());
        assertTrue(new File(AppHelper.getTempDir()).isDirectory());
    }

    /** Job: a user of the special company cancels the account and lands on the login screen. */
    @Test
    public void cancelledAccountEndsOnTheLoginScreen() {
        MyCenterFragment fragment = openCenterAt("sunqi", "Passw0rd5", SPECIAL_COMPANY);
        UnionNoticeFragmentTest.pumpFramesUntil("the cancel entry", () -> fragment.binding.cancelAccount.isShown());

        tapText(fragment, "注销账号");
        assertTrue(AppHarness.visibleTexts(fragment.requireActivity()).contains("您确定要注销账户吗？"));
        AppHarness.click(fragment.requireActivity(), "确认");

        Intent login = MainActivityTest.startedActivity(LoginActivity.class);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(UserSession.getInstance().getUser());
        // the server no longer knows the account
        BaseEntity<LoginModel> again = MainActivityTest.await("a new login",
                new LoginViewModel().loginWithParams("sunqi", "Passw0rd5", "1", DeviceUtils.getDeviceId(AppHarness.application())));
        assertFalse(Boolean.TRUE.equals(again.getSuccess()));
    }

    // ---------------------------------------------------------------- shared steps

    /** The seed with the 我的 tab on the member route (MyCenter2C) instead of MyCenter2. */
    public static void memberRoute() throws IOException {
        MainActivityTest.reseed(MyCenterFragmentTest::memberRoute);
    }

    public static void memberRoute(JsonObject data) {
        for (JsonElement route : data.getAsJsonArray("routes")) {
            JsonObject item = route.getAsJsonObject();
            if ("MyCenter2".equals(item.get("activityName").getAsString())) {
                item.addProperty("activityName", "MyCenter2C");
            }
        }
    }

    /** The user from the launcher, the 我的 tab tapped; its fragment once the profile shows. */
    public static MyCenterFragment openCenter(String account, String password) {
        MainActivityTest.logIn(account, password);
        return centerTab();
    }

    /** As openCenter, for a user of several companies who picks this one at login. */
    public static MyCenterFragment openCenterAt(String account, String password, String companyId) {
        logInAt(account, password, companyId);
        return centerTab();
    }

    private static MyCenterFragment centerTab() {
        MainActivity main = MainActivityTest.openHome();
        MainActivityTest.tapTab(main, "我的");
        MainActivityTest.awaitFragment(main, MyCenterFragment.class);
        MyCenterFragment fragment = (MyCenterFragment) main.currentFragment;
        UnionNoticeFragmentTest.pumpFramesUntil("the profile", () -> text(fragment.binding.userName).length() > 0);
        return fragment;
    }

    /**
     * Logs in as the login screen does for a user of several companies (LoginActivity
     * checkCompanyThenLogin): the check, the company picked in its list, then the login.
     */
    public static void logInAt(String account, String password, String companyId) {
        Context context = AppHarness.application();
        LoginViewModel login = new LoginViewModel();
        BaseEntity<LoginModel> checked = MainActivityTest.await("the login check",
                login.loginWithParams(account, password, "1", DeviceUtils.getDeviceId(context)));
        assertTrue(checked.getMessage(), Boolean.TRUE.equals(checked.getSuccess()));
        BaseEntity picked = MainActivityTest.await("the company", login.updateAccountCompany(account, companyId));
        assertTrue(picked.getMessage(), Boolean.TRUE.equals(picked.getSuccess()));
        checked.getResultData().setCompanyId(companyId);
        BaseEntity<UserModel> user = MainActivityTest.await("the login",
                login.loginWithTicket(new com.google.gson.Gson().toJson(checked.getResultData()), DeviceUtils.getDeviceInfo(context)));
        assertTrue(user.getMessage(), Boolean.TRUE.equals(user.getSuccess()));
        UserSession session = UserSession.getInstance();
        session.saveUser(user.getResultData());
        session.saveLogin(account, password, "1");
        session.applyCookies(user.getResultData());
        BaseModel<LoginTicketModel> ticket = MainActivityTest.await("the access token",
                login.queryLoginTicket(user.getResultData().getCookie().get("meta_tubs_userinfo")));
        assertTrue(ticket.message, ticket.success);
        session.saveAccessToken(ticket.data.getAccessToken());
    }

    /** Whether the image view shows a picture whose middle is the blue of picture(). */
    public static boolean showsBlueMiddle(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) < 0x40 && Color.green(pixel) < 0x40 && Color.blue(pixel) > 0xc0;
    }

    public static String text(TextView view) {
        return view.getText().toString();
    }

    /** Taps the shown text of the screen as a finger does: the row or button around it takes the tap. */
    public static void tapText(MyCenterFragment fragment, String text) {
        View label = find(fragment.binding.getRoot(), text);
        assertNotNull("nothing shown reads " + text, label);
        View target = label;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        ServiceFragmentTest.tap(target);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(text((TextView) view).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user pulls the list down. */
    public static void pullToRefresh(MyCenterFragment fragment) {
        fragment.binding.swipeRefresh.setRefreshing(true);
        try {
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.binding.swipeRefresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the avatar; the app explains why it wants the camera, the user agrees and grants both
     * permissions in the system prompt, and the photo sheet opens.
     */
    public static BottomSheetDialog openPhotoSheet(MyCenterFragment fragment) {
        ServiceFragmentTest.tap(fragment.binding.avatar);
        PermissionDialog rationale = MainActivityTest.awaitDialog(PermissionDialog.class);
        assertTrue(AppHarness.visibleTexts(fragment.requireActivity()).contains(fragment.getString(R.string.camera_tip)));
        shadowOf(AppHarness.application()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ServiceFragmentTest.tap(rationale.findViewById(R.id.agree));
        return MainActivityTest.awaitDialog(BottomSheetDialog.class);
    }

    /** The next screen the tab asked to open for a result with this action (camera, gallery, crop). */
    public static ShadowActivity.IntentForResult awaitRequest(MyCenterFragment fragment, String action) {
        ShadowActivity host = shadowOf(fragment.requireActivity());
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        AppHarness.pumpUntil("a request for " + action, () -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = host.getNextStartedActivityForResult()) != null) {
                if (action.equals(next.intent.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** That screen finishes with this result, as the system hands it back. */
    public static void answer(MyCenterFragment fragment, ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        shadowOf(fragment.requireActivity()).receiveResult(request.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture with a frame, as a camera or the gallery would hold it. */
    public static BufferedImage picture(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.ORANGE);
        g.fillRect(0, 0, width, height);
        g.setColor(java.awt.Color.BLUE);
        g.fillRect(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        return image;
    }

    /** Writes a JPEG where the app's URI points (the camera app writing its photo). */
    public static void writePicture(Uri target, BufferedImage image) throws IOException {
        try (OutputStream out = AppHarness.application().getContentResolver().openOutputStream(target)) {
            assertTrue(ImageIO.write(image, "jpg", out));
        }
    }

    /**
     * The crop screen: reads the picture it was given, cuts the middle square at the size asked
     * and writes it where the app said; returns that place.
     */
    public static Uri cropPicture(ShadowActivity.IntentForResult crop) throws IOException {
        BufferedImage source;
        try (InputStream in = AppHarness.application().getContentResolver().openInputStream(crop.intent.getData())) {
            source = ImageIO.read(in);
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        int size = crop.intent.getIntExtra("outputX", side);
        BufferedImage square = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = square.createGraphics();
        g.drawImage(source, 0, 0, size, size, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                (source.getWidth() + side) / 2, (source.getHeight() + side) / 2, null);
        g.dispose();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(output, square);
        return output;
    }

    /** Unread notices and messages of the user in the seed data (the server's message total). */
    public static int unreadInSeed(String userId) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("standin.data"), "data.json"))).getAsJsonObject();
        int count = data.getAsJsonArray("notices").size();
        for (JsonElement element : data.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (userId.equals(message.get("userId").getAsString()) && !message.get("isRead").getAsBoolean()
                    && !(message.has("deleted") && message.get("deleted").getAsBoolean())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stands in for the phone's media store (the "media" content provider): pictures are rows
     * holding a file path (_data); the app adds one for each crop, reads it and deletes it, and the
     * gallery hands out the address of one.
     */
    public static class MediaStoreStandIn extends ContentProvider {

        public static final Map<Long, ContentValues> rows = new LinkedHashMap<>();
        private static long lastId;

        @Override
        public boolean onCreate() {
            rows.clear();
            lastId = 0;
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = ++lastId;
            rows.put(id, new ContentValues(values));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            ContentValues row = rows.get(ContentUris.parseId(uri));
            if (row != null) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            ContentValues row = rows.get(ContentUris.parseId(uri));
            if (row == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            ContentValues row = rows.remove(ContentUris.parseId(uri));
            if (row == null) {
                return 0;
            }
            new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
