/*
 * Data-binds a fragment layout holding a swipe-refresh container, an empty-state layout, a banner
 * and three RecyclerViews, with no bound variables. Slot 0 is the root LinearLayout, taken from
 * its tag. Slots 1 to 6 are looked up by the ids below. The dirty flags only track that a rebind
 * was requested.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhpan.bannerview.BannerViewPager;

import meta.uemapp.training.R;

public class MainFragmentBinding extends BannerListBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	/**
	 * Holds all bits set until invalidateAll() in the constructor replaces them with 0x1.
	 */
	public long mDirtyFlags = -1L;
	@NonNull
	public final LinearLayout mboundView0;

	static {
		sViewsWithIds =new SparseIntArray();
		sViewsWithIds.put(R.id.swipe, 1);
		sViewsWithIds.put(R.id.empty_root, 2);
		sViewsWithIds.put(R.id.banner_view, 3);
		sViewsWithIds.put(R.id.union_rv, 4);
		sViewsWithIds.put(R.id.basic_rv, 5);
		sViewsWithIds.put(R.id.worker_rv, 6);
	}

	public MainFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
	}

	public MainFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots go to BannerListBinding in its parameter order, not slot order: banner 3, basic
		// list 5, empty layout 2, swipe 1, union list 4, worker list 6. Local field count 0 means
		// nothing is observed.
		super(bindingComponent, root, 0, (BannerViewPager) bindings[3],
				(RecyclerView) bindings[5], (LinearLayout) bindings[2],
				(SwipeRefreshLayout) bindings[1], (RecyclerView) bindings[4], (RecyclerView) bindings[6]);
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			this.mDirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		// Marks the single rebind bit so that hasPendingBindings() reports pending work once.
		synchronized (this) {
			this.mDirtyFlags = 0x1L;
		}
		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

}
