/*
 * Exercises the goods search page reached from the home tab's search bar. It covers the keys the
 * page loads and how they are laid out, searching by button, key tap or keyboard, clearing the
 * history, and closing when launched without its user config. Every test but the last goes through
 * openSearch, which clicks the search bar, takes the started intent, builds SearchGoodsActivity
 * from it and waits until all key lists and the channels have loaded. A search leaves through a
 * WebActivity started on the shop login with the result page as returnUrl, which shopPage checks.
 * history re-reads the history from the server through a fresh SearchViewModel.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.ui.HomeFragment;
import app.home.ui.UnionNoticeFragmentTest;
import app.support.RouteRegistry;
import app.viewmodel.SearchViewModel;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.SearchGoodsActivity;
import meta.uemapp.gfy.activity.WebActivity;

/**
 * Goods search from the home tab's search bar against the server stand-in: the user's, the
 * recommended and the hot keys, the channels, clearing the history, and a search that opens the
 * shop's result page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // A static list shared across tests, so it is replaced with an empty one before each.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        // The Glide singleton is torn down so images and caches do not carry into the next test.
        Glide.tearDown();
    }

    @Test
    public void searchShowsTheKeysAndOpensTheShopsResultPage() {
        SearchGoodsActivity search = openSearch();

        // the user's history, the recommended and the hot keys, and the channels
        assertEquals(Arrays.asList("大米", "纯牛奶"), search.recentSearches);
        assertEquals(Arrays.asList("工会福利", "年货", "体检套餐"), search.hotSearches);
        assertEquals(Arrays.asList("大米", "牛奶", "苹果", "坚果"), search.tags);
        List<String> texts = AppHarness.visibleTexts(search);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("纯牛奶", "体检套餐", "坚果", "全部", "网易严选", "中粮商城")));
        // With no choice made, the first channel is the selected one.
        assertEquals("全部", search.channelAdapter.getSelectedChannel().getName());
        // the keys are laid out in rows within the list's width
        assertEquals(6, search.binding.filterRv.getChildCount());
        // historyRv is the list openSearch waits to hold one child per tag. Both lists must wrap
        // their items instead of running past their width.
        assertWithinWidth(search.binding.filterRv);
        assertWithinWidth(search.binding.historyRv);

        // a typed keyword searches the shop
        search.binding.searchEt.setText("苹果");
        // The submit button is enabled once the field holds text.
        assertTrue(search.binding.submitBtn.isEnabled());
        search.binding.submitBtn.performClick();

        Uri page = shopPage();
        // The result page goes in returnUrl, with sid 0 while the first channel is selected.
        assertEquals("../Shop/GoodsList.aspx?key1=%E8%8B%B9%E6%9E%9C&sid=0", page.getQueryParameter("returnUrl"));
        // userId must match the logged-in account's id as HomeTabTest holds it.
        assertEquals(HomeTabTest.ZHANGSAN, page.getQueryParameter("userId"));
        // Submitting also finishes the search page.
        assertTrue(search.isFinishing());
        // the stand-in keeps the keyword as the newest of the user's history
        assertEquals(Arrays.asList("苹果", "大米", "纯牛奶"), history(search));
    }

    @Test
    public void aKeyOrAChannelAndTheScopeGoIntoTheSearch() {
        SearchGoodsActivity search = openSearch();

        // another channel, the whole scope ticked, then a tap on a key searches at once
        UnionNoticeFragmentTest.tapRow(search.binding.filterRv, "网易严选");
        // Tapping a channel cell moves the selection to it.
        assertEquals("网易严选", search.channelAdapter.getSelectedChannel().getName());
        // This ticks the scope box, whose effect shows in projectId below.
        search.binding.selectAllCb.performClick();
        // listRv holds the keys that include 年货, and a tap on one searches with no button press.
        UnionNoticeFragmentTest.tapRow(search.binding.listRv, "年货");

        Uri page = shopPage();
        // sid follows the selected channel, 1002 here against 0 for the first one, and with the
        // scope box ticked projectId is 0.
        assertEquals("../Shop/GoodsList.aspx?key1=%E5%B9%B4%E8%B4%A7&sid=1002", page.getQueryParameter("returnUrl"));
        assertEquals("0", page.getQueryParameter("projectId"));
    }

    @Test
    public void clearingTheHistoryAsksFirst() {
        SearchGoodsActivity search = openSearch();

        // cancelled, the history stays
        search.binding.clearIv.performClick();
        // The first tap only shows a confirm dialog.
        assertTrue(AppHarness.visibleTexts(search).contains("确定要删除最近搜索吗？"));
        AppHarness.click(search, "取消");
        // After cancelling, the user's two past keys are still listed.
        assertEquals(2, search.recentAdapter.getItemCount());

        // confirmed, the stand-in deletes it and the list empties
        search.binding.clearIv.performClick();
        // The history is deleted on the server first. The local list empties only once that call
        // returns, hence the frame pumping.
        AppHarness.click(search, "确认");
        UnionNoticeFragmentTest.pumpFramesUntil("the empty history", () -> search.recentAdapter.getItemCount() == 0);
        // Read back from the server, the history is empty too.
        assertTrue(history(search).isEmpty());

        // with nothing left, there is nothing to delete
        search.binding.clearIv.performClick();
        // With an empty list the clear button shows a toast instead of the dialog.
        assertEquals("没有可删除的最近搜索哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyKeywordCannotBeSubmittedButTheKeyboardSearchesAll() {
        SearchGoodsActivity search = openSearch();

        // Typing then clearing runs the text change both ways, so the disabled state comes from
        // the change to empty and is not merely the initial state.
        search.binding.searchEt.setText("x");
        search.binding.searchEt.setText("");
        assertFalse(search.binding.submitBtn.isEnabled());

        // the keyboard's search key has no such check: the shop's list without a keyword
        search.binding.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Here key1 is empty and sid is the default 0.
        assertEquals("../Shop/GoodsList.aspx?key1=&sid=0", shopPage().getQueryParameter("returnUrl"));
        // The empty search adds nothing to the history.
        assertEquals(Arrays.asList("大米", "纯牛奶"), history(search));
    }

    @Test
    public void withoutTheUserConfigTheSearchCloses() {
        // The user is logged in, but the intent lacks the data extra that openSearch checks for,
        // so the page toasts and finishes during setup.
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class,
                new Intent(AppHarness.application(), SearchGoodsActivity.class)).setup().get();

        assertEquals("缺少关键信息,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
    }

    // ---------------------------------------------------------------- shared steps

    /** From the home tab of zhangsan, taps the search bar; returns the search page once its keys are shown. */
    static SearchGoodsActivity openSearch() {
        HomeFragment home = HomeTabTest.openHomeTab("zhangsan", "Passw0rd1");
        // The click only records a started intent and Robolectric does not launch it, so the
        // activity is built from that intent on the next lines.
        home.binding.searchRoot.performClick();
        Intent intent = MainActivityTest.startedActivity(SearchGoodsActivity.class);
        // The data extra must be present, since without it the page closes, as the last test
        // shows.
        assertNotNull(intent.getSerializableExtra("data"));
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class, intent).setup().get();
        // Waits for every list to load and for historyRv to bind one child per tag, so the layout
        // checks see every item.
        UnionNoticeFragmentTest.pumpFramesUntil("the keys", () -> search.recentSearches.size() > 0
                && search.hotSearches.size() > 0 && search.tags.size() > 0 && search.channels.size() > 0
                && search.binding.historyRv.getChildCount() == search.tags.size());
        return search;
    }

    /** The shop page the search opened: the query of the shop login it started. */
    static Uri shopPage() {
        Uri shop = Uri.parse(MainActivityTest.startedActivity(WebActivity.class).getStringExtra("url"));
        // The query is dropped so the bare login address can be compared. The caller reads the
        // parameters from the returned uri.
        assertEquals(HomeTabTest.SHOP_LOGIN, shop.buildUpon().clearQuery().toString());
        return shop;
    }

    /** The user's search history as the stand-in keeps it now. */
    static List<String> history(SearchGoodsActivity search) {
        // A new SearchViewModel loads the history with the page's userConfig and the result is
        // awaited, so it reflects the server rather than the page's own list.
        return MainActivityTest.await("the history", new SearchViewModel().loadUserKeywords(search.userConfig)).data;
    }

    /** Each of the list's items lies inside the list's width, after the one before it or below it. */
    static void assertWithinWidth(RecyclerView list) {
        // Items are checked in child order. An item at left 300 after one ending at 280 passes,
        // and so does an item at left 0 whose top is at or below the previous bottom.
        View before = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            assertTrue(item.getLeft() >= 0 && item.getRight() <= list.getWidth());
            if (before != null) {
                assertTrue(item.getLeft() >= before.getRight() || item.getTop() >= before.getBottom());
            }
            before = item;
        }
    }
}
