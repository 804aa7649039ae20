/*
 * Abstract binding base for a company list row: it keeps the row's check box and root layout,
 * holds a public CompanyInfo variable, and leaves setInfo to subclasses.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CompanyItemBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.CheckBox checkBox;
    public final android.widget.LinearLayout rootLayout;
    // variables
    public meta.uemapp.gfy.model.CompanyInfo companyInfo;

    public CompanyItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.CheckBox checkBox
        , android.widget.LinearLayout rootLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.rootLayout = rootLayout;
    }

    public abstract void setInfo(meta.uemapp.gfy.model.CompanyInfo CompanyInfo);

}
