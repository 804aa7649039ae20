/*
 * Binding for a module tile that shows a HomeConfigInfo's module name in a text view beside an
 * image. Slot 0 is the root layout, slot 1 the name text view and slot 2 the image, which is
 * passed to the base constructor. setHomeConfigInfo stores the model, sets dirty bit 0x1, notifies
 * property ID 3 and schedules a rebind, while invalidateAll sets bit 0x2. executeBindings takes
 * and clears the flags under the lock, and when either bit is set it copies getModuleName() into
 * the text view, or null when no model is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mobile.auth.R;

public class ModuleItemBinding extends HomeConfigItemBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the image is listed by ID; the constructor reads slots 0 and 1 as the root layout
        // and the name text.
        sViewsWithIds.put(R.id.image, 2);
    }
    public long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView moduleNameText;

    public ModuleItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ModuleItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moduleNameText = (android.widget.TextView) bindings[1];
        this.moduleNameText.setTag(null);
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
    public void setHomeConfigInfo(meta.uemapp.gfy.model.HomeConfigModel.HomeConfigInfo HomeConfigInfo) {
        // The field is written before the flag is set under the lock, and executeBindings reads it
        // after taking the same lock, so the pass sees the new model.
        this.homeConfigInfo = HomeConfigInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property ID 3 is what this setter reports to property-change listeners.
        notifyPropertyChanged(3);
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
            // Snapshot and reset together, so changes made during the pass set new bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String homeConfigInfoModuleName = null;
        meta.uemapp.gfy.model.HomeConfigModel.HomeConfigInfo homeConfigInfo = this.homeConfigInfo;

        // After the constructor the flags are 0x2 and after the setter alone 0x1; mask 0x3 matches
        // both, so the name is written in each case.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves the name null, which clears the text view.
                if (homeConfigInfo != null) {
                    // read homeConfigInfo.moduleName
                    homeConfigInfoModuleName = homeConfigInfo.getModuleName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moduleNameText, homeConfigInfoModuleName);
        }
    }
}
