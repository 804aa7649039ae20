/*
 * Drives the union news fragment through a full app start under Robolectric. Each test logs in,
 * opens the home screen, switches to the tab and waits on the fragment's lists, then checks its
 * views, its view-model results and the activity the tap started. The shared steps pump the main
 * looper, moving the clock where layout matters, and find a row by walking its view tree for a
 * TextView whose trimmed text equals the given string. The route registry is reset before each
 * test and Glide is torn down after it, so no state carries between tests. openDynamics,
 * pumpFramesUntil, tapRow and tapMore are public static, so other test classes can call them.
 */
package app.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.support.RouteRegistry;
import app.viewmodel.NoticeDetailViewModel;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.NoticeActivity;
import meta.uemapp.gfy.model.NoticeModel;

/**
 * The union news tab against the server stand-in: the banner, the three lists by notice type, and
 * a tap that marks the notice read and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionNoticeFragmentTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // The route list is a static field and outlives a single test, so without this reset,
        // entries from an earlier test would remain.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide singleton, and tearing it down keeps its state out of the
        // next test.
        Glide.tearDown();
    }

    @Test
    public void dynamicsTabShowsBannerAndListsAndOpensATappedNotice() {
        UnionNoticeFragment fragment = openDynamics();

        // the banner holds the stand-in's banner notices, each list the newest three of its type
        assertEquals(View.VISIBLE, fragment.binding.banner.getVisibility());
        // The banner's first notice is the same one that the test taps later.
        assertEquals(2, fragment.bannerData.size());
        assertEquals("关于开展职工春季健步走活动的通知", fragment.bannerData.get(0).getTitle());
        List<String> texts = AppHarness.visibleTexts(fragment.getActivity());
        assertTrue(texts.toString(), texts.contains("工会要闻"));
        assertTrue(texts.toString(), texts.contains("基层动态"));
        assertTrue(texts.toString(), texts.contains("职工风采"));
        assertTrue(texts.toString(), texts.contains("基层工会规范化建设要求"));
        assertTrue(texts.toString(), texts.contains("职工技能竞赛报名"));
        // The worker list holds two rather than three, so a type with fewer notices is shown in
        // full.
        assertEquals(3, fragment.noticeList.size());
        assertEquals(3, fragment.basicNoticeList.size());
        assertEquals(2, fragment.workerNoticeList.size());
        assertEquals(View.GONE, fragment.binding.emptyView.getVisibility());

        // a tap opens the notice and counts the visit at once
        tapRow(fragment.binding.unionNoticeRecycler, "关于开展职工春季健步走活动的通知");
        Intent open = MainActivityTest.startedActivity(NoticeActivity.class);
        assertEquals("101", open.getStringExtra("noticeId"));
        // Frames are pumped so the recycler rebinds the tapped row, and the check passes once any
        // view in that list shows 36.
        pumpFramesUntil("the new count", () -> shows(fragment.binding.unionNoticeRecycler, "36"));

        // and the stand-in has counted it and marked it read
        AppHarness.pumpUntil("the read mark", () -> fragment.viewModel.readResult.getValue() != null);
        assertTrue(fragment.viewModel.readResult.getValue().getSuccess());
        // A fresh view model reads the notice back from the server, so the 36 checked here comes
        // from the server and not from the fragment's own list.
        NoticeModel notice = MainActivityTest.await("the notice", new NoticeDetailViewModel().queryNoticeDetail("101")).getResultData();
        assertEquals("36", notice.getAccessCount());
    }

    @Test
    public void aNoticeWithoutACountOpensAndIsMarkedRead() {
        UnionNoticeFragment fragment = openDynamics();
        // Clearing the count tests the null path: after the tap the count must read "1", so a
        // missing count is taken as zero before it is incremented.
        fragment.noticeList.get(0).setAccessCount(null);

        tapRow(fragment.binding.unionNoticeRecycler, "关于开展职工春季健步走活动的通知");
        assertEquals("101", MainActivityTest.startedActivity(NoticeActivity.class).getStringExtra("noticeId"));
        // This is checked right after the tap, before the read mark is awaited, so the count must
        // be set as soon as the click runs.
        assertEquals("1", fragment.noticeList.get(0).getAccessCount());
        AppHarness.pumpUntil("the read mark", () -> fragment.viewModel.readResult.getValue() != null);
        assertTrue(fragment.viewModel.readResult.getValue().getSuccess());
    }

    @Test
    public void noNoticesShowTheEmptyView() throws IOException {
        // Reseeding with an empty notices array leaves every list with nothing to load.
        MainActivityTest.reseed(data -> data.add("notices", new JsonArray()));

        // The default predicate waits for non-empty lists and would never pass here, so shown ->
        // true returns at once and the empty view is awaited below.
        UnionNoticeFragment fragment = openDynamics(shown -> true);
        AppHarness.pumpUntil("the empty view", () -> fragment.binding.emptyView.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, fragment.binding.banner.getVisibility());
        assertEquals(View.GONE, fragment.binding.unionNoticeRecycler.getVisibility());
        assertEquals(View.GONE, fragment.binding.basicNoticeRecycler.getVisibility());
        assertEquals(View.GONE, fragment.binding.workerNoticeRecycler.getVisibility());
        assertTrue(AppHarness.visibleTexts(fragment.getActivity()).contains("暂无内容"));
    }

    // ---------------------------------------------------------------- shared steps

    /**
     * Logs zhangsan in, starts the app from the launcher and taps the "动态" tab; returns its
     * fragment once the three lists are shown.
     */
    public static UnionNoticeFragment openDynamics() {
        // By default the fragment counts as loaded when all three lists are non-empty and the
        // banner data is set.
        return openDynamics(fragment -> fragment.noticeList.size() > 0 && fragment.basicNoticeList.size() > 0
                && fragment.workerNoticeList.size() > 0 && fragment.bannerData != null);
    }

    static UnionNoticeFragment openDynamics(Predicate<UnionNoticeFragment> loaded) {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        MainActivity main = MainActivityTest.openHome();
        MainActivityTest.tapTab(main, "动态");
        MainActivityTest.awaitFragment(main, UnionNoticeFragment.class);
        UnionNoticeFragment fragment = (UnionNoticeFragment) main.currentFragment;
        pumpFramesUntil("the notices", () -> loaded.test(fragment));
        return fragment;
    }

    /**
     * Runs the main looper with the clock moving, so lists are laid out as they would be on
     * screen, until the condition holds.
     */
    public static void pumpFramesUntil(String what, BooleanSupplier condition) {
        AppHarness.pumpUntil(what, () -> {
            // Each check first advances the looper clock by 20 ms, so delayed tasks such as layout
            // come due and run, which a plain idle() would not reach.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
        // After the condition holds, another 100 ms lets any layout set off by the last change
        // finish before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the row of the list that shows this text, as a finger on the row does. */
    public static void tapRow(RecyclerView list, String text) {
        // Only attached children are searched, so a row that is scrolled away or not yet laid out
        // is not found and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                // performClick returns true only when a click listener is set, so this also
                // asserts that the row handles taps.
                assertTrue(row.performClick());
                // Idling runs the work the click posted, such as starting an activity, before the
                // caller checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row of the list shows \"" + text + "\"");
    }

    /** Taps "更多" in the header of the list. */
    public static void tapMore(RecyclerView list) {
        // The header is taken to be child 0, which holds only while the list is scrolled to the
        // top.
        View header = list.getChildAt(0);
        assertNotNull("the list shows no header", header);
        View more = findText(header, "更多");
        assertNotNull("the header has no 更多", more);
        assertTrue(more.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        return findText(view, text) != null;
    }

    private static View findText(View view, String text) {
        // The match is exact after trimming, so surrounding spaces are ignored but a longer label
        // that contains the text does not match.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first and returns the first match in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
