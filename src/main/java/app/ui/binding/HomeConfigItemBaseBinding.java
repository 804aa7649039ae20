package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.HomeConfigModel;

/**
 * Base for home config items with one image. homeConfigInfo holds the value given to the setter.
 */
public abstract class HomeConfigItemBaseBinding extends ViewDataBinding {
	public final ImageView imageIv;
	public HomeConfigModel.HomeConfigInfo homeConfigInfo;

	/**
	 * Constructor
	 * @param _bindingComponent The binding component
	 * @param _root The root view
	 * @param _localFieldCount The local field count
	 *
	 * @param imageIv the imageIv view
	 */
	public HomeConfigItemBaseBinding(Object _bindingComponent, View _root,
		int _localFieldCount
		, ImageView imageIv
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.imageIv = imageIv;
	}

	public abstract void setHomeConfigInfo(HomeConfigModel.HomeConfigInfo homeConfigInfo);

}
