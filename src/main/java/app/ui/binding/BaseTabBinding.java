/*
 * Abstract data-binding base for a tab screen that keeps the content LinearLayout a subclass
 * passes in. TabContainerBinding, for example, passes slot 0 here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class BaseTabBinding extends ViewDataBinding {

	@NonNull
	public final LinearLayout contentLayout;

	public BaseTabBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container, LinearLayout contentLayout, TabLayout tab) {
		super(bindingComponent, root, localFieldCount);
		this.contentLayout = contentLayout;
	}

}
