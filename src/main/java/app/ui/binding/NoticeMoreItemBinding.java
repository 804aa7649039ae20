/*
 * Binds one row of a longer notice list. setModel() stores a NoticeMoreModel, sets dirty bit 0x1
 * and asks for a rebind. executeBindings() then copies the model's title and date into titleText2
 * and dateText. Four views found by id go to NoticeMoreBaseBinding, while the root and the two
 * bound text views come from slots 0 to 2 and are kept here. The flags are snapshotted and cleared
 * under the object lock before any view is touched.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mobile.auth.R;

import meta.uemapp.gfy.model.NoticeMoreModel;

public class NoticeMoreItemBinding extends NoticeMoreBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // R is com.mobile.auth.R here, so the image, content and time ids come from it; only the
        // arrow id is taken from the app's R.
        viewsWithIds.put(R.id.image, 3);
        viewsWithIds.put(R.id.content, 4);
        viewsWithIds.put(R.id.time, 5);
        viewsWithIds.put(meta.uemapp.training.R.id.arrow, 6);
    }
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText2;
    @NonNull
    public final TextView dateText;
    public long dirtyFlags = -1L;

    public NoticeMoreItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots: 0 to 2 are filled from tags, and 3 to 6 from the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    @Override
    public void setModel(@Nullable NoticeMoreModel model) {
        this.model = model;
        synchronized(this) {
            // Bit 0x1 means the model changed. Setting it makes the next executeBindings() read the model again.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NoticeMoreModel model = this.model;
        java.lang.String modelDate = null;
        java.lang.String modelTitle = null;

        // 0x3 covers the model bit and the bit set by invalidateAll(), so a full refresh also rewrites both
        // texts.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no model, both strings stay null and the two text views are cleared on the
            // pass.
            if (model != null) {
                // read model.date
                modelDate = model.getDate();
                // read model.title
                modelTitle = model.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Title and date are written together even when only one of them changed, because both
            // depend on the same bits.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText2, modelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, modelDate);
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
            // This replaces the flags rather than adding to them. A pending 0x1 is dropped, which
            // is harmless because 0x2 rebinds the same two views.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public NoticeMoreItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arrow view in slot 6 is passed first, as a TextView, followed by the content layout,
        // the image and the time text. Each cast must match the view's type, or construction
        // fails.
        super(bindingComponent, root, 0
                ,(TextView) bindings[6],(LinearLayout) bindings[4]
                ,(ImageView) bindings[3],(TextView) bindings[5])
                ;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText2 = (TextView) bindings[1];
        this.titleText2.setTag(null);
        this.dateText = (TextView) bindings[2];
        this.dateText.setTag(null);
        setRootTag(root);
        // invalidateAll() must run last, after every field is assigned, because it schedules a rebind that
        // reads them.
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
