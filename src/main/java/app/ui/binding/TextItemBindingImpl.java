/*
 * Binds a String title into titleText under a LinearLayout root. setTitle stores the value and
 * sets dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings takes and clears the flags
 * under the lock, then pushes the title whenever either bit was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * 标题文本 listItem
 */
public class TextItemBindingImpl extends TitleBaseBinding  {

    /**
     * Both are null, so views are found only through their binding tags, not by plain id.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout rootLayout;
    public long mDirtyFlags = -1;

    public TextItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and titleText at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public TextItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
        );
        // Tags used to locate views during mapping are cleared once the fields hold the views.
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers with property id 1 before scheduling the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and reset under the lock, so a setTitle arriving during the pass leaves its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleVal = this.title;

        // 0x3 covers both the title bit and the invalidate-all bit. Example: right after
        // construction the flags are 0x2, so the first pass sets the text to the current title,
        // which is null if setTitle has not run.
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.titleText, titleVal);
        }
    }
}
