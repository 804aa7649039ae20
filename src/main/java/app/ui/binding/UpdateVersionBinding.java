/*
 * Binds the update dialog. mapBindings fills eight slots: slot 0 is the RelativeLayout root, and
 * slots 1 and 2 are the content and version text views that carry expressions. executeBindings
 * snapshots the dirty flags, reads forceUpdate and version from updateModel, hides the version
 * view when an update is forced, and sets the content text from a formatted string resource.
 * invalidateAll sets bit 0x2, which passes the 0x3 test, so the views are written on the first
 * pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mobile.auth.R;

public class UpdateVersionBinding extends UpdateBaseBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 and 2 are absent here because those bound text views are found by their binding
        // tags.
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(meta.uemapp.training.R.id.link, 4);
        sViewsWithIds.put(meta.uemapp.training.R.id.progress_ll, 5);
        sViewsWithIds.put(meta.uemapp.training.R.id.progress_bar, 6);
        sViewsWithIds.put(meta.uemapp.training.R.id.update, 7);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;

    public UpdateVersionBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public UpdateVersionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The contentView parameter gets the view with id content (slot 3), contentText gets slot
        // 1 and versionText gets slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (meta.uemapp.gfy.view.CustomProgressBar) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tags of the two expression views once they have been found.
        this.versionText.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a later change sets fresh bits rather
            // than being erased by this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        meta.uemapp.gfy.model.UpdateModel updateModel = this.updateModel;

        boolean updateModelForceUpdate = false;
        java.lang.Boolean updateModelForceUpdate1 = null;
        java.lang.String contentTextAndroidXDatabindingNullTernaryContentTextAndroidRepresentationResourceAndroidCharSequenceContentTextResourcesGetStringUpdateVersionUpdateModelVersionAndroidEmptyEmptyModelVersion = null;
        java.lang.String updateModelVersion = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves both forceUpdate and version null.
                if (updateModel != null) {
                    // read updateModel.forceUpdate
                    updateModelForceUpdate1 = updateModel.getForceUpdate();
                    // read updateModel.version
                    updateModelVersion = updateModel.getVersion();
                }
                // read ViewDataBinding.safeUnbox(updateModel.forceUpdate)
                updateModelForceUpdate = ViewDataBinding.safeUnbox(updateModelForceUpdate1);
            // Records the chosen branch in bit 0x8 (forced) or 0x4 (not forced) of the local copy
            // only; the writes below test just 0x3.
            if((dirtyFlags & 0x3L) != 0) {
                if(updateModelForceUpdate) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // The version is passed as a format argument to the update_version string
                // resource.
                contentTextAndroidXDatabindingNullTernaryContentTextAndroidRepresentationResourceAndroidCharSequenceContentTextResourcesGetStringUpdateVersionUpdateModelVersionAndroidEmptyEmptyModelVersion = contentText.getResources().getString(meta.uemapp.training.R.string.update_version, updateModelVersion);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: forceUpdate true gives GONE; false or null gives VISIBLE.
            this.versionText.setVisibility(((updateModelForceUpdate) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, contentTextAndroidXDatabindingNullTernaryContentTextAndroidRepresentationResourceAndroidCharSequenceContentTextResourcesGetStringUpdateVersionUpdateModelVersionAndroidEmptyEmptyModelVersion);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = -1;
}
