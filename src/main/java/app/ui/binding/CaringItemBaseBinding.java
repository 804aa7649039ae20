package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.HomeConfigModel;

/**
 * Base for caring items: one icon and one label. Subclasses decide what setHomeConfigInfo does
 * with the value.
 */
public abstract class CaringItemBaseBinding extends ViewDataBinding {
	public final ImageView caringIv;
	public final TextView caringTv;

	/**
	 * Constructor
	 * @param _bindingComponent The binding component
	 * @param _root The root view
	 * @param _localFieldCount The local field count
	 *
	 * @param caringIv the caringIv <tt>meta.uemapp.training.R.id.caring_iv</tt>
 *        view
	 * @param caringTv the caringTv <tt>meta.uemapp.training.R.id.caring_tv</tt>
 *        view
	 */
	public CaringItemBaseBinding(Object _bindingComponent, View _root,
		int _localFieldCount
		, ImageView caringIv
		, TextView caringTv
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.caringIv = caringIv;
		this.caringTv = caringTv;
	}

	public abstract void setHomeConfigInfo(HomeConfigModel.HomeConfigInfo configInfo);

}
