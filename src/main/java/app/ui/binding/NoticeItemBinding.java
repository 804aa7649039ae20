/*
 * Base for a notice list item. It keeps the title text, icon and time text views given by a
 * subclass, plus a public notice model field. setNoticeModel() is abstract, so the subclass
 * decides how the model reaches the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.NoticeModel;

public abstract class NoticeItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView timeText;
    public NoticeModel noticeModel;

    public NoticeItemBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleText, ImageView iconImage, TextView timeText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.timeText = timeText;

    }
    public abstract void setNoticeModel(@Nullable NoticeModel noticeModel);
}
