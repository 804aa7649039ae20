/*
 * Holds a home-config item with one image and binds no data. The constructor maps two slots,
 * passes the image found by id to BaseHomeConfigBinding, and keeps the root found by tag.
 * invalidateAll sets bit 0x2 and requests a pass, and executeBindings only resets the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.mobile.auth.R;

import meta.uemapp.gfy.model.HomeConfigModel;

public class ItemPublicBinding extends BaseHomeConfigBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The image id comes from com.mobile.auth.R rather than the app's own R, so the item
        // layout must use that exact id for slot 1 to be filled.
        sViewsWithIds.put(R.id.image, 1);
    }
    // views
    public final LinearLayout root;

    public ItemPublicBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root and 1 for the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemPublicBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.root = (LinearLayout) bindings[0];
        // The root is found through its tag, so the tag is cleared once mapping is done.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setConfigInfo(HomeConfigModel.HomeConfigInfo configInfo) {
    }

    @Override
    public void executeBindings() {
        // With no variables to read, a pass just clears the flags, after which hasPendingBindings
        // returns false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
