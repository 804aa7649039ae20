/*
 * Binds a message dialog to a MsgModel. setMsgModel() stores the model, sets dirty bit 0x1 and
 * asks for a rebind. executeBindings() then writes the message title into titleText and the
 * content, parsed as HTML, into contentText. The normal, picture and birthday views are found by
 * id and handed to MsgBaseBinding, while the root and the two bound text views are taken from
 * their tags and kept here. invalidateAll() sets bit 0x2, which executeBindings() treats the same
 * as a model change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mobile.auth.R;

import meta.uemapp.gfy.model.MsgModel;

public class MsgDialogBinding extends MsgBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // R here is com.mobile.auth.R, so only the normal view's id comes from it; every other id
        // uses the full meta.uemapp.training.R name. Slots 0 to 2 are absent because mapBindings
        // fills them from view tags.
        viewsWithIds.put(R.id.normal, 3);
        viewsWithIds.put(meta.uemapp.training.R.id.close_btn, 4);
        viewsWithIds.put(meta.uemapp.training.R.id.picture_ll, 5);
        viewsWithIds.put(meta.uemapp.training.R.id.picture, 6);
        viewsWithIds.put(meta.uemapp.training.R.id.picture_close, 7);
        viewsWithIds.put(meta.uemapp.training.R.id.birthday_ll, 8);
        viewsWithIds.put(meta.uemapp.training.R.id.birthday_top, 9);
        viewsWithIds.put(meta.uemapp.training.R.id.birthday_content, 10);
        viewsWithIds.put(meta.uemapp.training.R.id.birthday_close, 11);
    }
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView contentText;
    public long dirtyFlags = -1L;

    public MsgDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 covers slots 0 through 11; the highest slot is the birthday close icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }
    @Override
    public void setMsgModel(@Nullable MsgModel msgModel) {
        this.msgModel = msgModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // The field is written before the notification, so listeners see the new model; the views
        // change only when the requested pass runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and zeroing happen together under the lock. A setMsgModel() call during the
            // pass therefore sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MsgModel msgModel = this.msgModel;
        java.lang.String msgModelContentJavaLangObjectNullJavaLangStringMsgModelContent = null;
        java.lang.String msgModelMessageTitle = null;
        android.text.Spanned androidTextHtmlFromHtmlMsgModelContentJavaLangObjectNullJavaLangStringMsgModelContent = null;

        // Example: invalidateAll() leaves the flags at 0x2, and 0x2 & 0x3 is non-zero, so the
        // first pass binds both texts even if no model was set.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model or content, fromHtml is given an empty string.
            if (msgModel != null) {
                // read msgModel.messageTitle
                msgModelMessageTitle = msgModel.getMessageTitle();
                // read msgModel.content
                msgModelContentJavaLangObjectNullJavaLangStringMsgModelContent = msgModel.getContent();
            }


            // read android.text.Html.fromHtml(msgModel.content)
            androidTextHtmlFromHtmlMsgModelContentJavaLangObjectNullJavaLangStringMsgModelContent = android.text.Html.fromHtml(msgModelContentJavaLangObjectNullJavaLangStringMsgModelContent == null ? "" : msgModelContentJavaLangObjectNullJavaLangStringMsgModelContent);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, msgModelMessageTitle);
            // contentText always receives a Spanned and never null. titleText receives null when
            // there is no model, which empties it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, androidTextHtmlFromHtmlMsgModelContentJavaLangObjectNullJavaLangStringMsgModelContent);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public MsgDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor's order differs from slot order. For example, slot 11, the birthday
        // close icon, goes first, and slot 5, the picture layout, goes last.
        super(bindingComponent, root, 0
                ,(ImageView) bindings[11],(TextView) bindings[10]
                ,(LinearLayout) bindings[8],(ImageView) bindings[9]
                ,(Button) bindings[4],(LinearLayout) bindings[3]
                ,(ImageView) bindings[6],(ImageView) bindings[7]
                ,(RelativeLayout) bindings[5])
                ;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.contentText = (TextView) bindings[2];
        this.contentText.setTag(null);
        // setRootTag(root) must come after the tags are cleared and before invalidateAll() asks for the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
