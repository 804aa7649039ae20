package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for permission dialogs that exposes the agree and decline buttons and the title and content
 * texts. Subclasses pass the views in this parameter order.
 */
public abstract class PermissionDialogBaseBinding extends ViewDataBinding {
	public final Button agree;
	public final Button notAgree;
	public final TextView permissionContent;
	public final TextView permissionTitle;
	/**
	 * The names PermissionDialog reads the same four views by.
	 */
	public final Button agreeBtn;
	public final Button notAgreeBtn;
	public final TextView permissionContentTv;
	public final TextView permissionTitleTv;

	/**
	 * Constructor
	 * @param _bindingComponent The binding component
	 * @param _root The root view
	 * @param _localFieldCount The local field count
	 *
	 * @param agree the agree <tt>meta.uemapp.training.R.id.agree</tt>
 *        view
	 * @param notAgree the notAgree <tt>meta.uemapp.training.R.id.not_agree</tt>
 *        view
	 * @param permissionContent the permissionContent <tt>meta.uemapp.training.R.id.permission_content</tt>
 *        view
	 * @param permissionTitle the permissionTitle <tt>meta.uemapp.training.R.id.permission_title</tt>
 *        view
	 */
	public PermissionDialogBaseBinding(Object _bindingComponent, View _root,
		int _localFieldCount
		, Button agree
		, Button notAgree
		, TextView permissionContent
		, TextView permissionTitle
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.agree = agree;
		this.notAgree = notAgree;
		this.permissionContent = permissionContent;
		this.permissionTitle = permissionTitle;
		this.agreeBtn = agree;
		this.notAgreeBtn = notAgree;
		this.permissionContentTv = permissionContent;
		this.permissionTitleTv = permissionTitle;
	}
}
