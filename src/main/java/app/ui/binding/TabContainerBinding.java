/*
 * Data-binds a tab screen: a root LinearLayout in slot 0, a FrameLayout found by id as slot 1 and
 * a TabLayout as slot 2, all passed to BaseTabBinding. There are no bound variables or observed
 * fields. The dirty flags only record that a rebind was requested, and executeBindings() just
 * clears them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.mobile.auth.R;

public class TabContainerBinding extends BaseTabBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	/**
	 * Holds all bits set until invalidateAll() in the constructor replaces them with 0x1.
	 */
	public long mDirtyFlags = -1L;

	static {
		sViewsWithIds =new SparseIntArray();
		sViewsWithIds.put(R.id.container, 1);
		sViewsWithIds.put(meta.uemapp.training.R.id.tab, 2);
	}

	public TabContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
	}

	public TabContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (FrameLayout) bindings[1], (LinearLayout) bindings[0],
				(TabLayout) bindings[2]);
		// The layout tag used to locate the root is cleared. setRootTag() then stores this binding
		// on the root view so it can be looked up from that view.
		this.contentLayout.setTag(null);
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
		synchronized (this) {
			// Bit 0x1 is the only flag, and hasPendingBindings() reports true until the next
			// executeBindings() clears it.
			this.mDirtyFlags = 0x1L;
		}
		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

}
