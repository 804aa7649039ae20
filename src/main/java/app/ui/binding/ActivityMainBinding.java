/*
 * Wraps the activity_main2 layout, whose root must be a ConstraintLayout, and exposes only that
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import meta.uemapp.training.R;

public final class ActivityMainBinding {

	@NonNull
	public final ConstraintLayout rootView;

	public ActivityMainBinding(@NonNull ConstraintLayout rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public static ActivityMainBinding bind(@NonNull View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		return new ActivityMainBinding((ConstraintLayout) rootView);
	}

	@NonNull
	public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating without attaching makes bind() receive the new root rather than the parent.
		// When attachToParent is true, parent must be non-null.
		View root = inflater.inflate(R.layout.activity_main2, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}
}
