/*
 * Checks the home tab, route HomeV2, against the test server: the sections filled from the home
 * config, pull to refresh, and the entries that open partner and shop pages. openHomeTab logs in,
 * opens the home tab and waits for its data; the tests then read the fragment's adapters and
 * binding. Taps go through tapItem or through touch events built by drag. Shop entries are checked
 * through returnUrlOf, which reads the returnUrl of the shop login a tap starts. The helpers are
 * static and package-visible, so HomePromptsTest and other tests reuse them.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.ui.HomeFragment;
import app.home.ui.UnionNoticeFragmentTest;
import app.support.RouteRegistry;
import app.ui.binding.HomePageBinding;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.HomeConfigModel;

/**
 * The home tab (route HomeV2) against the server stand-in: the sections the home config fills,
 * pull to refresh, and the entries that ask the stand-in for their partner or shop link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Every shop entry opens this login, with its own query.
     */
    static final String SHOP_LOGIN = "https://app.shop.example/Login/AppLogin.aspx";
    /**
     * The user id zhangsan's partner links must carry.
     */
    static final String ZHANGSAN = "a1000000-0000-4000-8000-000000000001";

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // RouteRegistry.routes is static; each test starts with an empty list.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps state across tests, so it is torn down after each one.
        Glide.tearDown();
    }

    @Test
    public void homeShowsTheSectionsOfTheHomeConfig() {
        HomeFragment home = openHomeTab("zhangsan", "Passw0rd1");
        HomePageBinding page = home.binding;

        // the company's logo
        UnionNoticeFragmentTest.pumpFramesUntil("the logo", () -> page.logoRelative.getVisibility() == View.VISIBLE);
        // 关爱 entries with their names
        List<String> texts = AppHarness.visibleTexts(home.getActivity());
        // The visible texts are the failure message, so a missing entry shows what was there
        // instead.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("蛋糕", "电影", "读书", "二手")));
        // 公共专区 (enabled ones only) and 单位专区 (those of the user's company)
        assertEquals(Arrays.asList("视听会员", "节日福利", "敬请期待"), names(home.mallAdapter.items));
        // All three rows are laid out, not just bound by the adapter.
        assertEquals(3, page.publicRecycler.getChildCount());
        assertEquals(Arrays.asList("本单位福利"), names(home.linearAdapter.items));
        assertEquals(View.VISIBLE, page.unitRecycler.getVisibility());
        // 精选商品 in the banner above the 精选专区 grid
        assertEquals(View.VISIBLE, page.featureRoot.getVisibility());
        assertEquals(Arrays.asList("精选大米", "精选牛奶"), names(home.bannerItems));
        // The banner's inner list has one page per featured item.
        assertEquals(2, findList(page.bannerView).getAdapter().getItemCount());
        assertEquals(Arrays.asList("年货专区"), names(home.featuredAdapter.items));
        // 店铺 by name; the 惠采 shop (1001) becomes its four sections and itself
        assertTrue(texts.toString(), texts.contains("优品店"));
        // The 惠采 shop yields five items: four section tiles, then the shop itself last.
        assertEquals(5, home.specialAdapter.items.size());
        for (int i = 0; i < 4; i++) {
            // Sections are numbered from 1: i = 0 gives {"sectionId":1}, up to i = 3, which gives
            // {"sectionId":4}.
            assertEquals("{\"sectionId\":" + (i + 1) + "}", home.specialAdapter.items.get(i).getOtherSetting());
        }
        assertEquals("惠采店", home.specialAdapter.items.get(4).getModuleName());
        // 品牌精选 in pages of five in the brand banner
        assertEquals(View.VISIBLE, page.brandBanner.getVisibility());
        // Two brands fill one page of five.
        assertEquals(1, home.bannerGroups.size());
        assertEquals(Arrays.asList("品牌甲", "品牌乙"), names(home.bannerGroups.get(0)));
        // 品牌直购 on the "today" tab; 推荐专区 becomes the mall's first category
        assertEquals(Arrays.asList("大麦演出"), names(home.recommendAdapter.configs));
        assertEquals(View.VISIBLE, page.brandRecycler.getVisibility());
        // With the recommended tab shown, the mall container stays hidden.
        assertEquals(View.GONE, page.mallContainer.getVisibility());
        assertEquals("推荐商品", home.mallSortFragment.sortInfo.getCatName());
    }

    @Test
    public void pullingDownReloadsTheHomePage() {
        HomeFragment home = openHomeTab("zhangsan", "Passw0rd1");
        // The list object itself is kept, so that a reload can be detected by identity.
        List<HomeConfigModel.HomeConfigInfo> before = home.topEntries;

        // Drags 400 px down from y 20 to y 420.
        pull(home.binding.refreshLayout, 400);
        assertTrue(home.binding.refreshLayout.isRefreshing());

        // The refresh listener runs only after the spinner's animation ends, which settleSpinner
        // brings about.
        settleSpinner(home.binding.refreshLayout);

        // The wait needs a new list and a finished refresh, so a half-done reload does not pass.
        UnionNoticeFragmentTest.pumpFramesUntil("the reload", () -> home.topEntries != before
                && !home.binding.refreshLayout.isRefreshing());
        // The same names in a new list object show that the data was loaded again.
        assertNotSame(before, home.topEntries);
        assertEquals(Arrays.asList("蛋糕", "电影", "读书", "二手"), names(home.topEntries));
    }

    @Test
    public void entriesOpenTheirPartnerAndShopPages() {
        HomeFragment home = openHomeTab("zhangsan", "Passw0rd1");

        // cake: the partner's login page, its login info posted
        UnionNoticeFragmentTest.tapRow(home.binding.caringRecycler, "蛋糕");
        Intent cake = MainActivityTest.startedActivity(WebActivity.class);
        assertEquals("https://app.shop.example/Partner/Cake/Login.aspx", cake.getStringExtra("url"));
        // postData begins with a query, so putting a dummy host in front lets Uri read its
        // parameters.
        Uri cakeLogin = Uri.parse("https://post.example/" + cake.getStringExtra("postData"));
        assertEquals(ZHANGSAN, cakeLogin.getQueryParameter("userId"));
        assertEquals("13800000001", cakeLogin.getQueryParameter("mobile"));
        // The signature is only checked to be present; its value depends on the data it covers.
        assertFalse(cakeLogin.getQueryParameter("sign").isEmpty());

        // movie: the login info as one LoginInfo value
        UnionNoticeFragmentTest.tapRow(home.binding.caringRecycler, "电影");
        Intent movie = MainActivityTest.startedActivity(WebActivity.class);
        assertEquals("https://app.shop.example/Partner/Movie/Login.aspx", movie.getStringExtra("url"));
        // The postData itself is the failure message.
        assertTrue(movie.getStringExtra("postData"), movie.getStringExtra("postData").startsWith("?LoginInfo={"));

        // text (读书): the address the stand-in signs
        UnionNoticeFragmentTest.tapRow(home.binding.caringRecycler, "读书");
        Uri book = Uri.parse(MainActivityTest.startedActivity(WebActivity.class).getStringExtra("url"));
        assertEquals("/Partner/Book/Login.aspx", book.getPath());
        // The reading partner's own login takes the user id as uid, inside the URL.
        assertEquals(ZHANGSAN, book.getQueryParameter("uid"));

        // a shop: the shop's login with its goods as the return page
        UnionNoticeFragmentTest.tapRow(home.binding.shopRecycler, "优品店");
        Uri shop = Uri.parse(MainActivityTest.startedActivity(WebActivity.class).getStringExtra("url"));
        // Clearing the query leaves the base, which has to be the shop login.
        assertEquals(SHOP_LOGIN, shop.buildUpon().clearQuery().toString());
        assertEquals("1002", shop.getQueryParameter("shopId"));
        assertEquals("../Shop/GoodsAll.aspx", shop.getQueryParameter("returnUrl"));
        assertFalse(shop.getQueryParameter("ticket").isEmpty());

        // the cart: the shop login without a shop, back to the cart
        home.binding.cartText.performClick();
        Uri cart = Uri.parse(MainActivityTest.startedActivity(WebActivity.class).getStringExtra("url"));
        // The cart has no shop, so it sends shopId "0".
        assertEquals("0", cart.getQueryParameter("shopId"));
        assertEquals("/mycenter/cart.aspx", cart.getQueryParameter("returnUrl"));

        // second-hand: the page on the shop's site
        UnionNoticeFragmentTest.tapRow(home.binding.caringRecycler, "二手");
        // Second-hand opens its page directly, without the shop login.
        assertEquals("https://app.shop.example/SecondHand/Index.aspx",
                MainActivityTest.startedActivity(WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void eachKindOfEntryOpensItsPartOfTheShop() {
        HomeFragment home = openHomeTab("zhangsan", "Passw0rd1");

        // a placeholder zone (module 1325) is not open yet
        tapItem(home.binding.publicRecycler, 2);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // a filler zone with a section opens that section of the shop
        assertEquals("../Shop/GoodsAll.aspx?sectionid=2", returnUrlOf(() -> tapItem(home.binding.publicRecycler, 1)));
        // 视听会员 opens all goods of its shop
        assertEquals("../Shop/GoodsAll.aspx", returnUrlOf(() -> tapItem(home.binding.publicRecycler, 0)));
        // the 惠采 tiles open their sections one to four
        assertEquals("../Shop/GoodsAll.aspx?sectionid=3", returnUrlOf(() -> tapItem(home.binding.discountShopRecycler, 2)));
        // a zone without a shop opens its project's home
        assertEquals("../Home/HomeProject.aspx?pid=100", returnUrlOf(() -> tapItem(home.binding.unitRecycler, 0)));
        // a featured good opens its detail page
        int[] shown = new int[1];
        // The banner may show either page when tapped, so the shown position decides the expected
        // id: 0 gives g-1001, otherwise g-1003.
        String detail = returnUrlOf(() -> shown[0] = tapShownPage(home.binding.bannerView));
        assertEquals("../Shop/Detail.aspx?id=" + (shown[0] == 0 ? "g-1001" : "g-1003"), detail);
        // a brand's page (the banner's page of five) lists its goods
        assertEquals("../Shop/GoodsList.aspx", returnUrlOf(() -> {
            // The brand banner's pages are themselves lists; page 0's item view is one list
            // holding up to five brands.
            RecyclerView pages = findList(home.binding.brandBanner);
            // Taps the second brand on the first page.
            tapItem((RecyclerView) pages.findViewHolderForAdapterPosition(0).itemView, 1);
        }));
        // a direct-purchase partner
        assertEquals("../Shop1015/home", returnUrlOf(() -> tapItem(home.binding.brandRecycler, 0)));
    }

    // ---------------------------------------------------------------- shared steps

    /**
     * Logs the user in, starts the app from the launcher and returns the home tab's fragment once
     * the user config and the home config have come in.
     */
    public static HomeFragment openHomeTab(String account, String password) {
        // Logs in before launching, so the home tab loads with a signed-in user.
        MainActivityTest.logIn(account, password);
        MainActivity main = MainActivityTest.openHome();
        assertTrue(main.currentFragment instanceof HomeFragment);
        HomeFragment home = (HomeFragment) main.currentFragment;
        // Waits for the mall section, the end of any refresh, and at least one top entry; on
        // return every section the tests read is filled.
        UnionNoticeFragmentTest.pumpFramesUntil("the home sections", () -> home.mallSortFragment != null
                && !home.binding.refreshLayout.isRefreshing() && home.topEntries.size() > 0);
        return home;
    }

    /**
     * Module names in list order, so tests compare a section's order as well as its contents.
     */
    static List<String> names(List<HomeConfigModel.HomeConfigInfo> items) {
        List<String> names = new ArrayList<>();
        for (HomeConfigModel.HomeConfigInfo item : items) {
            names.add(item.getModuleName());
        }
        return names;
    }

    /** Taps the list's row at this position (a picture without text), as a finger does. */
    static void tapItem(RecyclerView list, int position) {
        // Null when the row is not laid out, for example when it is off-screen or the list is
        // empty.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("the list shows no row " + position, row);
        View target = row.itemView;
        // a banner page takes the tap on its picture
        View picture = target.findViewById(meta.uemapp.training.R.id.image);
        if (picture != null && picture.hasOnClickListeners()) {
            target = picture;
        }
        // performClick is true only when a listener ran, so a row that ignores taps fails here.
        assertTrue(target.performClick());
        // Runs what the click posted, such as a started activity, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the page the banner shows now; returns its position. */
    static int tapShownPage(View banner) {
        RecyclerView pages = findList(banner);
        // The pages list sits directly inside the ViewPager2, which knows the current page.
        int current = ((ViewPager2) pages.getParent()).getCurrentItem();
        tapItem(pages, current);
        return current;
    }

    /** The first list inside the view (a banner's pages). */
    static RecyclerView findList(View view) {
        // A depth-first search that returns the first list found, or null when there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shop page the tap opens: the returnUrl of the shop login it starts. */
    static String returnUrlOf(Runnable tap) {
        // The tap must start exactly one WebActivity with the shop login; the assertion fails on
        // any other URL base.
        tap.run();
        Uri shop = Uri.parse(MainActivityTest.startedActivity(WebActivity.class).getStringExtra("url"));
        assertEquals(SHOP_LOGIN, shop.buildUpon().clearQuery().toString());
        return shop.getQueryParameter("returnUrl");
    }

    /**
     * Lets the released spinner's animation run to its end and tells the spinner so, as a drawn
     * frame does (Robolectric runs the animation without calling the view's onAnimationEnd, where
     * SwipeRefreshLayout calls its refresh listener).
     */
    static void settleSpinner(SwipeRefreshLayout layout) {
        // 500 ms lets the spinner's release animation run to its end on the paused main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // The spinner's view is matched by simple class name.
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                try {
                    // View.onAnimationEnd is protected, so it is reached by reflection with
                    // setAccessible.
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(child);
                } catch (ReflectiveOperationException e) {
                    // A reflection failure becomes a test failure and is not swallowed.
                    throw new AssertionError(e);
                }
            }
        }
        // Runs the refresh listener's posted work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger down over the view by this many pixels, as a pull to refresh. */
    static void pull(View view, int distance) {
        // Starts 20 px below the view's top, at its centre; for example, distance 400 ends at y
        // 420.
        drag(view, view.getWidth() / 2f, 20, 20 + distance);
    }

    /** Drags a finger over the view from one height to another, in small steps, and lets go. */
    static void drag(View view, float x, float fromY, float toY) {
        drag(view, x, fromY, toY, 0);
    }

    /**
     * Drags a finger over the view (its coordinates) from one height to another, in small steps;
     * it rests there for this many steps (so it lets go without a fling) and lets go.
     */
    static void drag(View view, float x, float fromY, float toY, int rest) {
        // One down time for the whole gesture; each event's time follows it in 16 ms steps.
        long down = SystemClock.uptimeMillis();
        int steps = 20;
        // With rest 0: event 0 is DOWN, events 1–20 are MOVE and event 21 is UP. Each extra rest
        // step adds one MOVE at toY.
        int last = steps + rest + 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Math.min holds y at toY once i passes steps, so the rest moves stay still and the
            // release has no velocity.
            float y = fromY + (toY - fromY) * Math.min(i, steps) / steps;
            // Event times match the 16 ms the looper advances after each event, as frames on a
            // phone would.
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, x, y, 0);
            view.dispatchTouchEvent(event);
            // Recycled after dispatch, because obtain takes the event from a pool.
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Swipes a finger up the screen by this distance, starting low over the view, as on a phone
     * (the window passes the touches to the views under the finger); resting before it lets go
     * when rest is more than 0.
     */
    static void swipeUp(View over, int distance, int rest) {
        int[] at = new int[2];
        over.getLocationInWindow(at);
        // The bottom is capped at the root's height, so a view running past the window still
        // starts on screen.
        int bottom = Math.min(at[1] + over.getHeight(), over.getRootView().getHeight());
        // The drag starts 10 px above that bottom and goes to the root view in window coordinates,
        // so the window routes the touches to the views under the finger.
        drag(over.getRootView(), at[0] + over.getWidth() / 2f, bottom - 10, bottom - 10 - distance, rest);
    }
}
