/*
 * Base for a medal list item. It keeps the icon, badge, button and name views handed in by a
 * subclass, plus a public medal model field. setMedalInfo() is the abstract entry point through
 * which a subclass receives the model. Nothing here reads the model or updates a view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.MsgMedalModel;

public abstract class MedalItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView medalIcon;
    @NonNull
    public final ImageView medalBadge;
    @NonNull
    public final Button medalButton;
    @NonNull
    public final TextView medalNameText;
    public MsgMedalModel.MsgMedalInfo medalInfo;

    public MedalItemBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView medalIcon, ImageView medalBadge, Button medalButton, TextView medalNameText) {
        super(bindingComponent, root, localFieldCount);
        this.medalIcon = medalIcon;
        this.medalBadge = medalBadge;
        this.medalButton = medalButton;
        this.medalNameText = medalNameText;

    }
    public abstract void setMedalInfo(@Nullable MsgMedalModel.MsgMedalInfo medalInfo);
}
