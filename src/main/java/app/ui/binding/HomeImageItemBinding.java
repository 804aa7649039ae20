/*
 * Binding for an image item layout: a two-slot bindings array holds the root LinearLayout in slot
 * 0, kept here, and the image view in slot 1, passed to HomeImageBaseBinding. invalidateAll sets
 * bit 0x2 and requests a rebind, and executeBindings only resets the flags to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mobile.auth.R;

public class HomeImageItemBinding extends HomeImageBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The image ID maps to slot 1, matching the ImageView cast in the constructor; slot 0
        // holds the root.
        sViewsWithIds.put(R.id.image, 1);
    }
    /**
     * All bits set at start, so a binding pass counts as pending from construction.
     */
    public long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout rootLayout;

    public HomeImageItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public HomeImageItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setInfo(meta.uemapp.gfy.model.HomeConfigModel.HomeConfigInfo Info) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is written, so the pass only clears the flags and makes hasPendingBindings
            // false.
            mDirtyFlags = 0;
        }
    }
}
