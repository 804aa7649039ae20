/*
 * Abstract base binding for an app update dialog. Of the seven views its constructor receives, it
 * stores only the version and content text views, and UpdateVersionBinding reads the public
 * updateModel field when binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.UpdateModel;
import meta.uemapp.gfy.view.CustomProgressBar;

public abstract class UpdateBaseBinding extends ViewDataBinding {

    /**
     * Null is allowed: UpdateVersionBinding then keeps the version view visible and formats a null
     * version.
     */
    public UpdateModel updateModel;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView contentText;

    public UpdateBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView contentView, TextView linkText, TextView versionText, CustomProgressBar progressBar
        , LinearLayout progressLl, TextView updateBtn, TextView contentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
        this.versionText = versionText;
    }

}
