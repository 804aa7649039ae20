/*
 * Abstract data-binding base holding one ImageView. Subclasses implement setConfigInfo() to bind a
 * HomeConfigInfo, which may be null, to their views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.HomeConfigModel;

public abstract class BaseHomeConfigBinding extends ViewDataBinding {

	@NonNull
	public final ImageView imageView;

	public BaseHomeConfigBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView) {
		super(bindingComponent, root, localFieldCount);
		this.imageView = imageView;
	}

	public abstract void setConfigInfo(@Nullable HomeConfigModel.HomeConfigInfo configInfo);
}
