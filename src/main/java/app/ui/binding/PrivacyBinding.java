/*
 * Binding for the privacy layout: a four-slot bindings array whose slot 0 root LinearLayout is
 * kept here and whose slots 1 to 3 (text, not-agree button, agree button) go to
 * PrivacyBaseBinding. It has no model variable. invalidateAll sets bit 0x1 and schedules a rebind,
 * and executeBindings only clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.training.R;

public class PrivacyBinding extends PrivacyBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // privacy_content maps to slot 1 (TextView), not_agree to 2 and agree to 3 (Buttons); the
        // count 4 leaves slot 0 for the root.
        sViewsWithIds.put(R.id.privacy_content, 1);
        sViewsWithIds.put(R.id.not_agree, 2);
        sViewsWithIds.put(R.id.agree, 3);
    }
    public long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout rootLayout;

    public PrivacyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public PrivacyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in the base's order, agree from slot 3, not agree from slot 2, then text
        // from slot 1, the reverse of slot numbering.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        synchronized(this) {
            // No view is written, so after this pass hasPendingBindings returns false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
