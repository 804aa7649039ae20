/*
 * Binds the header_notice layout: a LinearLayout root with a title TextView and a "more" TextView.
 * bind() looks up header_more and then header_title, and throws a NullPointerException naming the
 * first id it cannot find. inflate() creates the root without attaching it, adds it to the parent
 * only when attachToParent is true (the parent must then be non-null), and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import meta.uemapp.training.R;

public final class HeaderNoticeBinding {

	@NonNull
	public final TextView headerMore;
	@NonNull
	public final LinearLayout rootView;
	@NonNull
	public final TextView titleText;

	public HeaderNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView headerMore, @NonNull TextView titleText) {
		this.rootView = rootView;
		this.headerMore = headerMore;
		this.titleText = titleText;
	}

	@NonNull
	public static HeaderNoticeBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			TextView headerMore = (TextView) rootView.findViewById(R.id.header_more);
			if (headerMore == null) {
				id = R.id.header_more;
				break missingId;
			}

			// The view found as header_title is stored in the titleText field.
			TextView headerTitle = (TextView) rootView.findViewById(R.id.header_title);
			if (headerTitle == null) {
				id = R.id.header_title;
				break missingId;
			}

			return new HeaderNoticeBinding((LinearLayout) rootView, headerMore, headerTitle
			);
		}
		// getResourceName() turns the missing numeric id into its full resource name for the
		// message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static HeaderNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.header_notice, parent, false);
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
