/*
 * Abstract data-binding base holding a title TextView and a RecyclerView. Subclasses pass both in
 * from their mapped view slots through this constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseListBinding extends ViewDataBinding {

	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final TextView titleText;

	public BaseListBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, RecyclerView recyclerView) {
		super(bindingComponent, root, localFieldCount);
		this.titleText = titleText;
		this.recyclerView = recyclerView;
	}

}
