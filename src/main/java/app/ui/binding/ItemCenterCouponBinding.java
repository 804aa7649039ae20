/*
 * Binds a coupon item. Slots 4 and 5 are found by id and slots 0 to 3 by tag, and the constructor
 * passes them to CouponBaseBinding. setCouponInfo stores a CenterCouponInfo and raises bit 0x1,
 * and invalidateAll raises 0x2. executeBindings, scheduled by requestRebind, clears the bits under
 * the lock and writes the coupon's type, shop range and name into their text views. The amount
 * view is held but never written here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.CenterCouponModel;
import meta.uemapp.training.R;

public class ItemCenterCouponBinding extends CouponBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.coupon_amount, 4);
        sViewsWithIds.put(R.id.view, 5);
    }
    // views
    public final LinearLayout root;

    public ItemCenterCouponBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots cover indices 0 to 5, the highest being the view mapped to index 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ItemCenterCouponBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base order is amount, type, shop range, name, view, which gives slots 4, 2, 3, 1, 5.
        // The casts must follow that order, or the texts land in the wrong fields.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (View) bindings[5]
            );
        // Only the tag-found text views, slots 1 to 3, have their tags cleared; the amount view
        // came by id and is left alone.
        this.couponTypeTv.setTag(null);
        this.shopRangeTv.setTag(null);
        this.couponNameTv.setTag(null);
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
            // Assigned rather than ORed, because 0x2 alone passes the 0x3 test, so a pending 0x1
            // adds nothing.
            dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were declared to the base, so no observable change ever asks for a
        // rebind.
        return false;
    }


    @Override
    public void setCouponInfo(CenterCouponModel.CenterCouponInfo couponInfo) {
        // Sets bit 0x1, so the next pass of executeBindings() refreshes the three texts.
        this.couponInfo = couponInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen in one locked step, so a setCouponInfo that runs after
            // this raises 0x1 again and gets a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CenterCouponModel.CenterCouponInfo couponInfo = this.couponInfo;

        String couponInfoShopRangeName = null;
        String couponInfoCouponTypeName = null;
        String couponInfoCouponName = null;

        // When couponInfo is null, the strings stay null and the texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {

                if (couponInfo != null) {
                    // read couponInfo.shopRangeName
                    couponInfoShopRangeName = couponInfo.getShopRangeName();
                    // read couponInfo.couponTypeName
                    couponInfoCouponTypeName = couponInfo.getCouponTypeName();
                    // read couponInfo.couponName
                    couponInfoCouponName = couponInfo.getCouponName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: an info with type name "A", shop range "B" and name "C" puts those strings
            // in the type, range and name views, and the amount view is left as it was.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponTypeTv, couponInfoCouponTypeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shopRangeTv, couponInfoShopRangeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponNameTv, couponInfoCouponName);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
