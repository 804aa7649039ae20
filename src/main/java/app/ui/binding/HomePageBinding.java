/*
 * Abstract data binding for the home page layout that exposes its 26 id-bearing views as final
 * fields. The constructor forwards the first three arguments to ViewDataBinding and stores the
 * rest unchanged. HomePageBindingImpl supplies each view from the array slot that its layout id is
 * mapped to.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhpan.bannerview.BannerViewPager;

import meta.uemapp.gfy.view.consecutivescroller.ConsecutiveScrollerLayout;

public abstract class HomePageBinding extends ViewDataBinding {

  /**
   * Filled from slot 13, which holds R.id.banner_view.
   */
  public final BannerViewPager bannerView;

  public final BannerViewPager brandBanner;

  /**
   * Filled from slot 25 (R.id.brand_rv), not next to brandSpace's slot 19.
   */
  public final RecyclerView brandRecycler;

  public final Space brandSpace;

  public final RecyclerView caringRecycler;

  public final Space caringSpace;

  /**
   * Filled from slot 5, which holds R.id.cart.
   */
  public final TextView cartText;

  public final RecyclerView discountShopRecycler;

  public final Space discountShopSpace;

  public final LinearLayout featureRoot;

  public final RecyclerView featureRecycler;

  public final LinearLayout homeTabs;

  public final Space homeTabsSpace;

  public final ImageView logoImage;

  /**
   * Filled from slot 1 (R.id.logo_rl), the first id registered in the impl.
   */
  public final RelativeLayout logoRelative;

  public final ConsecutiveScrollerLayout mallContainer;

  public final TextView memberText;

  public final RecyclerView publicRecycler;

  public final Space publicSpace;

  public final LinearLayout searchRoot;

  public final RecyclerView shopRecycler;

  public final Space shopSpace;

  /**
   * Filled from slot 3, which holds R.id.swipe.
   */
  public final SwipeRefreshLayout refreshLayout;

  /**
   * todayText and memberText come from slots 22 and 23, R.id.today and R.id.member.
   */
  public final TextView todayText;

  public final RecyclerView unitRecycler;

  public final Space unitSpace;

  /**
   * Arguments are positional, and seven RecyclerViews and seven Spaces share types. Reordering
   * them still compiles but binds the wrong views, so the order must match the casts in
   * HomePageBindingImpl.
   */
  public HomePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerViewPager bannerView, BannerViewPager brandBanner, RecyclerView brandRecycler,
      Space brandSpace, RecyclerView caringRecycler, Space caringSpace, TextView cartText,
      RecyclerView discountShopRecycler, Space discountShopSpace, LinearLayout featureRoot,
      RecyclerView featureRecycler, LinearLayout homeTabs, Space homeTabsSpace,
      ImageView logoImage, RelativeLayout logoRelative, ConsecutiveScrollerLayout mallContainer,
      TextView memberText, RecyclerView publicRecycler, Space publicSpace,
      LinearLayout searchRoot, RecyclerView shopRecycler, Space shopSpace,
      SwipeRefreshLayout refreshLayout, TextView todayText, RecyclerView unitRecycler,
      Space unitSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerView = bannerView;
    this.brandBanner = brandBanner;
    this.brandRecycler = brandRecycler;
    this.brandSpace = brandSpace;
    this.caringRecycler = caringRecycler;
    this.caringSpace = caringSpace;
    this.cartText = cartText;
    this.discountShopRecycler = discountShopRecycler;
    this.discountShopSpace = discountShopSpace;
    this.featureRoot = featureRoot;
    this.featureRecycler = featureRecycler;
    this.homeTabs = homeTabs;
    this.homeTabsSpace = homeTabsSpace;
    this.logoImage = logoImage;
    this.logoRelative = logoRelative;
    this.mallContainer = mallContainer;
    this.memberText = memberText;
    this.publicRecycler = publicRecycler;
    this.publicSpace = publicSpace;
    this.searchRoot = searchRoot;
    this.shopRecycler = shopRecycler;
    this.shopSpace = shopSpace;
    this.refreshLayout = refreshLayout;
    this.todayText = todayText;
    this.unitRecycler = unitRecycler;
    this.unitSpace = unitSpace;
  }

}
