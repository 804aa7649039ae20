/*
 * Abstract binding base for a consent screen that keeps agree and not-agree buttons and a privacy
 * text view as final fields, set once in the constructor after ViewDataBinding receives the
 * component, root and observed-field count.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PrivacyBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.Button agreeButton;
    public final android.widget.Button notAgreeButton;
    public final android.widget.TextView privacyText;

    public PrivacyBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button agreeButton
        , android.widget.Button notAgreeButton
        , android.widget.TextView privacyText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.agreeButton = agreeButton;
        this.notAgreeButton = notAgreeButton;
        this.privacyText = privacyText;
    }

}
