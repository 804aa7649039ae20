/*
 * Binds the medal dialog. The constructor maps twelve slots, gives seven views to MedalBaseBinding
 * and keeps the root and four text views that carry expressions. setMedalInfo stores the model,
 * sets dirty bit 0x1 and requests a rebind. executeBindings then copies and clears the flags under
 * the lock, reads title, content, unit settlement and postscript, and writes them to the four text
 * views. invalidateAll sets bit 0x2, which passes the same 0x3 test.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.training.R;

public class MedalBinding extends MedalBaseBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids start at slot 5 because slot 0 is the root and slots 1 to 4 are the bound text
        // views.
        sViewsWithIds.put(R.id.medal_bg, 5);
        sViewsWithIds.put(R.id.user_name, 6);
        sViewsWithIds.put(R.id.amount, 7);
        sViewsWithIds.put(R.id.date, 8);
        sViewsWithIds.put(R.id.view, 9);
        sViewsWithIds.put(R.id.medal_btn, 10);
        sViewsWithIds.put(R.id.close, 11);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView contentText;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText0;
    @androidx.annotation.NonNull
    public final android.widget.TextView unitSettlemenText;
    @androidx.annotation.NonNull
    public final android.widget.TextView postscriptText;

    public MedalBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 12 slots: the root, four bound text views and the seven ids listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public MedalBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameters are filled by slot, not by name: titleText gets the amount view (7),
        // bgImage close (11), nameText date (8), iconImage medal_bg (5) and dateText user_name
        // (6).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[9]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (android.widget.TextView) bindings[1];
        // The tag was only needed to find this view in mapBindings, so it is cleared.
        this.contentText.setTag(null);
        this.titleText0 = (android.widget.TextView) bindings[2];
        this.titleText0.setTag(null);
        this.unitSettlemenText = (android.widget.TextView) bindings[3];
        this.unitSettlemenText.setTag(null);
        this.postscriptText = (android.widget.TextView) bindings[4];
        this.postscriptText.setTag(null);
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
            // Taking and zeroing the flags inside one lock means a setMedalInfo during the rest of
            // this method sets a new bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read into a local once, so the four getters below all see the same model.
        meta.uemapp.gfy.model.WelfareMedalModel.MedalInfo medalInfo = this.medalInfo;

        java.lang.String medalInfoPostscript = null;
        java.lang.String medalInfoContent = null;
        java.lang.String medalInfoTitle = null;
        java.lang.String medalInfoUnitSettlement = null;

        // Both bits count. Example: flags 0x1 from setMedalInfo gives 0x1 & 0x3 = 1, so the texts
        // are refreshed, and 0x2 from invalidateAll does the same.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all four strings stay null and the views receive null text.
                if (medalInfo != null) {
                    // read medalInfo.postscript
                    medalInfoPostscript = medalInfo.getPostscript();
                    // read medalInfo.content
                    medalInfoContent = medalInfo.getContent();
                    // read medalInfo.title
                    medalInfoTitle = medalInfo.getTitle();
                    // read medalInfo.unitSettlement
                    medalInfoUnitSettlement = medalInfo.getUnitSettlement();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, medalInfoContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText0, medalInfoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitSettlemenText, medalInfoUnitSettlement);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postscriptText, medalInfoPostscript);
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

    @Override
    public void setMedalInfo(@Nullable meta.uemapp.gfy.model.WelfareMedalModel.MedalInfo medalInfo) {
        this.medalInfo = medalInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners about field id 3 before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = -1;
}
