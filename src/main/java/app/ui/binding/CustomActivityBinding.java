/*
 * Looks up the button and text field of a layout that uses no data binding, and exposes them
 * together with the root. inflate() builds the layout and passes it to bind(), which finds each
 * view by id and throws as soon as one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import meta.uemapp.training.R;

public final class CustomActivityBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final EditText contentEditText;

    public CustomActivityBinding(@NonNull LinearLayout rootView, @NonNull Button button,
            @NonNull EditText contentEditText) {
        this.rootView = rootView;
        this.button = button;
        this.contentEditText = contentEditText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout parameters are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches the view; attaching is done below with addView. A
        // true attachToParent therefore needs a non-null parent, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomActivityBinding bind(@NonNull View rootView) {
        // id holds the view that was looked up last, so the error names the missing one
        int id;
        missingId: {
            id = R.id.btn;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = com.mobile.auth.R.id.content;
            EditText contentEditText = rootView.findViewById(id);
            if (contentEditText == null) {
                break missingId;
            }

            // The root must be a LinearLayout, because it is cast here without a check.
            return new CustomActivityBinding((LinearLayout) rootView, button, contentEditText);
        }
        // For example, if the text field is missing, id still holds the text field's id, so the
        // message names that view's resource rather than the button's.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
