/*
 * Robolectric tests that log in through HomeTabTest.openHomeTab, open the mall with openMall and
 * then wait on goods pages with awaitPage, which polls the mall's child fragments by their pager
 * tags. Each test starts with an empty RouteRegistry.routes and ends by tearing down Glide's
 * singleton. Every wait goes through UnionNoticeFragmentTest.pumpFramesUntil, which advances
 * frames until its condition holds. The static helpers at the end only read views and fragments,
 * so they can be called from any test that already holds a HomeFragment or MallSortFragment.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.ui.GoodsListFragment;
import app.home.ui.HomeFragment;
import app.home.ui.MallSortFragment;
import app.home.ui.UnionNoticeFragmentTest;
import app.support.RouteRegistry;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.view.consecutivescroller.ConsecutiveScrollerLayout;
import meta.uemapp.training.R;

/**
 * The home tab's member mall against the server stand-in: the categories of the user's project as
 * tabs, a page of goods for each, paging as the list is scrolled, and a good's shop page.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTabTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // The field is static, so without this reset the routes from the previous test's login
        // would still be there when the next login runs.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide singleton; tearing it down makes the next test build a fresh
        // one.
        Glide.tearDown();
    }

    @Test
    public void memberTabShowsCategoriesAndAGoodOpensItsShopPage() {
        HomeFragment home = HomeTabTest.openHomeTab("zhangsan", "Passw0rd1");
        MallSortFragment mall = openMall(home);

        assertEquals(View.GONE, home.binding.brandRecycler.getVisibility());
        // the recommended goods first, then the categories of the user's project that have goods
        assertEquals(Arrays.asList("推荐商品", "粮油副食", "生鲜水果", "年货礼盒"), tabTexts(mall.binding.tabLayout));
        // awaitPage also waits for the pager to sit on item 0, so the count of 8 is read from the
        // recommended page and not from a neighbouring page.
        GoodsListFragment recommended = awaitPage(mall, 0, 8);
        assertEquals(8, recommended.adapter.getItemCount());

        // a category's page lists its goods
        mall.binding.tabLayout.getTabAt(1).select();
        GoodsListFragment grain = awaitPage(mall, 1, 5);
        RecyclerView goods = goodsList(grain);
        // An adapter count of 5 does not mean the rows are laid out yet, and visibleTexts reads
        // only views that are laid out, so the frames are pumped until the list has children.
        UnionNoticeFragmentTest.pumpFramesUntil("the goods rows", () -> goods.getChildCount() > 0);
        List<String> texts = AppHarness.visibleTexts(home.getActivity());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("东北大米 5kg", "￥49.90", "￥59.90")));

        // a good opens its detail page in its shop
        UnionNoticeFragmentTest.tapRow(goods, "东北大米 5kg");
        Uri shop = Uri.parse(MainActivityTest.startedActivity(WebActivity.class).getStringExtra("url"));
        // With the query stripped, the address must equal the shop login page; the good's detail
        // path, project and shop travel as its query parameters.
        assertEquals(HomeTabTest.SHOP_LOGIN, shop.buildUpon().clearQuery().toString());
        assertEquals("../Shop/Detail.aspx?id=g-1001", shop.getQueryParameter("returnUrl"));
        assertEquals("100", shop.getQueryParameter("projectId"));
        assertEquals("1002", shop.getQueryParameter("shopId"));
    }

    /** The system recreates the screen: the mall and the pages that it restores keep their categories. */
    @Test
    public void restoredMallKeepsItsCategories() {
        HomeFragment home = HomeTabTest.openHomeTab("zhangsan", "Passw0rd1");
        MallSortFragment shown = openMall(home);
        shown.binding.tabLayout.getTabAt(1).select();
        awaitPage(shown, 1, 5);

        // recreate destroys this activity and its fragments, so every reference taken before it is
        // stale; the restored instances are looked up again below.
        home.getActivity().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles, the new MainActivity is the one in the RESUMED stage; the home
        // fragment is found by the tag that equals its simple class name.
        MainActivity main = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(activity -> activity instanceof MainActivity).findFirst().get();
        HomeFragment restoredHome = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        MallSortFragment mall = (MallSortFragment) restoredHome.getChildFragmentManager().getFragments()
                .stream().filter(fragment -> fragment instanceof MallSortFragment).findFirst().get();
        // The restored mall rebuilds its binding and tabs asynchronously, so both are polled
        // before the tab texts are read.
        UnionNoticeFragmentTest.pumpFramesUntil("the restored mall", () -> mall.binding != null && mall.binding.tabLayout.getTabCount() > 0);
        assertEquals(Arrays.asList("推荐商品", "粮油副食", "生鲜水果", "年货礼盒"), tabTexts(mall.binding.tabLayout));

        // the pages come back in their order, the second one with its category's goods
        GoodsListFragment grain = (GoodsListFragment) mall.getChildFragmentManager().getFragments().get(1);
        UnionNoticeFragmentTest.pumpFramesUntil("the restored page's goods", () -> grain.adapter != null && grain.adapter.getItemCount() == 5);
    }

    @Test
    public void categoryGridPicksATab() {
        HomeFragment home = HomeTabTest.openHomeTab("zhangsan", "Passw0rd1");
        MallSortFragment mall = openMall(home);

        // The arrow image changes with the popup's state: ic_up while the grid is open, ic_down
        // once it closes.
        mall.binding.downRoot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mall.popupWindow.isShowing());
        assertEquals(R.mipmap.ic_up, shadowOf(mall.binding.downImage.getDrawable()).getCreatedFromResId());
        RecyclerView grid = mall.popupWindow.getContentView().findViewById(R.id.sort_rv);
        // Four cells, one for each tab, confirm the grid is fully laid out before its view holders
        // are read by position.
        UnionNoticeFragmentTest.pumpFramesUntil("the category grid", () -> grid.getChildCount() == 4);
        // the shown tab is the one marked
        assertTrue(categoryCell(grid, 0).isSelected());
        assertFalse(categoryCell(grid, 1).isSelected());

        UnionNoticeFragmentTest.tapRow(grid, "生鲜水果");

        assertEquals(2, mall.binding.tabLayout.getSelectedTabPosition());
        assertFalse(mall.popupWindow.isShowing());
        assertEquals(R.mipmap.ic_down, shadowOf(mall.binding.downImage.getDrawable()).getCreatedFromResId());
        // The fruit category holds 2 goods in the unmodified seed.
        awaitPage(mall, 2, 2);
    }

    @Test
    public void goodsPageOnAsTheListIsScrolledAndThePageScrollsAsOne() throws IOException {
        // 25 goods of fruit: a page of 20, then 5
        MainActivityTest.reseed(data -> {
            // The fifth seeded good is copied 23 times; its 2 fruit goods plus 23 copies make the
            // 25. Ids pad to two digits: i = 5 gives "g-3005", i = 12 gives "g-3012".
            JsonArray goods = data.getAsJsonObject("mall").getAsJsonArray("goods");
            JsonObject apple = goods.get(4).getAsJsonObject();
            for (int i = 1; i <= 23; i++) {
                JsonObject more = apple.deepCopy();
                more.addProperty("id", "g-30" + (i < 10 ? "0" : "") + i);
                more.addProperty("name", "苹果 " + i + "号");
                goods.add(more);
            }
        });
        HomeFragment home = HomeTabTest.openHomeTab("zhangsan", "Passw0rd1");
        MallSortFragment mall = openMall(home);
        mall.binding.tabLayout.getTabAt(2).select();
        GoodsListFragment fruit = awaitPage(mall, 2, 20);
        RecyclerView goods = goodsList(fruit);
        // The outer scroller is the refresh layout's first child; its scroll range is how far the
        // home page can move before the mall fills the screen.
        ConsecutiveScrollerLayout page = (ConsecutiveScrollerLayout) home.binding.refreshLayout.getChildAt(0);
        assertEquals(0, page.getScrollY());
        assertTrue(page.getScrollRange() > 0);

        // swipes up move the home page first, until the mall fills the screen, the list staying
        // at its top
        for (int i = 0; i < 40 && page.getScrollY() < page.getScrollRange(); i++) {
            HomeTabTest.swipeUp(home.binding.refreshLayout, 100, 20);
            // While the outer page still has range left, the goods list must not have left its
            // top.
            assertTrue(page.getScrollY() == page.getScrollRange() || !goods.canScrollVertically(-1));
        }
        assertEquals(page.getScrollRange(), page.getScrollY());

        // then the list itself, and at its end the next page comes in
        for (int i = 0; i < 40 && fruit.adapter.getItemCount() < 25; i++) {
            HomeTabTest.swipeUp(goods, 250, 0);
            UnionNoticeFragmentTest.pumpFramesUntil("the swipe to settle", () -> goods.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        assertTrue(goods.canScrollVertically(-1));
        assertEquals(25, fruit.adapter.getItemCount());
        // Two loaded pages, of 20 and then 5, leave the page counter at 3.
        assertEquals(3, fruit.page);

        // past the last page nothing more comes
        for (int i = 0; i < 5; i++) {
            // Five more swipes at the end of the list; the count and the counter must stay as they
            // were.
            HomeTabTest.swipeUp(goods, 250, 0);
            UnionNoticeFragmentTest.pumpFramesUntil("the swipe to settle", () -> goods.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        assertEquals(25, fruit.adapter.getItemCount());
        assertEquals(3, fruit.page);
    }

    // ---------------------------------------------------------------- shared steps

    /** Taps 会员商城 and returns the mall once its categories are shown. */
    static MallSortFragment openMall(HomeFragment home) {
        AppHarness.click(home.getActivity(), "会员商城");
        // The field is read before the wait; the wait then holds until the container is visible,
        // the binding exists and the tabs are filled.
        MallSortFragment mall = home.mallSortFragment;
        UnionNoticeFragmentTest.pumpFramesUntil("the mall", () -> home.binding.mallContainer.getVisibility() == View.VISIBLE
                && mall.binding != null && mall.binding.tabLayout.getTabCount() > 0);
        return mall;
    }

    /** The goods page at this tab once it shows this many goods. */
    static GoodsListFragment awaitPage(MallSortFragment mall, int position, int count) {
        // A one-slot array lets the lambda hand back the fragment it found on the pass that met
        // the condition.
        GoodsListFragment[] page = new GoodsListFragment[1];
        UnionNoticeFragmentTest.pumpFramesUntil("page " + position + " with " + count + " goods", () -> {
            // "f" followed by the item id is the tag ViewPager2's FragmentStateAdapter gives its
            // fragments, and by default the item id is the position.
            page[0] = (GoodsListFragment) mall.getChildFragmentManager().findFragmentByTag("f" + position);
            return page[0] != null && page[0].adapter != null && page[0].adapter.getItemCount() == count
                    && mall.binding.viewPager.getViewPager2().getCurrentItem() == position;
        });
        return page[0];
    }

    static View categoryCell(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so
        // callers wait for the grid's children first; the title's selected state marks the tab
        // being shown.
        return ((MallSortAdapter.MallSortViewHolder) grid.findViewHolderForAdapterPosition(position)).binding.titleText;
    }

    static RecyclerView goodsList(GoodsListFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.goods_rv);
        // Fails here, with a clear message, when the page has no goods_rv.
        assertNotNull(list);
        return list;
    }

    static List<String> tabTexts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null tab text into "null", so the comparison fails with the
            // tab list shown instead of throwing.
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }
}
