/*
 * Abstract base binding for a medal dialog layout that stores six of the views it receives, plus
 * the MedalInfo set through the abstract setMedalInfo. The divider argument is accepted but not
 * kept in a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class MedalBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView dateText;
    /**
     * Last value passed to setMedalInfo; MedalBinding's executeBindings reads it, and null makes
     * every bound text null.
     */
    public meta.uemapp.gfy.model.WelfareMedalModel.MedalInfo medalInfo;

    public MedalBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, ImageView bgImage, TextView nameText, ImageView iconImage
        , Button actionButton, TextView dateText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.bgImage = bgImage;
        this.nameText = nameText;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this.dateText = dateText;
    }
    /**
     * MedalBinding's override stores the value, marks it dirty and requests a rebind.
     */
    public abstract void setMedalInfo(@Nullable meta.uemapp.gfy.model.WelfareMedalModel.MedalInfo medalInfo);

}
