/*
 * Binds one company row that has a check box. setCompanyInfo() stores the model, sets dirty bit
 * 0x1 and asks for a rebind; executeBindings() later copies the company name into companyNameText.
 * The check box and the root layout come from CompanyItemBinding, while the name view is held
 * here. Bits are set under the object lock and read-and-cleared under it, so a setter called
 * during a pass lands in the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.NormalCompanyInfo;
import meta.uemapp.training.R;

public class CompanyCheckBinding extends CompanyItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the check box is found by id. Slots 0 and 1, the root layout and the name text, are
        // filled by mapBindings from the views' tags, which the constructor clears afterwards.
        viewsWithIds.put(R.id.chk, 2);
    }
    @NonNull
    public final TextView companyNameText;
    public long dirtyFlags = -1L;

    public CompanyCheckBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    @Override
    public void setCompanyInfo(@Nullable NormalCompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // The field is written before the notification, so listeners see the new model even though
        // the views update only when the requested pass runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, and the views are then written
            // outside it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NormalCompanyInfo companyInfo = this.companyInfo;
        java.lang.String companyInfoCompanyName = null;

        // 0x3 also matches the refresh bit set by invalidateAll(), so the first pass writes the name.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null companyInfo leaves the name null, so the text view is cleared rather than
            // keeping the previous row's name.
            if (companyInfo != null) {
                // read companyInfo.companyName
                companyInfoCompanyName = companyInfo.getCompanyName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyNameText, companyInfoCompanyName);
        }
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
        requestRebind();
    }

    public CompanyCheckBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The check box comes from slot 2 and the root layout from slot 0. The base class stores
        // both, so this.rootLayout is already set on the next line.
        super(bindingComponent, root, 0
                ,(CheckBox) bindings[2],(LinearLayout) bindings[0]
                );
        this.rootLayout.setTag(null);
        this.companyNameText = (TextView) bindings[1];
        this.companyNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
