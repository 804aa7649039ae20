/*
 * Base for a message dialog that has separate layouts for normal, picture and birthday content.
 * The normal part has a close button, the picture part has an image and a close icon, and the
 * birthday part has a top image, content text and a close icon. A subclass supplies the nine views
 * to the constructor, which keeps each in a final field, and implements setMsgModel() to bind the
 * msgModel field. Which part is visible is not decided here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.MsgModel;

public abstract class MsgBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView birthdayCloseBtn;
    @NonNull
    public final TextView birthdayContent;
    @NonNull
    public final LinearLayout birthdayLayout;
    @NonNull
    public final ImageView birthdayTop;
    @NonNull
    public final Button closeBtn;
    @NonNull
    public final LinearLayout normalLayout;
    @NonNull
    public final ImageView pictureImage;
    @NonNull
    public final ImageView pictureCloseBtn;
    @NonNull
    public final RelativeLayout pictureLayout;
    public MsgModel msgModel;

    public MsgBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView birthdayCloseBtn, TextView birthdayContent, LinearLayout birthdayLayout,
            ImageView birthdayTop, Button closeBtn, LinearLayout normalLayout, ImageView pictureImage,
            ImageView pictureCloseBtn, RelativeLayout pictureLayout) {
        // Views are stored by position only, so a subclass must keep the several ImageView
        // arguments in this exact order.
        super(bindingComponent, root, localFieldCount);
        this.birthdayCloseBtn = birthdayCloseBtn;
        this.birthdayContent = birthdayContent;
        this.birthdayLayout = birthdayLayout;
        this.birthdayTop = birthdayTop;
        this.closeBtn = closeBtn;
        this.normalLayout = normalLayout;
        this.pictureImage = pictureImage;
        this.pictureCloseBtn = pictureCloseBtn;
        this.pictureLayout = pictureLayout;

    }
    public abstract void setMsgModel(@Nullable MsgModel msgModel);
}
