/*
 * Binds a layout whose ConsecutiveScrollerLayout root contains one RecyclerView and exposes both
 * as final fields. inflate inflates detached, attaches to parent on request and then hands the
 * root to bind, which resolves the list by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import meta.uemapp.gfy.view.consecutivescroller.ConsecutiveScrollerLayout;
import meta.uemapp.training.R;

public final class MallDetailBinding {
  @NonNull
  public final ConsecutiveScrollerLayout rootView;

  @NonNull
  public final RecyclerView goodsList;

  public MallDetailBinding(@NonNull ConsecutiveScrollerLayout rootView,
      @NonNull RecyclerView goodsList) {
    this.rootView = rootView;
    this.goodsList = goodsList;
  }

  @NonNull
  public ConsecutiveScrollerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps attachment in one place; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mall_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MallDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.goods_rv;
      RecyclerView goodsList = (RecyclerView) rootView.findViewById(id);
      if (goodsList == null) {
        break missingId;
      }

      // A root that is not a ConsecutiveScrollerLayout fails this cast with ClassCastException.
      return new MallDetailBinding((ConsecutiveScrollerLayout) rootView, goodsList);
    }
    // Reached only when goods_rv is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
