/*
 * Holds the sort popup layout: a LinearLayout root containing a RecyclerView. Both inflate
 * overloads end in bind, which finds the RecyclerView by id and, when it is absent, throws a
 * NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import meta.uemapp.training.R;

public final class PopMallSortBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final RecyclerView sortRv;

    public PopMallSortBinding(@NonNull LinearLayout root, @NonNull RecyclerView sortRv) {
        this.root = root;
        this.sortRv = sortRv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopMallSortBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attaching off, the returned root is not added to any view group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopMallSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached; attachToParent true then adds the view by hand
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.pop_mall_sort, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopMallSortBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sort_rv;
            RecyclerView sortRv = rootView.findViewById(id);
            if (sortRv == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type fails the cast.
            return new PopMallSortBinding((LinearLayout) rootView, sortRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
