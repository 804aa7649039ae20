/*
 * Base for an account page with phone, code and password fields, an agreement check box, a header,
 * submit and cancel buttons, and two included layouts for a title bar and a tab bar. A subclass
 * passes the views and the two child bindings to the constructor, which keeps them in final
 * fields. The class also declares setViewModel() so a subclass can receive an AccountViewModel2.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel2;

public abstract class PageBaseBinding extends ViewDataBinding {
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final LinearLayout phoneLayout;
    @NonNull
    public final TextView phoneTitle;
    @NonNull
    public final LinearLayout codeLayout;
    @NonNull
    public final Button codeButton;
    @NonNull
    public final TwoImageBaseBinding titleBar;
    @NonNull
    public final ImageLayoutBaseBinding tabBar;
    @NonNull
    public final EditText pwdEdit;
    @NonNull
    public final CheckBox agreeCheckBox;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView headerTitle;
    @NonNull
    public final EditText pwdAgainEdit;
    @NonNull
    public final LinearLayout pwdAgainLayout;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final Button cancelButton;
    /**
     * This field is public and writable; assigning it directly skips whatever the subclass's
     * setViewModel() does.
     */
    public AccountViewModel2 viewModel;

    public PageBaseBinding(Object bindingComponent, View root, int localFieldCount
            , EditText phoneEdit, LinearLayout phoneLayout, TextView phoneTitle
            , LinearLayout codeLayout, Button codeButton, TwoImageBaseBinding titleBar
            , ImageLayoutBaseBinding tabBar, EditText pwdEdit, CheckBox agreeCheckBox
            , RelativeLayout headerLayout, LinearLayout pwdLayout, TextView headerTitle,
            EditText pwdAgainEdit, LinearLayout pwdAgainLayout, Button submitButton,
            Button cancelButton) {
        // Arguments are assigned by position, so a subclass must keep the three EditText arguments
        // (phone, password and repeated password) in this order.
        super(bindingComponent, root, localFieldCount);
        this.phoneEdit = phoneEdit;
        this.phoneLayout = phoneLayout;
        this.phoneTitle = phoneTitle;
        this.codeLayout = codeLayout;
        this.codeButton = codeButton;
        this.titleBar = titleBar;
        // setContainedBinding registers each included binding with this one. It must be called for
        // both titleBar and tabBar after they are assigned.
        setContainedBinding(titleBar);
        this.tabBar = tabBar;
        setContainedBinding(tabBar);
        this.pwdEdit = pwdEdit;
        this.agreeCheckBox = agreeCheckBox;
        this.headerLayout = headerLayout;
        this.headerTitle = headerTitle;
        this.pwdAgainEdit = pwdAgainEdit;
        this.pwdAgainLayout = pwdAgainLayout;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;

    }
    /**
     * Declared here so that code holding a PageBaseBinding can set the model without knowing which
     * subclass it has.
     */
    public abstract void setViewModel(@Nullable AccountViewModel2 viewModel);
}
