/*
 * Binds a medal message layout to a MsgMedalInfo, copying its title, content and unitSettlement
 * into three TextViews. Root slot 0 and slots 1 to 3 come from tags. Slots 4 to 7 are found by id
 * and handed to MedalItemBinding as the close, medal_bg, medal_btn and user_name views.
 * setMedalInfo() stores the model, sets a dirty bit under the lock and requests a rebind, and
 * executeBindings() then copies the three strings. A model changed in place is not observed;
 * calling setMedalInfo() again or invalidateAll() refreshes the texts.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.MsgMedalModel;
import meta.uemapp.training.R;

public class MedalMsgBinding extends MedalItemBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	/**
	 * Holds all bits set until invalidateAll() in the constructor replaces them with 0x2.
	 */
	public long mDirtyFlags = -1L;
	@NonNull
	public final TextView content;
	@NonNull
	public final LinearLayout medalRoot;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final TextView unitSettlement;

	static {
		sViewsWithIds =new SparseIntArray();
		sViewsWithIds.put(R.id.medal_bg, 4);
		sViewsWithIds.put(R.id.user_name, 5);
		sViewsWithIds.put(R.id.medal_btn, 6);
		sViewsWithIds.put(R.id.close, 7);
	}

	public MedalMsgBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
	}

	public MedalMsgBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Local field count 0: nothing is observed, so onFieldChange() always returns false.
		super(bindingComponent, root, 0, (ImageView) bindings[7],
				(ImageView) bindings[4], (Button) bindings[6], (TextView) bindings[5]);
		this.medalRoot = (LinearLayout) bindings[0];
		this.medalRoot.setTag(null);
		this.content = (TextView) bindings[1];
		this.content.setTag(null);
		this.titleText = (TextView) bindings[2];
		this.titleText.setTag(null);
		this.unitSettlement = (TextView) bindings[3];
		this.unitSettlement.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void setMedalInfo(@Nullable MsgMedalModel.MsgMedalInfo medalInfo) {
		this.medalInfo = medalInfo;
		synchronized (this) {
			// Bit 0x1 means medalInfo changed, and 0x2 means a full rebind. executeBindings() reacts to either
			// bit through mask 0x3.
			this.mDirtyFlags |= 0x1L;
		}
		// Notifies observers of this binding with property id 3 before scheduling the rebind.
		this.notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		// Taking and clearing the flags under the lock keeps any bit set during this pass for the
		// next one.
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}
		java.lang.String medalInfoTitle = null;
		java.lang.String medalInfoContent = null;
		java.lang.String medalInfoUnitSettlement = null;
		MsgMedalModel.MsgMedalInfo medalInfo = this.medalInfo;

		if ((dirtyFlags & 0x3L) != 0) {
			// With a null model all three strings stay null, so the next block clears the three
			// texts.
			if (medalInfo != null) {
				medalInfoTitle = medalInfo.getTitle();
				medalInfoContent = medalInfo.getContent();
				medalInfoUnitSettlement = medalInfo.getUnitSettlement();
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {
			// TextViewBindingAdapter.setText() leaves a view alone when its current text already
			// equals the new one, so an unchanged model causes no redraw of the text.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, medalInfoContent);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, medalInfoTitle);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitSettlement, medalInfoUnitSettlement);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns 0x2 and drops any pending 0x1, since either bit triggers the same full copy.
			this.mDirtyFlags = 0x2L;
		}
		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
