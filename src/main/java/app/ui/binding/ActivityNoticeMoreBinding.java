/*
 * Holds the views of a notice list screen (a back control, a title, a swipe-to-refresh container
 * and a recycler view) and binds no data to them. The constructor maps six slots, hands slots 1 to
 * 5 to NoticeListBaseBinding and keeps the root. invalidateAll raises bit 0x1 and executeBindings
 * only clears it, so hasPendingBindings is true just between those two calls.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import meta.uemapp.training.R;

/**
 * All notices view.
 */
public class ActivityNoticeMoreBinding extends NoticeListBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.back_tv, 2);
        // The title's id comes from a different R class than the other ids here, and the layout
        // must give the view that exact id for slot 3 to be filled.
        sViewsWithIds.put(com.mobile.auth.R.id.title, 3);
        sViewsWithIds.put(R.id.swipe, 4);
        sViewsWithIds.put(R.id.notice_more_rv, 5);
    }
    // views
    public final LinearLayout root;

    public ActivityNoticeMoreBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ActivityNoticeMoreBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base parameters (back, back text, list, swipe container, title),
        // which is slots 1, 2, 5, 4, 3.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (RecyclerView) bindings[5]
            , (SwipeRefreshLayout) bindings[4]
            , (TextView) bindings[3]
            );
        // Slot 0, the root, is not in sViewsWithIds, so it is found through its tag, and that tag
        // is then cleared.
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
        // With no variables to read, a pass only resets the flags.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
