/*
 * Abstract base binding for a welfare dialog that stores ten views as public fields, plus the
 * WelfareModel given to the abstract setWelfare. Field names need not match the view ids:
 * WelfareBinding passes, for example, the amount view as titleText and the pop_title view as
 * dateText. Check the slot mapping there before relying on a name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class WelfareBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final Button leftButton;
    @NonNull
    public final Button rightButton;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView ruleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView bgImage;
    /**
     * Last model passed to setWelfare; WelfareBinding's executeBindings reads its list and
     * titleTip and accepts null.
     */
    public meta.uemapp.gfy.model.WelfareModel welfareModel;

    public WelfareBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, TextView nameText, TextView amountText, TextView tipText
        , Button leftButton, Button rightButton, TextView dateText, TextView ruleText
        , TextView timeText, ImageView bgImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.nameText = nameText;
        this.amountText = amountText;
        this.tipText = tipText;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.dateText = dateText;
        this.ruleText = ruleText;
        this.timeText = timeText;
        this.bgImage = bgImage;
    }
    public abstract void setWelfare(@Nullable meta.uemapp.gfy.model.WelfareModel welfareModel);

}
