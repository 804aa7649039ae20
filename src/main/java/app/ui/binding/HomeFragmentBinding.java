/*
 * Binds the home layout, which has no data expressions. The first constructor collects sixteen
 * views through mapBindings. The second passes fifteen of them to HomeBaseBinding and keeps slot 0
 * as rootLayout. Its dirty flag only records that a refresh was requested; executeBindings()
 * clears it and changes no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhpan.bannerview.BannerViewPager;

import meta.uemapp.training.R;

public class HomeFragmentBinding extends HomeBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 15 are found by id, and slot 0 is left for the root view. The title view's id
        // comes from com.mobile.auth.R rather than from the app's own R.
        viewsWithIds.put(R.id.white_header, 1);
        viewsWithIds.put(R.id.red_header, 2);
        viewsWithIds.put(R.id.scan, 3);
        viewsWithIds.put(R.id.title_root, 4);
        viewsWithIds.put(R.id.gk_logo, 5);
        viewsWithIds.put(com.mobile.auth.R.id.title, 6);
        viewsWithIds.put(R.id.msg, 7);
        viewsWithIds.put(R.id.msg_dot, 8);
        viewsWithIds.put(R.id.swipe, 9);
        viewsWithIds.put(R.id.banner_bg, 10);
        viewsWithIds.put(R.id.banner_view, 11);
        viewsWithIds.put(R.id.rv, 12);
        viewsWithIds.put(R.id.welfare_ll, 13);
        viewsWithIds.put(R.id.welfare_title, 14);
        viewsWithIds.put(R.id.welfare_rv, 15);
    }
    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1L;

    public HomeFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one more than the highest slot, 15, so every index used by the second constructor
        // exists in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this binding uses, since it has no settable variables.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public HomeFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the base constructor. For example, slot 1, the white header
        // view, is the last argument and becomes whiteHeaderText, while slot 10 goes first as
        // bannerBg.
        super(bindingComponent, root, 0
                ,(ImageView) bindings[10],(BannerViewPager) bindings[11]
                ,(ImageView) bindings[5],(ImageView) bindings[7]
                ,(ImageView) bindings[8],(RelativeLayout) bindings[2]
                ,(RecyclerView) bindings[12],(ImageView) bindings[3]
                ,(SwipeRefreshLayout) bindings[9],(TextView) bindings[6]
                ,(LinearLayout) bindings[4],(LinearLayout) bindings[13]
                ,(RecyclerView) bindings[15],(TextView) bindings[14]
                ,(TextView) bindings[1])
                ;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the pending flag is set only after construction is complete.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
