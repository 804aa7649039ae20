/*
 * Concrete binding for the home page layout with no bound variables. It maps 26 view ids to slots,
 * lets mapBindings fill a 27-slot array from the inflated root, and hands the typed views to
 * HomePageBinding. Since nothing is bound, executeBindings only clears the dirty flags. Every read
 * and write of mDirtyFlags is guarded by the binding's own monitor.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.training.R;

public class HomePageBindingImpl extends HomePageBinding {

// Views
@NonNull
public final LinearLayout rootLayout;
/**
 * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2 before any binding
 * pass.
 */
public long mDirtyFlags = -1L;
@Nullable
public static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
public static final SparseIntArray sViewsWithIds;
static {
    // There are no included layouts. Each put pairs a layout id with the array slot its view lands
    // in, and slot 0 is left for the root.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logo_rl, 1);
    sViewsWithIds.put(R.id.logo, 2);
    sViewsWithIds.put(R.id.swipe, 3);
    sViewsWithIds.put(R.id.search_root, 4);
    sViewsWithIds.put(R.id.cart, 5);
    sViewsWithIds.put(R.id.caring_space, 6);
    sViewsWithIds.put(R.id.caring_rv, 7);
    sViewsWithIds.put(R.id.public_space, 8);
    sViewsWithIds.put(R.id.public_rv, 9);
    sViewsWithIds.put(R.id.unit_space, 10);
    sViewsWithIds.put(R.id.unit_rv, 11);
    sViewsWithIds.put(R.id.feature_root, 12);
    sViewsWithIds.put(R.id.banner_view, 13);
    sViewsWithIds.put(R.id.feature_rv, 14);
    sViewsWithIds.put(R.id.shop_space, 15);
    sViewsWithIds.put(R.id.shop_rv, 16);
    sViewsWithIds.put(R.id.discount_shop_space, 17);
    sViewsWithIds.put(R.id.discount_shop_rv, 18);
    sViewsWithIds.put(R.id.brand_space, 19);
    sViewsWithIds.put(R.id.brand_banner, 20);
    sViewsWithIds.put(R.id.home_tabs, 21);
    sViewsWithIds.put(R.id.today, 22);
    sViewsWithIds.put(R.id.member, 23);
    sViewsWithIds.put(R.id.home_tabs_space, 24);
    sViewsWithIds.put(R.id.brand_rv, 25);
    sViewsWithIds.put(R.id.mall_container, 26);
}


public HomePageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 27 slots: index 0 for the root plus the 26 ids registered above. Changing the id table means
    // changing this count and the casts below together.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
}

public HomePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast reads the slot its id was given above, in HomePageBinding's parameter order:
    // bannerView from 13, brandRecycler from 25. A slot of the wrong type fails with
    // ClassCastException.
    super(bindingComponent, root, 0
            , (com.zhpan.bannerview.BannerViewPager) bindings[13]
            , (com.zhpan.bannerview.BannerViewPager) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.Space) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Space) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.Space) bindings[17]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.Space) bindings[24]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (meta.uemapp.gfy.view.consecutivescroller.ConsecutiveScrollerLayout) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.Space) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.Space) bindings[15]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.Space) bindings[10]
    );
    // The root comes from slot 0 and its tag is cleared. setRootTag then stores this binding on
    // the root view so it can be found from that view later.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules a rebind, which here only resets the flags.
    invalidateAll();
}

@Override
public void invalidateAll() {
    synchronized(this) {
            // 0x2 is the invalidate-all bit. No variable bit exists because the layout binds none.
            mDirtyFlags = 0x2L;
    }
    requestRebind();
}

@Override
public boolean hasPendingBindings() {
    synchronized(this) {
        // Any non-zero value, including the initial -1, counts as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
}

@Override
public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is bound, so no field change needs a rebind.
    return false;
}

@Override
public void executeBindings() {
    synchronized(this) {
        // There are no expressions to apply, so clearing the flags is the whole pass.
        mDirtyFlags = 0;
    }
}
}
