/*
 * Abstract base binding for a password settings layout. It stores the change and confirm buttons,
 * the generate and disable checkboxes, and the new-password text and its container as public
 * fields. It binds no variables; PasswordBinding supplies the views from its slot array.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PasswordBaseBinding extends ViewDataBinding {

    @NonNull
    public final Button changePwdButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final CheckBox disableCheck;
    @NonNull
    public final CheckBox generateCheck;
    @NonNull
    public final TextView newPwdText;
    /**
     * Container of the new-password text view; PasswordBinding fills it from slot 3.
     */
    @NonNull
    public final LinearLayout newPwdRoot;

    public PasswordBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button changePwdButton, Button confirmButton, CheckBox disableCheck, CheckBox generateCheck
        , TextView newPwdText, LinearLayout newPwdRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changePwdButton = changePwdButton;
        this.confirmButton = confirmButton;
        this.disableCheck = disableCheck;
        this.generateCheck = generateCheck;
        this.newPwdText = newPwdText;
        this.newPwdRoot = newPwdRoot;
    }

}
