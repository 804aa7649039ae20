/*
 * Concrete binding for a picker layout with no bound expressions. It maps five ids to slots 1 to 5
 * of a six-slot array, with slot 0 holding the LinearLayout root, and passes the slots to
 * OptionsPickerBaseBinding in its parameter order. Its dirty-flag cycle ends in an executeBindings
 * that only clears the flags.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OptionsPickerBinding extends app.ui.binding.OptionsPickerBaseBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the indexes the array constructor reads; for example,
        // confirm_btn at slot 5 is passed first, as the button.
        sViewsWithIds.put(meta.uemapp.training.R.id.optionspicker, 1);
        sViewsWithIds.put(meta.uemapp.training.R.id.options1, 2);
        sViewsWithIds.put(meta.uemapp.training.R.id.options2, 3);
        sViewsWithIds.put(meta.uemapp.training.R.id.options3, 4);
        sViewsWithIds.put(meta.uemapp.training.R.id.confirm_btn, 5);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public OptionsPickerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public OptionsPickerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (com.contrarywind.view.WheelView) bindings[2]
            , (com.contrarywind.view.WheelView) bindings[3]
            , (com.contrarywind.view.WheelView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root; setRootTag then stores this binding
        // there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets it
                // to 0.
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
        // There are no observable fields, so changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
