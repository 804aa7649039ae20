package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Base for the notice list screen. Note that titleTv comes from the com.mobile.auth id title,
 * while the others use meta.uemapp.training ids.
 */
public abstract class NoticeListBaseBinding extends ViewDataBinding {
	public final TextView backTv;
	public final TextView backTitleTv;
	public final RecyclerView noticeMoreRv;
	public final SwipeRefreshLayout swipeRefresh;
	public final TextView titleTv;

	/**
	 * Constructor
	 * @param _bindingComponent The binding component
	 * @param _root The root view
	 * @param _localFieldCount The local field count
	 *
	 * @param backTv the backTv <tt>meta.uemapp.training.R.id.back</tt>
 *        view
	 * @param backTitleTv the backTitleTv <tt>meta.uemapp.training.R.id.back_tv</tt>
 *        view
	 * @param noticeMoreRv the noticeMoreRv <tt>meta.uemapp.training.R.id.notice_more_rv</tt>
 *        view
	 * @param swipe the swipe <tt>meta.uemapp.training.R.id.swipe</tt>
 *        view
	 * @param titleTv the titleTv <tt>com.mobile.auth.R.id.title</tt>
 *        view
	 */
	public NoticeListBaseBinding(Object _bindingComponent, View _root,
		int _localFieldCount
		, TextView backTv
		, TextView backTitleTv
		, RecyclerView noticeMoreRv
		, SwipeRefreshLayout swipe
		, TextView titleTv
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.backTv = backTv;
		this.backTitleTv = backTitleTv;
		this.noticeMoreRv = noticeMoreRv;
		this.swipeRefresh = swipe;
		this.titleTv = titleTv;
	}
}
