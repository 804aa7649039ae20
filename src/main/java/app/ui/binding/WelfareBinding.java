/*
 * Binds the welfare dialog. The constructor maps twelve slots, gives ten views to
 * WelfareBaseBinding and keeps the root and the remark text view. setWelfare stores the model,
 * sets dirty bit 0x1, notifies listeners and requests a rebind. executeBindings then writes a
 * formatted remark and shows or hides the rule text depending on whether titleTip is empty.
 * invalidateAll sets bit 0x2, so a new binding writes these views once even before any model is
 * set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.training.R;

public class WelfareBinding extends WelfareBaseBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids start at slot 3; slots 1 (rule text) and 2 (remark) are bound views found by their
        // binding tags.
        sViewsWithIds.put(R.id.welfare_bg, 3);
        sViewsWithIds.put(R.id.amount, 4);
        sViewsWithIds.put(R.id.top_tip, 5);
        sViewsWithIds.put(R.id.pop_title, 6);
        sViewsWithIds.put(R.id.company_name, 7);
        sViewsWithIds.put(R.id.coupon_tip, 8);
        sViewsWithIds.put(R.id.date, 9);
        sViewsWithIds.put(R.id.not_now_btn, 10);
        sViewsWithIds.put(R.id.get_btn, 11);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView remark0;

    public WelfareBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 12 slots: the root, the two bound text views and the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public WelfareBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameters are filled by slot: titleText gets amount (4), nameText company_name
        // (7), amountText coupon_tip (8), tipText date (9), leftButton get_btn (11), rightButton
        // not_now_btn (10), dateText pop_title (6), ruleText slot 1, timeText top_tip (5) and
        // bgImage welfare_bg (3).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.remark0 = (android.widget.TextView) bindings[2];
        this.remark0.setTag(null);
        // ruleText is a bound view too, so its tag is cleared like remark0's.
        this.ruleText.setTag(null);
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
            // Taking and zeroing the flags in one lock means a setWelfare during this pass
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One local read keeps every getter below on the same model.
        meta.uemapp.gfy.model.WelfareModel welfareModel = this.welfareModel;

        java.lang.String welfareModelListRemark = null;
        int ruleTextAndroidVisibilityWelfareModelTitleTipEmptyIntGONEIntVISIBLE = 0;
        boolean welfareModelTitleTipEmpty = false;
        java.lang.String ruleTextAndroidTextWelfareModelTitleTipEmptyStringEmptyWelfareModelTitleTip = null;
        meta.uemapp.gfy.model.WelfareInfo welfareModelList = null;
        java.lang.String welfareModelTitleTip = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (welfareModel != null) {
                    // read welfareModel.list
                    welfareModelList = welfareModel.getList();
                    // read welfareModel.titleTip
                    welfareModelTitleTip = welfareModel.getTitleTip();
                }


                // A null model or a null list leaves the remark null before it is formatted.
                if (welfareModelList != null) {
                    // read welfareModel.list.remark
                    welfareModelListRemark = welfareModelList.getRemark();
                }
                // read TextUtils.isEmpty(welfareModel.titleTip)
                welfareModelTitleTipEmpty = android.text.TextUtils.isEmpty(welfareModelTitleTip);
            // Marks the branch in bits 0x8 and 0x20 (empty tip) or 0x4 and 0x10 in the local copy;
            // only the 0x3 test guards the writes.
            if((dirtyFlags & 0x3L) != 0) {
                if(welfareModelTitleTipEmpty) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read remark0.getResources().getString(R.string.scope,welfareModel.list.remark)
                welfareModelListRemark = remark0.getResources().getString(R.string.scope, welfareModelListRemark);
                // read TextUtils.isEmpty(welfareModel.titleTip)?View.GONE:View.VISIBLE
                ruleTextAndroidVisibilityWelfareModelTitleTipEmptyIntGONEIntVISIBLE = ((welfareModelTitleTipEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(welfareModel.titleTip)?"":welfareModel.titleTip
                ruleTextAndroidTextWelfareModelTitleTipEmptyStringEmptyWelfareModelTitleTip = ((welfareModelTitleTipEmpty) ? ("") : (welfareModelTitleTip));
        }
        // Example: titleTip null or "" gives ruleText GONE with empty text, while titleTip "abc"
        // gives VISIBLE with "abc". The remark view shows the scope string resource formatted with
        // list.remark, even when that is null.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remark0, welfareModelListRemark);
            this.ruleText.setVisibility(ruleTextAndroidVisibilityWelfareModelTitleTipEmptyIntGONEIntVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ruleText, ruleTextAndroidTextWelfareModelTitleTipEmptyStringEmptyWelfareModelTitleTip);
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
    public void setWelfare(@Nullable meta.uemapp.gfy.model.WelfareModel welfareModel) {
        this.welfareModel = welfareModel;
        synchronized(this) {
            // Bit 0x1 marks a model change; 0x1 & 0x3 is nonzero, so the next executeBindings
            // rewrites the views.
            mDirtyFlags |= 0x1L;
        }
        // Listeners receive field id 3 before the rebind is requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = -1;
}
