// Stand-in for androidx.databinding:databinding-adapters' TextViewBindingAdapter (not served by any registry).
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

/** The adapter generated bindings call for android:text. */
public class TextViewBindingAdapter {

    /**
     * Sets the text unless the view already shows the same characters (so a rebind does not move the
     * cursor of an EditText the user is typing in). Null and empty count as the same.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (sameText(old, text)) {
            return;
        }
        view.setText(text);
    }

    private static boolean sameText(CharSequence a, CharSequence b) {
        boolean aEmpty = a == null || a.length() == 0;
        boolean bEmpty = b == null || b.length() == 0;
        if (aEmpty || bEmpty) {
            return aEmpty && bEmpty;
        }
        // In the library only the new text's being Spanned decides; here styled old text also
        // forces equals, so plain text matching a styled view is set again.
        if (a instanceof Spanned || b instanceof Spanned) {
            // Styled text may differ in its spans only: let it through.
            return a.equals(b);
        }
        return a.toString().equals(b.toString());
    }
}
