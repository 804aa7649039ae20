/*
 * Holds the four views of a permission dialog (a title, a message, and agree and decline buttons)
 * without binding any data. The constructor maps five slots, by id and by root tag, and passes the
 * views to PermissionDialogBaseBinding, which keeps each view under two field names. invalidateAll
 * sets 0x1, and executeBindings just clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.training.R;

public class DialogPermissionSettingBinding extends PermissionDialogBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.permission_title, 1);
        sViewsWithIds.put(R.id.permission_content, 2);
        sViewsWithIds.put(R.id.not_agree, 3);
        sViewsWithIds.put(R.id.agree, 4);
    }
    // views
    public final LinearLayout root;

    public DialogPermissionSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public DialogPermissionSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must match the base parameters agree, notAgree, content, title, which are
        // slots 4, 3, 2, 1 in sViewsWithIds. Swapping them would put views in the wrong fields and
        // could make a cast fail.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (Button) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero only from invalidateAll until the next executeBindings, because no setter
            // here raises a bit.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
