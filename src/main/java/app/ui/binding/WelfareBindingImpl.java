/*
 * Concrete binding for a RelativeLayout root holding one ImageView, mapped from R.id.picture to
 * slot 1. setWelfare accepts a model but binds nothing from it. No call here sets a model bit, so
 * executeBindings just clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.WelfareModel;
import meta.uemapp.training.R;

public class WelfareBindingImpl extends WelfareImageBinding {

// Views
@NonNull
public final RelativeLayout rootLayout;
public long mDirtyFlags = -1L;
@Nullable
public static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
public static final SparseIntArray sViewsWithIds;
static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.picture, 1);
}


public WelfareBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root at 0 and the picture ImageView at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
}

public WelfareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (ImageView) bindings[1]
    );
    // Clears the root's tag and stores this binding on the root through setRootTag, as the other
    // bindings do.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
}
/**
 * The body is empty: the model is neither stored nor marked dirty, so calling this changes no
 * view.
 */
@Override
public void setWelfare(@Nullable WelfareModel welfare) {
}

@Override
public void invalidateAll() {
    synchronized(this) {
            // 0x2 marks everything dirty, and hasPendingBindings reports true until
            // executeBindings resets it.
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
public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
}

@Override
public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
}
}
