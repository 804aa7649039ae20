/*
 * Binds one string into the single text view of a search item. setText stores the string and
 * raises bit 0x1, and invalidateAll raises 0x2. executeBindings, run after requestRebind, takes
 * and clears the bits under the lock and then copies the stored text into textTv.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public class ItemSearchBinding extends SingleTextBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id. Both slots, the root at 0 and the text at 1, come from the views'
     * binding tags, which the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds = null;
    // views
    public final LinearLayout root;

    public ItemSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.textTv.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // The pass scheduled here binds the text field's initial null before any setText call.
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
    public void setText(String text) {
        this.text = text;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock means a setText that runs after this raises 0x1 again and
            // is bound by a later pass.
            this.dirtyFlags = 0;
        }
        String text = this.text;
        // Example: setText("abc") leaves 0x1, and 0x1 & 0x3 is nonzero, so textTv shows "abc"; a
        // null text is handed to the adapter in the same way.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTv, text);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
