/*
 * Binds a caring item made of an image and a text view. The constructor maps three slots, passes
 * the image and text, found by id, to CaringItemBaseBinding, and keeps the root, found by tag.
 * invalidateAll sets bit 0x2 and schedules a pass, and executeBindings only resets the flags and
 * writes nothing to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.training.R;

/**
 * Caring item.
 */
public class ItemCaringBinding extends CaringItemBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.caring_iv, 1);
        sViewsWithIds.put(R.id.caring_tv, 2);
    }
    // views
    public final LinearLayout root;

    public ItemCaringBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 for the root, and 1 and 2 for the two ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemCaringBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // The root is not in sViewsWithIds, so it comes from its tag, which is cleared once it has
        // been read.
        this.root = (LinearLayout) bindings[0];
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
            // 0x2 is the whole-layout bit, and the shown methods never set any other single bit.
            dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setHomeConfigInfo(HomeConfigModel.HomeConfigInfo configInfo) {
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
