package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.CenterCouponModel;

/**
 * Base for coupon items. couponInfo holds the last value given to setCouponInfo.
 */
public abstract class CouponBaseBinding extends ViewDataBinding {
	public final TextView couponAmountTv;
	public final TextView couponTypeTv;
	public final TextView shopRangeTv;
	public final TextView couponNameTv;
	public CenterCouponModel.CenterCouponInfo couponInfo;

	/**
	 * Constructor
	 * @param _bindingComponent The binding component
	 * @param _root The root view
	 * @param _localFieldCount The local field count
	 *
	 * @param couponAmountTv the couponAmountTv <tt>meta.uemapp.training.R.id.coupon_amount</tt>
 *        view
	 * @param couponTypeTv the couponTypeTv view
	 * @param shopRangeTv the shopRangeTv view
	 * @param couponNameTv the couponNameTv view
	 * @param view the view <tt>meta.uemapp.training.R.id.view</tt>
 *        view, not kept
	 */
	public CouponBaseBinding(Object _bindingComponent, View _root,
		int _localFieldCount
		, TextView couponAmountTv
		, TextView couponTypeTv
		, TextView shopRangeTv
		, TextView couponNameTv
		, View view
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.couponAmountTv = couponAmountTv;
		this.couponTypeTv = couponTypeTv;
		this.shopRangeTv = shopRangeTv;
		this.couponNameTv = couponNameTv;
	}

	public abstract void setCouponInfo(CenterCouponModel.CenterCouponInfo couponInfo);

}
