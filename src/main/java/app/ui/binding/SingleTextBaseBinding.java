package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for layouts showing a single text. text holds the last value given to setText.
 */
public abstract class SingleTextBaseBinding extends ViewDataBinding {
	public final TextView textTv;
	public String text;

	/**
	 * Constructor
	 * @param _bindingComponent The binding component
	 * @param _root The root view
	 * @param _localFieldCount The local field count
	 *
	 * @param textTv the textTv view
	 */
	public SingleTextBaseBinding(Object _bindingComponent, View _root,
		int _localFieldCount
		, TextView textTv
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.textTv = textTv;
	}

	public abstract void setText(String text);

}
