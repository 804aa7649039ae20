/*
 * Opens NoticeMoreActivity from the "更多" row of the union news tab and checks paging, row reuse,
 * pull-to-refresh and opening a notice. The test server holds twelve notices of the type and
 * serves them as two pages. The test waits on the activity's notices list, its page field and the
 * refresh spinner, then reads the adapter and the visible texts. Pull-to-refresh is simulated by
 * calling the layout's private refresh listener through reflection, and the read mark is checked
 * through the view model's readResult and a fresh detail query.
 */
package meta.uemapp.gfy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.home.NoticeMoreAdapter;
import app.home.ui.UnionNoticeFragment;
import app.home.ui.UnionNoticeFragmentTest;
import app.support.RouteRegistry;
import app.viewmodel.NoticeDetailViewModel;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.model.NoticeMoreModel;

/**
 * "更多" on the union news tab: the paged list of one notice type against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeMoreActivityTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // RouteRegistry.routes is static, so it is reset here so that routes from earlier tests do
        // not carry over.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    @Test
    public void moreListsEveryPageRefreshesAndOpensANotice() throws Exception {
        UnionNoticeFragment fragment = UnionNoticeFragmentTest.openDynamics();
        UnionNoticeFragmentTest.tapMore(fragment.binding.unionNoticeRecycler);
        Intent intent = MainActivityTest.startedActivity(NoticeMoreActivity.class);
        NoticeMoreActivity more = Robolectric.buildActivity(NoticeMoreActivity.class, intent).setup().get();

        // the twelve notices of the type come in two pages
        UnionNoticeFragmentTest.pumpFramesUntil("both pages", () -> more.notices.size() == 12 && more.page == 2
                && !more.binding.swipeRefresh.isRefreshing());
        assertEquals(12, more.binding.noticeMoreRv.getAdapter().getItemCount());
        // Twelve distinct ids among twelve rows shows that neither page was appended twice.
        assertEquals(12, distinctIds(more.notices));
        List<String> texts = AppHarness.visibleTexts(more);
        assertTrue(texts.toString(), texts.contains("工会要闻"));
        assertTrue(texts.toString(), texts.contains("关于开展职工春季健步走活动的通知"));
        assertTrue(texts.toString(), texts.contains("时间:"));
        assertTrue(texts.toString(), texts.contains("4月15日"));

        // a row that showed 101's details, reused for a notice without any, shows none of them
        RecyclerView list = more.binding.noticeMoreRv;
        // One holder bound first to 101, which has details, and then to 102, which has none,
        // checks that binding clears contentLayout rather than adding to what the row already
        // shows.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, indexOf(more.notices, 101));
        list.getAdapter().bindViewHolder(row, indexOf(more.notices, 102));
        assertEquals(0, ((NoticeMoreAdapter.NoticeMoreViewHolder) row).binding.contentLayout.getChildCount());

        // a pull to refresh starts again from the first page
        List<NoticeMoreModel> before = more.notices;
        pull(more.binding.swipeRefresh);
        UnionNoticeFragmentTest.pumpFramesUntil("the list again", () -> more.notices != before
                && more.notices.size() == 12 && more.page == 2);
        assertNotSame(before, more.notices);
        assertEquals(12, distinctIds(more.notices));

        // a tap opens the notice and marks it read at the stand-in
        UnionNoticeFragmentTest.tapRow(more.binding.noticeMoreRv, "关于开展职工春季健步走活动的通知");
        Intent open = MainActivityTest.startedActivity(NoticeActivity.class);
        assertEquals("101", open.getStringExtra("noticeId"));
        // The read mark is sent after the tap, so the test waits for the view model's readResult
        // before checking it.
        AppHarness.pumpUntil("the read mark", () -> more.viewModel.readResult.getValue() != null);
        assertTrue(more.viewModel.readResult.getValue().getSuccess());
        // A new detail query shows the access count as the test server holds it after the read
        // mark.
        assertEquals("36", MainActivityTest.await("the notice",
                new NoticeDetailViewModel().queryNoticeDetail("101")).getResultData().getAccessCount());
    }

    private static int indexOf(List<NoticeMoreModel> notices, int id) {
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).getId() == id) {
                return i;
            }
        }
        // Fails the test with the missing id rather than returning -1, which would make
        // bindViewHolder fail with a less clear error.
        throw new AssertionError("no notice " + id);
    }

    private static int distinctIds(List<NoticeMoreModel> notices) {
        Set<Integer> ids = new HashSet<>();
        for (NoticeMoreModel notice : notices) {
            ids.add(notice.getId());
        }
        return ids.size();
    }

    /**
     * What a finger pulling the list down ends in: the layout tells its refresh listener.
     */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // mListener is private, so reflection reaches the listener the activity set; calling
        // onRefresh skips the gesture, and the activity's listener alone decides what reloads.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
