/*
 * Abstract data-binding base for a notice page. It holds count, date, title, title-label, unit and
 * tab-root views, plus a WebView for the content. Subclasses implement setNotice(). The notice
 * field is the nullable NoticeModel they bind, and unlike the view fields it is not final.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.NoticeModel;

public abstract class BaseNoticeBinding extends ViewDataBinding {

	@NonNull
	public final TextView countText;
	@NonNull
	public final WebView contentWeb;
	@NonNull
	public final TextView dateText;
	@Nullable
	public NoticeModel notice;
	@NonNull
	public final LinearLayout tabRoot;
	@NonNull
	public final TextView titleLabel;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final TextView unitText;

	public BaseNoticeBinding(Object bindingComponent, View root, int localFieldCount, TextView countText, TextView dateText, TextView titleText, LinearLayout tabRoot, TextView titleLabel, TextView unitText, WebView contentWeb) {
		super(bindingComponent, root, localFieldCount);
		this.countText = countText;
		this.dateText = dateText;
		this.titleText = titleText;
		this.tabRoot = tabRoot;
		this.titleLabel = titleLabel;
		this.unitText = unitText;
		this.contentWeb = contentWeb;
	}

	public abstract void setNotice(@Nullable NoticeModel notice);
}
