package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.PopupModel;

/**
 * Base for popups: a close button, three stacked images and two containers. popupInfo holds the
 * setter's value.
 */
public abstract class PopupBaseBinding extends ViewDataBinding {
	public final Button closeBtn;
	public final LinearLayout contentLl;
	public final ImageView imageTopIv;
	public final ImageView imageMiddleIv;
	public final ImageView imageBottomIv;
	public final LinearLayout bottomLl;
	public PopupModel.PopupInfo popupInfo;

	/**
	 * Constructor
	 * @param _bindingComponent The binding component
	 * @param _root The root view
	 * @param _localFieldCount The local field count
	 *
	 * @param closeBtn the closeBtn view
	 * @param contentLl the contentLl view
	 * @param imageTopIv the imageTopIv view
	 * @param imageMiddleIv the imageMiddleIv view
	 * @param imageBottomIv the imageBottomIv view
	 * @param bottomLl the bottomLl view
	 */
	public PopupBaseBinding(Object _bindingComponent, View _root,
		int _localFieldCount
		, Button closeBtn
		, LinearLayout contentLl
		, ImageView imageTopIv
		, ImageView imageMiddleIv
		, ImageView imageBottomIv
		, LinearLayout bottomLl
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.closeBtn = closeBtn;
		this.contentLl = contentLl;
		this.imageTopIv = imageTopIv;
		this.imageMiddleIv = imageMiddleIv;
		this.imageBottomIv = imageBottomIv;
		this.bottomLl = bottomLl;
	}

	public abstract void setPopupInfo(PopupModel.PopupInfo popupInfo);

}
