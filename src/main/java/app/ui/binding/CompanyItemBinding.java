/*
 * Base for company rows. It holds the check box and root layout passed in by a subclass, plus the
 * company model field. Writing the public field directly does not ask for a rebind; only a
 * subclass's setCompanyInfo() does that.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.NormalCompanyInfo;

public abstract class CompanyItemBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final LinearLayout rootLayout;
    public NormalCompanyInfo companyInfo;

    public CompanyItemBinding(Object bindingComponent, View root, int localFieldCount
            , CheckBox checkBox, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.rootLayout = rootLayout;

    }
    public abstract void setCompanyInfo(@Nullable NormalCompanyInfo companyInfo);
}
