/*
 * Wraps a layout whose root is itself an ImageView. bind rejects null with a NullPointerException
 * and casts the view, so a root of another type throws ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class PopImageBinding {

    @NonNull
    public final ImageView rootView;

    public PopImageBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static PopImageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new PopImageBinding((ImageView) rootView);
    }
}
