/*
 * Data-binds a list layout with a RelativeLayout root, a RecyclerView and a confirm_btn view,
 * without any bound variables. Slot 0 comes from the root's tag, and slots 1 and 2 from the ids
 * below. The base class receives slot 2 as its title TextView and slot 1 as its RecyclerView. The
 * dirty flags only record that a rebind was requested, and executeBindings() just clears them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import meta.uemapp.training.R;

public class ConfirmListBinding extends BaseListBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	/**
	 * Holds all bits set until the constructor's invalidateAll() replaces them with 0x1.
	 */
	public long mDirtyFlags = -1L;
	@NonNull
	public final RelativeLayout rootLayout;

	static {
		sViewsWithIds =new SparseIntArray();
		sViewsWithIds.put(R.id.rv, 1);
		sViewsWithIds.put(R.id.confirm_btn, 2);
	}

	public ConfirmListBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
	}

	public ConfirmListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Local field count 0: nothing is observed, so onFieldChange() has no work.
		super(bindingComponent, root, 0, (TextView) bindings[2], (RecyclerView) bindings[1]);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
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
			// Marks the single rebind bit so that hasPendingBindings() reports pending work.
			this.mDirtyFlags = 0x1L;
		}
		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
