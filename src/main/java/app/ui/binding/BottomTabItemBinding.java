/*
 * Binds the item_bottom_tab layout for a bottom tab item by looking up its views by id. bind()
 * checks the ids in a fixed order and fails on the first missing one with a NullPointerException
 * naming that resource. inflate() creates the view first and only then runs bind(). The root view
 * must be a RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import meta.uemapp.training.R;

public final class BottomTabItemBinding {

	@NonNull
	public final TextView iconText;
	@NonNull
	public final ImageView imageView;
	@NonNull
	public final TextView redCountText;
	@NonNull
	public final View redDot;
	@NonNull
	public final TextView textView;

	public BottomTabItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView iconText, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView redCountText, @NonNull View redDot, @NonNull LinearLayout tabRoot) {
		this.iconText = iconText;
		this.imageView = imageView;
		this.textView = textView;
		this.redCountText = redCountText;
		this.redDot = redDot;
	}

	@NonNull
	public static BottomTabItemBinding bind(@NonNull View rootView) {
		int id;
		// Each failed lookup records its id and breaks out of this labeled block. That skips the
		// constructor call and reaches the throw below, so only the first missing id is reported.
		missingId: {
			TextView iconText = (TextView) rootView.findViewById(R.id.item_icon);
			if (iconText == null) {
				id = R.id.item_icon;
				break missingId;
			}

			ImageView imageView = (ImageView) rootView.findViewById(R.id.item_image);
			if (imageView == null) {
				id = R.id.item_image;
				break missingId;
			}

			TextView textView = (TextView) rootView.findViewById(R.id.item_text);
			if (textView == null) {
				id = R.id.item_text;
				break missingId;
			}

			TextView redCountText = (TextView) rootView.findViewById(R.id.red_count_dot);
			if (redCountText == null) {
				id = R.id.red_count_dot;
				break missingId;
			}

			View redDot = rootView.findViewById(R.id.red_dot);
			if (redDot == null) {
				id = R.id.red_dot;
				break missingId;
			}

			LinearLayout tabRoot = (LinearLayout) rootView.findViewById(R.id.tab_root);
			if (tabRoot == null) {
				id = R.id.tab_root;
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a RelativeLayout.
			return new BottomTabItemBinding((RelativeLayout) rootView, iconText, imageView,
					textView, redCountText, redDot, tabRoot);
		}
		// getResourceName() turns the numeric id into its full resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static BottomTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attach set to false returns the item root itself. When attachToParent is
		// true, parent must be non-null.
		View root = inflater.inflate(R.layout.item_bottom_tab, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}
