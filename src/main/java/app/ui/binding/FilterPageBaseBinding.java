package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the filter and search page. The layout argument is accepted but not stored, so it has
 * no field.
 */
public abstract class FilterPageBaseBinding extends ViewDataBinding {
	public final ImageView backIv;
	public final RecyclerView filterRv;
	public final ImageView clearIv;
	public final RecyclerView listRv;
	public final RecyclerView historyRv;
	public final RecyclerView resultRv;
	public final Button submitBtn;
	public final EditText searchEt;
	public final CheckBox selectAllCb;

	/**
	 * Constructor
	 * @param _bindingComponent The binding component
	 * @param _root The root view
	 * @param _localFieldCount The local field count
	 *
	 * @param backIv the backIv view
	 * @param filterRv the filterRv view
	 * @param clearIv the clearIv view
	 * @param listRv the listRv view
	 * @param historyRv the historyRv view
	 * @param resultRv the resultRv view
	 * @param submitBtn the submitBtn view
	 * @param searchEt the searchEt view
	 * @param layout the layout view, not kept
	 * @param selectAllCb the selectAllCb view
	 */
	public FilterPageBaseBinding(Object _bindingComponent, View _root,
		int _localFieldCount
		, ImageView backIv
		, RecyclerView filterRv
		, ImageView clearIv
		, RecyclerView listRv
		, RecyclerView historyRv
		, RecyclerView resultRv
		, Button submitBtn
		, EditText searchEt
		, LinearLayout layout
		, CheckBox selectAllCb
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.backIv = backIv;
		this.filterRv = filterRv;
		this.clearIv = clearIv;
		this.listRv = listRv;
		this.historyRv = historyRv;
		this.resultRv = resultRv;
		this.submitBtn = submitBtn;
		this.searchEt = searchEt;
		this.selectAllCb = selectAllCb;
	}
}
