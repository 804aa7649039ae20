/*
 * Holds typed references to the views of a banner-and-notice screen: a banner pager, three notice
 * lists, an empty-state layout and a pull-to-refresh container. A subclass looks up the views and
 * passes them to the constructor, which stores each in a public final field. Nothing here reads
 * data, tracks dirty state or changes a view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhpan.bannerview.BannerViewPager;

public abstract class BannerListBinding extends ViewDataBinding {
    @NonNull
    public final BannerViewPager banner;
    @NonNull
    public final RecyclerView basicNoticeRecycler;
    @NonNull
    public final LinearLayout emptyView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView unionNoticeRecycler;
    @NonNull
    public final RecyclerView workerNoticeRecycler;

    public BannerListBinding(Object bindingComponent, View root, int localFieldCount
            , BannerViewPager bannerView, RecyclerView recyclerView
            , LinearLayout containerLayout, SwipeRefreshLayout refreshLayout
            , RecyclerView listView, RecyclerView secondRecycler) {
        super(bindingComponent, root, localFieldCount);
        this.banner = bannerView;
        // Parameter names do not match the fields: recyclerView becomes basicNoticeRecycler,
        // listView becomes unionNoticeRecycler and secondRecycler becomes workerNoticeRecycler, so
        // callers must pass the three lists in that order.
        this.basicNoticeRecycler = recyclerView;
        this.emptyView = containerLayout;
        this.refreshLayout = refreshLayout;
        this.unionNoticeRecycler = listView;
        this.workerNoticeRecycler = secondRecycler;

    }

}
