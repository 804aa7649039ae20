/*
 * Concrete binding for the member page. mapBindings resolves every view of the inflated layout
 * into an array, using a static table from resource id to array slot. The slots are then fed
 * positionally to MemberCenterBaseBinding's constructor. The layout binds no expressions, so the
 * dirty-flag cycle does no view work: invalidateAll marks the binding dirty and asks for a rebind,
 * and executeBindings just clears the flags. setViewModel ignores its argument.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewmodel.CenterViewModel;

public class MemberCenterBinding extends MemberCenterBaseBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so the
     * ids fill slots 1 to 53 and the array needs 54 entries.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(meta.uemapp.training.R.id.back, 1);
        // This id comes from another package's R class; the layout's title view must use it for
        // slot 2 to be filled.
        sViewsWithIds.put(com.mobile.auth.R.id.title, 2);
        sViewsWithIds.put(meta.uemapp.training.R.id.msg, 3);
        sViewsWithIds.put(meta.uemapp.training.R.id.notice_dot, 4);
        sViewsWithIds.put(meta.uemapp.training.R.id.swipe, 5);
        sViewsWithIds.put(meta.uemapp.training.R.id.avatar, 6);
        sViewsWithIds.put(meta.uemapp.training.R.id.user_name, 7);
        sViewsWithIds.put(meta.uemapp.training.R.id.phone, 8);
        sViewsWithIds.put(meta.uemapp.training.R.id.company, 9);
        sViewsWithIds.put(meta.uemapp.training.R.id.department, 10);
        sViewsWithIds.put(meta.uemapp.training.R.id.user_info, 11);
        sViewsWithIds.put(meta.uemapp.training.R.id.count_root, 12);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_point_root, 13);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_point_tv, 14);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_coupon_root, 15);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_coupon_tv, 16);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_medal_root, 17);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_medal_tv, 18);
        sViewsWithIds.put(meta.uemapp.training.R.id.consult_root, 19);
        sViewsWithIds.put(meta.uemapp.training.R.id.consult_available_root, 20);
        sViewsWithIds.put(meta.uemapp.training.R.id.consult_available, 21);
        sViewsWithIds.put(meta.uemapp.training.R.id.consult_wait_root, 22);
        sViewsWithIds.put(meta.uemapp.training.R.id.consult_wait, 23);
        sViewsWithIds.put(meta.uemapp.training.R.id.consult_complete_root, 24);
        sViewsWithIds.put(meta.uemapp.training.R.id.consult_complete, 25);
        sViewsWithIds.put(meta.uemapp.training.R.id.all_order, 26);
        sViewsWithIds.put(meta.uemapp.training.R.id.wait_pay_root, 27);
        sViewsWithIds.put(meta.uemapp.training.R.id.wait_pay, 28);
        sViewsWithIds.put(meta.uemapp.training.R.id.wait_pay_dot, 29);
        sViewsWithIds.put(meta.uemapp.training.R.id.wait_deliver_root, 30);
        sViewsWithIds.put(meta.uemapp.training.R.id.wait_deliver, 31);
        sViewsWithIds.put(meta.uemapp.training.R.id.wait_deliver_dot, 32);
        sViewsWithIds.put(meta.uemapp.training.R.id.wait_receive_root, 33);
        sViewsWithIds.put(meta.uemapp.training.R.id.wait_receive, 34);
        sViewsWithIds.put(meta.uemapp.training.R.id.wait_receive_dot, 35);
        sViewsWithIds.put(meta.uemapp.training.R.id.after_sales_root, 36);
        sViewsWithIds.put(meta.uemapp.training.R.id.after_sales, 37);
        sViewsWithIds.put(meta.uemapp.training.R.id.coupon_root, 38);
        sViewsWithIds.put(meta.uemapp.training.R.id.coupon_title, 39);
        sViewsWithIds.put(meta.uemapp.training.R.id.all_coupon, 40);
        sViewsWithIds.put(meta.uemapp.training.R.id.coupon_rv, 41);
        sViewsWithIds.put(meta.uemapp.training.R.id.empty_coupon, 42);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_card, 43);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_medal, 44);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_point, 45);
        sViewsWithIds.put(meta.uemapp.training.R.id.my_address, 46);
        sViewsWithIds.put(meta.uemapp.training.R.id.clear_cache, 47);
        sViewsWithIds.put(meta.uemapp.training.R.id.pay_pwd, 48);
        sViewsWithIds.put(meta.uemapp.training.R.id.member_recharge, 49);
        sViewsWithIds.put(meta.uemapp.training.R.id.service, 50);
        sViewsWithIds.put(meta.uemapp.training.R.id.setting, 51);
        sViewsWithIds.put(meta.uemapp.training.R.id.user_disabled, 52);
        sViewsWithIds.put(meta.uemapp.training.R.id.customer, 53);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    /**
     * Allocates 54 slots, fills them by walking root's view tree, then delegates to the array
     * constructor. A slot whose view is not found stays null.
     */
    public MemberCenterBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the base constructor expects, in the base's parameter order. The
     * first argument is bindings[37], the after_sales view, and casLayout ends up holding
     * bindings[12], the count_root view. The TextView passed as waitDeliver is bindings[32],
     * wait_deliver_dot, while bindings[31], wait_deliver, goes to the icon parameter.
     */
    public MemberCenterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[37]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[41]
            , (android.widget.TextView) bindings[39]
            , (android.widget.Button) bindings[53]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[51]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.LinearLayout) bindings[33]
            );
        // Slot 0 is the root itself, which mapBindings places there without an id entry.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root's tag so it can later be looked up from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass; with no expressions, that pass only
        // clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings runs. The
                // lock pairs with the one there, so the write is seen across threads.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because the flag starts at
            // all ones and invalidateAll sets 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CenterViewModel ViewModel) {
        // The layout binds no expressions to the view model.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing under the lock ends the pending state; there are no views to update.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
