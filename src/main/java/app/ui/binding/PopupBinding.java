/*
 * Binding for a popup that shows a PopupInfo's title and content text. Nine slots are filled: slot
 * 0 is the RelativeLayout root, slots 1 and 2 the title and content text views, and slots 3 to 8
 * the normal layout, close button, picture container, picture and two picture close icons, which
 * go to PopupBaseBinding. setPopupInfo stores the model, sets bit 0x1, notifies property ID 3 and
 * schedules a rebind, while invalidateAll sets 0x2. executeBindings takes and clears the flags
 * and, when either bit is set, writes both strings in one pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mobile.auth.R;

public class PopupBinding extends PopupBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each ID maps to the slot cast in the constructor: close_btn to slot 4 as a Button, and
        // picture to slot 6 as an ImageView.
        sViewsWithIds.put(R.id.normal, 3);
        sViewsWithIds.put(meta.uemapp.training.R.id.close_btn, 4);
        sViewsWithIds.put(meta.uemapp.training.R.id.picture_ll, 5);
        sViewsWithIds.put(meta.uemapp.training.R.id.picture, 6);
        sViewsWithIds.put(meta.uemapp.training.R.id.picture_close_right, 7);
        sViewsWithIds.put(meta.uemapp.training.R.id.picture_close, 8);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;
    // views
    public final android.widget.RelativeLayout popupRoot;
    public final android.widget.TextView titleText;
    public final android.widget.TextView contentText;

    public PopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public PopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order (4, 3, 6, 8, 7, 5); a slot
        // whose view type differs from its cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.popupRoot = (android.widget.RelativeLayout) bindings[0];
        // The three views kept here are the ones this class writes to or exposes directly, apart
        // from the base's views.
        this.popupRoot.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.contentText = (android.widget.TextView) bindings[2];
        this.contentText.setTag(null);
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
    public void setPopupInfo(meta.uemapp.gfy.model.PopupModel.PopupInfo PopupInfo) {
        // Stored before the flag is set under the lock, so the next executeBindings, which reads
        // it after taking that lock, uses this model.
        this.popupInfo = PopupInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports property ID 3 to listeners before the rebind is scheduled.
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
            // Reading and zeroing in one locked step keeps a concurrent setPopupInfo from being
            // dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String popupInfoPopupContent = null;
        java.lang.String popupInfoPopupTitle = null;
        meta.uemapp.gfy.model.PopupModel.PopupInfo popupInfo = this.popupInfo;

        // Both getters are called only when a bit is set and the model is non-null; after
        // setPopupInfo alone the flags are 0x1, which matches 0x3, so title and content refresh
        // together.
        if ((dirtyFlags & 0x3L) != 0) {
                if (popupInfo != null) {
                    // read popupInfo.popupContent
                    popupInfoPopupContent = popupInfo.getPopupContent();
                    // read popupInfo.popupTitle
                    popupInfoPopupTitle = popupInfo.getPopupTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Title and content are always written as a pair, so a null model clears both views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, popupInfoPopupTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, popupInfoPopupContent);
        }
    }
}
