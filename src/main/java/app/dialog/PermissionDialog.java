/*
 * Custom rationale dialog for PermissionX permission requests. The library reads the permission
 * list and the two buttons through the overridden getters and attaches its own grant and deny
 * handling to those buttons. onCreate inflates the layout and fills the title with the app name.
 * It then applies the message and any button labels set beforehand.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.PermissionDialogBaseBinding;

import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.ArrayList;
import java.util.List;

import meta.uemapp.training.R;

@TargetApi(Build.VERSION_CODES.R)
public class PermissionDialog extends RationaleDialog {

    public PermissionDialogBaseBinding binding;
    public String positiveText;
    public String negativeText;
    /**
     * Set only through the four-argument constructor; the other constructor leaves the title
     * visible.
     */
    public boolean showTitle = true;

    public List<String> permissions = new ArrayList<>();
    public String message;

    public PermissionDialog(Context context, String message, List<String> permissions) {
        super(context, R.style.PrivacyDialogStyle);
        this.message = message;
        this.permissions = permissions;
    }

    public PermissionDialog(Context context, String message, List<String> permissions, boolean showTitle) {
        super(context, R.style.PrivacyDialogStyle);
        this.message = message;
        this.permissions = permissions;
        this.showTitle = showTitle;
    }


    @Override
    public View getNegativeButton() {
            // binding is assigned only in onCreate, so these getters must not be called before the
            // dialog has been created.
            return binding.notAgreeBtn;
        }

    @Override
    public List<String> getPermissionsToRequest() {
        // The same list given to the constructor is returned, so changes made to it afterwards are
        // what get requested.
        return permissions;
    }

    @Override
    public View getPositiveButton() {
        return binding.agreeBtn;
    }

    /**
     * Labels are read once in onCreate, so they must be set before the dialog is shown. A null or
     * empty label keeps the layout's default text.
     */
    public void setNegativeText(String text) {
        negativeText = text;
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog基本属性
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.dialog_permission_setting, null, false);
        // permission_title is a format string; its placeholder receives the app name.
        binding.permissionTitleTv.setText(String.format(getContext().getString(R.string.permission_title), getContext().getString(com.mobile.auth.R.string.app_name)));
        binding.permissionTitleTv.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // An empty message keeps the layout's default content text.
        if (!TextUtils.isEmpty(message)) {
            binding.permissionContentTv.setText(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            binding.agreeBtn.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            binding.notAgreeBtn.setText(negativeText);
        }
        setContentView(binding.getRoot());
    }
}
