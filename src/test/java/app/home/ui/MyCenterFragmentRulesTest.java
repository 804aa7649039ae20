/*
 * Covers the edge rules of MyCenterFragment on the 我的 tab through Robolectric with native
 * graphics, against data reseeded per test. It covers an empty coupon list, order badges capped at
 * 99, a company that hides points and consults, a cancel confirm that is called off, the album
 * pick and crop of the avatar, and the exits from that path. Most tests reseed first, open the
 * center through MyCenterFragmentTest helpers and pump frames until the view model's live data has
 * arrived before asserting. The avatar tests answer the fragment's own requests for results, pick
 * then crop, using a media store provider registered in setUp.
 */
package app.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import app.dialog.PermissionDialog;
import app.support.RouteRegistry;
import app.user.UserSession;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.training.R;

/**
 * The rules and branches of the 我的 tab: the empty coupon strip, capped badges, what a company
 * without points or consults hides, a cancel that is called off, the album path of the avatar and
 * the ways out of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCenterFragmentRulesTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void setUp() {
        // A static list shared across tests, so it is emptied before each one.
        RouteRegistry.routes = new ArrayList<>();
        // Registers MyCenterFragmentTest's media store provider under the MediaStore authority, so
        // the album test can insert and read a picture through the content resolver.
        Robolectric.setupContentProvider(MyCenterFragmentTest.MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDownGlide() {
        // The Glide singleton is torn down so image state does not reach the next test.
        Glide.tearDown();
    }

    @Test
    public void noCouponsShowTheEmptyState() throws IOException {
        // Reseeding happens before openCenter logs in, so the center loads the changed data: first
        // memberRoute's change, then an empty coupons array.
        MainActivityTest.reseed(data -> {
            MyCenterFragmentTest.memberRoute(data);
            data.add("coupons", new JsonArray());
        });
        MyCenterFragment fragment = MyCenterFragmentTest.openCenter("zhangsan", "Passw0rd1");

        UnionNoticeFragmentTest.pumpFramesUntil("the empty strip", () -> fragment.binding.couponEmpty.isShown());
        // The title still shows the count of zero, while the list is hidden in favour of the empty
        // view.
        assertEquals("我的优惠券(0)", MyCenterFragmentTest.text(fragment.binding.couponTitle));
        assertEquals(View.GONE, fragment.binding.couponRecycler.getVisibility());
    }

    @Test
    public void orderBadgesStopAt99AndNoPointsShowZero() throws IOException {
        MainActivityTest.reseed(data -> {
            // The counts sit around the cap: 150 is above it, 0 should hide its badge and 99 is
            // exactly at it.
            JsonObject orders = new JsonObject();
            orders.addProperty("delayPay", 150);
            orders.addProperty("delaySend", 0);
            orders.addProperty("delayRecive", 99);
            // Both changes go on the same user entry found by account.
            user(data, "zhangsan").add("orders", orders);
            user(data, "zhangsan").addProperty("points", 0);
        });
        MyCenterFragment fragment = MyCenterFragmentTest.openCenter("zhangsan", "Passw0rd1");

        // Waits for both the badge and the counts live data, so the values read below are the
        // loaded ones.
        UnionNoticeFragmentTest.pumpFramesUntil("the badges", () -> fragment.binding.pendingPayBadge.isShown()
                && fragment.viewModel.counts.getValue() != null);
        assertEquals("0", MyCenterFragmentTest.text(fragment.binding.myPointText));
        // 150 is shown capped to 99, a zero count hides its badge, and 99 itself is shown
        // unchanged.
        assertEquals("99", MyCenterFragmentTest.text(fragment.binding.pendingPayBadge));
        assertEquals(View.GONE, fragment.binding.pendingSendBadge.getVisibility());
        assertEquals("99", MyCenterFragmentTest.text(fragment.binding.pendingReceiveBadge));
    }

    @Test
    public void companyWithoutPointsOrConsultsHidesThem() {
        // Opens the center for an account of the company given by
        // MyCenterFragmentTest.SPECIAL_COMPANY.
        MyCenterFragment fragment = MyCenterFragmentTest.openCenterAt("sunqi", "Passw0rd5", MyCenterFragmentTest.SPECIAL_COMPANY);

        // Both counts and consults must have loaded first, otherwise the layouts might be hidden
        // only because nothing had arrived yet.
        UnionNoticeFragmentTest.pumpFramesUntil("the counters", () -> fragment.viewModel.counts.getValue() != null
                && fragment.viewModel.consults.getValue() != null);
        assertEquals("单位：审计单位", MyCenterFragmentTest.text(fragment.binding.company));
        assertEquals(View.GONE, fragment.binding.pointsLayout.getVisibility());
        assertEquals(View.GONE, fragment.binding.consultLayout.getVisibility());
        // The coupon count is still shown for this company.
        assertEquals("1", MyCenterFragmentTest.text(fragment.binding.myCoupon));
    }

    @Test
    public void calledOffCancelKeepsTheAccount() {
        MyCenterFragment fragment = MyCenterFragmentTest.openCenterAt("sunqi", "Passw0rd5", MyCenterFragmentTest.SPECIAL_COMPANY);
        UnionNoticeFragmentTest.pumpFramesUntil("the cancel entry", () -> fragment.binding.cancelAccount.isShown());

        // Tapping the entry only asks first, and cancelling must close that dialog.
        MyCenterFragmentTest.tapText(fragment, "注销账号");
        Dialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        AppHarness.click(fragment.requireActivity(), "取消");

        assertFalse(confirm.isShowing());
        Intent started;
        // Drains every started activity, and none of them may be LoginActivity.
        while ((started = shadowOf(AppHarness.application()).getNextStartedActivity()) != null) {
            assertNotEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        }
        assertNotNull(UserSession.getInstance().getUser());
        // the account still works: the screen reloads its profile
        MyCenterFragmentTest.pullToRefresh(fragment);
        // Waits for the refresh to end, and the reloaded profile must report success.
        AppHarness.pumpUntil("the profile", () -> !fragment.binding.swipeRefresh.isRefreshing());
        assertTrue(fragment.viewModel.userInfo.getValue().success);
    }

    @Test
    public void albumPictureIsCroppedAndUploaded() throws IOException {
        MyCenterFragment fragment = MyCenterFragmentTest.openCenter("zhangsan", "Passw0rd1");
        MyCenterFragmentTest.openPhotoSheet(fragment);

        AppHarness.click(fragment.requireActivity(), "从相册选择");
        // Choosing the album must request ACTION_PICK on the external images uri with an image
        // type.
        ShadowActivity.IntentForResult pick = MyCenterFragmentTest.awaitRequest(fragment, Intent.ACTION_PICK);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals("image/*", pick.intent.getType());
        // the gallery: a picture of the phone's media store, chosen by the user
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gallery.jpg");
        ContentValues values = new ContentValues();
        // The DATA column gives the inserted row a file path, and the returned uri is what the
        // pick is answered with.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        Uri chosen = fragment.requireActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A 500 by 700 picture is written through that uri.
        MyCenterFragmentTest.writePicture(chosen, MyCenterFragmentTest.picture(500, 700));
        MyCenterFragmentTest.answer(fragment, pick, Activity.RESULT_OK, new Intent().setData(chosen));

        // The pick must lead to a crop request whose input is that same picture, read back here at
        // its original 500 by 700.
        ShadowActivity.IntentForResult crop = MyCenterFragmentTest.awaitRequest(fragment, "com.android.camera.action.CROP");
        try (InputStream in = fragment.requireActivity().getContentResolver().openInputStream(crop.intent.getData())) {
            BufferedImage source = ImageIO.read(in);
            assertEquals(500, source.getWidth());
            assertEquals(700, source.getHeight());
        }
        MyCenterFragmentTest.cropPicture(crop);
        // The crop is answered OK with an empty intent, and the success toast below shows the
        // fragment went on to upload.
        MyCenterFragmentTest.answer(fragment, crop, Activity.RESULT_OK, new Intent());

        // Polls until the success toast appears.
        AppHarness.pumpUntil("the upload", () -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelledPickStartsNoCrop() {
        MyCenterFragment fragment = MyCenterFragmentTest.openCenter("zhangsan", "Passw0rd1");
        BottomSheetDialog sheet = MyCenterFragmentTest.openPhotoSheet(fragment);

        AppHarness.click(fragment.requireActivity(), "从相册选择");
        // Choosing the album closes the sheet before the pick is requested.
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult pick = MyCenterFragmentTest.awaitRequest(fragment, Intent.ACTION_PICK);
        // The pick is cancelled with no data intent.
        MyCenterFragmentTest.answer(fragment, pick, Activity.RESULT_CANCELED, null);

        ShadowActivity.IntentForResult next;
        // Drains every request that follows, and none may be a crop.
        while ((next = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult()) != null) {
            assertNotEquals("com.android.camera.action.CROP", next.intent.getAction());
        }
    }

    @Test
    public void refusedPermissionOpensNoSheet() {
        MyCenterFragment fragment = MyCenterFragmentTest.openCenter("zhangsan", "Passw0rd1");

        // Tapping the avatar first shows the permission rationale.
        ServiceFragmentTest.tap(fragment.binding.avatar);
        PermissionDialog rationale = MainActivityTest.awaitDialog(PermissionDialog.class);
        ServiceFragmentTest.tap(rationale.findViewById(R.id.not_agree));

        // After refusing, the rationale is closed and no photo sheet may be among the showing
        // dialogs.
        assertFalse(rationale.isShowing());
        for (Dialog dialog : AppHarness.showingDialogs()) {
            assertFalse(dialog instanceof BottomSheetDialog);
        }
    }

    private static JsonObject user(JsonObject data, String account) {
        // Looks up a seeded user by account. A missing account fails the test with its name rather
        // than with a null pointer later.
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (account.equals(user.getAsJsonObject().get("account").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + account);
    }
}
