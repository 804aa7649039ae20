/*
 * Binds the change-password layout. The first constructor has mapBindings collect the layout's
 * views into a 13-slot array. The second constructor hands twelve of those views to
 * LoginBaseBinding and keeps slot 0 as rootLayout. A single long of dirty bits records whether a
 * pass is pending: invalidateAll() sets it and asks for a rebind, executeBindings() clears it, and
 * hasPendingBindings() reports it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.training.R;

import app.viewmodel.AccountViewModel;

/**
 * Binding for the change-password screen. It has no expressions, so setViewModel stores nothing
 * and executeBindings() only clears the flags.
 */
public class ChangePasswordBinding extends LoginBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is not listed
        // because it is left to the root view, which the constructor keeps as rootLayout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back, 1);
        viewsWithIds.put(R.id.phone_title, 2);
        viewsWithIds.put(R.id.phone_ll, 3);
        viewsWithIds.put(R.id.phone, 4);
        viewsWithIds.put(R.id.code_ll, 5);
        viewsWithIds.put(R.id.code_et, 6);
        viewsWithIds.put(R.id.code_text, 7);
        viewsWithIds.put(R.id.pwd_ll, 8);
        viewsWithIds.put(R.id.pwd_et, 9);
        viewsWithIds.put(R.id.pwd_again_ll, 10);
        viewsWithIds.put(R.id.pwd_again_et, 11);
        viewsWithIds.put(R.id.change_pwd_btn, 12);
    }
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Starts with every bit set, but invalidateAll() in the constructor replaces it with 0x2
     * before the binding is used.
     */
    public long dirtyFlags = -1L;

    public ChangePasswordBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 must cover slot 0 plus the highest slot in viewsWithIds, which is 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }
    @Override
    public void setViewModel(@Nullable AccountViewModel viewModel) {
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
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
            // This marks one pending pass, so hasPendingBindings() reports a change until executeBindings() runs.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public ChangePasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing observable is registered. Each cast must match the
        // view type at its slot, or construction fails with a ClassCastException. Note that the
        // phone_title view in slot 2 is passed as a LinearLayout.
        super(bindingComponent, root, 0
                ,(ImageView) bindings[1],(Button) bindings[12]
                ,(EditText) bindings[6],(LinearLayout) bindings[5]
                ,(TextView) bindings[7],(EditText) bindings[4]
                ,(LinearLayout) bindings[3],(LinearLayout) bindings[2]
                ,(EditText) bindings[11],(LinearLayout) bindings[10]
                ,(EditText) bindings[9],(LinearLayout) bindings[8]
                )
                ;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag ties this binding to the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields registered, every change notification is reported as not
        // handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
