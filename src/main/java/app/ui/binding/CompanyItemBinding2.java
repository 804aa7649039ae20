/*
 * Concrete binding for a company row that shows the company's full name in a text view and exposes
 * the row's check box. The constructor reads slot 0 of the bindings array as the root layout, slot
 * 1 as the name view and slot 2 as the check box. setInfo and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and copies
 * info.getFullName() into the name view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.training.R;

public class CompanyItemBinding2 extends CompanyItemBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 2 must match the bindings[2] cast in the constructor; the count 3 passed to
        // mapBindings makes slots 0 to 2 valid.
        sViewsWithIds.put(R.id.chk, 2);
    }
    /**
     * Bit 0x1 marks a new info value and bit 0x2 a full invalidation; starting at -1 (all bits
     * set) keeps a pass pending even before the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;
    // views
    public final android.widget.TextView nameText;

    public CompanyItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CompanyItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        // Forces the first pass to write the name even if setInfo is never called, in which case
        // the text is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits fold into the single 0x2 bit, which the
                // 0x3 mask in executeBindings still matches.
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
    public void setInfo(meta.uemapp.gfy.model.CompanyInfo Info) {
        this.companyInfo = Info;
        synchronized(this) {
            // Marks only the info bit; the pass is scheduled by requestRebind rather than run
            // here, so several setInfo calls can share one pass.
            mDirtyFlags |= 0x1L;
        }
        // Reports property ID 2 to property-change listeners.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setInfo arriving mid-pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoFullName = null;
        meta.uemapp.gfy.model.CompanyInfo info = this.companyInfo;

        // Mask 0x3 covers both bits: flags 0x2 after invalidateAll and 0x1 after setInfo each lead
        // to a re-read of the name.
        if ((dirtyFlags & 0x3L) != 0) {
                if (info != null) {
                    // read info.fullName
                    infoFullName = info.getFullName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves infoFullName null, so the text view is cleared rather than
            // keeping a stale name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, infoFullName);
        }
    }
}
