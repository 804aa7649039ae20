/*
 * Binds the item_pop layout: a LinearLayout root holding one TextView found by the id icon. bind()
 * throws a NullPointerException with the resource name when that view is missing. The one-argument
 * inflate() returns a detached view. The three-argument form adds the view to the parent only when
 * attachToParent is true, and the parent must then be non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.auth.R;

public final class PopItemBinding {

	@NonNull
	public final TextView icon;
	@NonNull
	public final LinearLayout rootView;

	public PopItemBinding(@NonNull LinearLayout rootView, @NonNull TextView icon) {
		this.rootView = rootView;
		this.icon = icon;
	}

	@NonNull
	public static PopItemBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			TextView icon = (TextView) rootView.findViewById(R.id.icon);
			if (icon == null) {
				id = R.id.icon;
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a LinearLayout.
			return new PopItemBinding((LinearLayout) rootView, icon
			);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static PopItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating without attaching makes bind() receive the item root rather than the parent.
		View root = inflater.inflate(meta.uemapp.training.R.layout.item_pop, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}
}
