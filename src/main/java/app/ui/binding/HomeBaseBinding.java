/*
 * Holds the views of a home screen. They form a header with scan, logo, title and message icons, a
 * pull-to-refresh area with a banner and a list, and a welfare section with its own title and
 * list. A subclass looks up all fifteen views and passes them to the constructor, which keeps each
 * in a public final field. This class binds no data and tracks no dirty state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhpan.bannerview.BannerViewPager;

public abstract class HomeBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bannerBg;
    @NonNull
    public final BannerViewPager bannerView;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ImageView msgIcon;
    @NonNull
    public final ImageView msgDotImage;
    @NonNull
    public final RelativeLayout redHeader;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView scanImage;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout titleRoot;
    @NonNull
    public final LinearLayout welfareLayout;
    @NonNull
    public final RecyclerView welfareRecycler;
    @NonNull
    public final TextView welfareTitle;
    @NonNull
    public final TextView whiteHeaderText;

    public HomeBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView bannerBg, BannerViewPager bannerView, ImageView logoImage, ImageView msgIcon
            , ImageView msgDotImage, RelativeLayout redHeader, RecyclerView recyclerView
            , ImageView scanImage, SwipeRefreshLayout swipeRefresh, TextView titleText
            , LinearLayout titleRoot, LinearLayout welfareLayout, RecyclerView welfareRecycler
            , TextView welfareTitle, TextView whiteHeaderText) {
        // Arguments are stored strictly by position, so a subclass must pass them in exactly this
        // parameter order. Swapping two views of the same type, such as the two RecyclerViews,
        // would still compile but attach the wrong view to each field.
        super(bindingComponent, root, localFieldCount);
        this.bannerBg = bannerBg;
        this.bannerView = bannerView;
        this.logoImage = logoImage;
        this.msgIcon = msgIcon;
        this.msgDotImage = msgDotImage;
        this.redHeader = redHeader;
        this.recyclerView = recyclerView;
        this.scanImage = scanImage;
        this.swipeRefresh = swipeRefresh;
        this.titleText = titleText;
        this.titleRoot = titleRoot;
        this.welfareLayout = welfareLayout;
        this.welfareRecycler = welfareRecycler;
        this.welfareTitle = welfareTitle;
        this.whiteHeaderText = whiteHeaderText;

    }

}
