/*
 * Abstract binding for a list item with a title variable and one RecyclerView. Subclasses
 * implement setTitle and pass the RecyclerView to the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListItemBinding extends ViewDataBinding {

  /**
   * A plain field that this class never reads itself.
   */
  public String title;

  public final RecyclerView recyclerView;

  public abstract void setTitle(@Nullable String title);
  
  public ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

}
