/*
 * Abstract binding base for a search screen that keeps a back icon, search button, result
 * RecyclerView, title text and search EditText as final fields. Subclasses must implement
 * setSearchItem, which takes a CompanySelectViewModel. The constructor forwards the component,
 * root and observed-field count to ViewDataBinding before storing the views, so subclasses pass
 * views in this parameter order.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.CompanySelectViewModel;

public abstract class SearchBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView backIcon;
    public final android.widget.Button searchButton;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleText;
    public final android.widget.EditText searchInput;

    public SearchBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView backIcon
        , android.widget.Button searchButton
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView titleText
        , android.widget.EditText searchInput
        ) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.searchButton = searchButton;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.searchInput = searchInput;
    }

    public abstract void setSearchItem(CompanySelectViewModel SearchItem);

}
