/*
 * Binds a notice list item to a NoticeModel, copying its title, access count and date distance
 * into three TextViews. Slots 0 to 3 come from tags and slots 4 to 6 from the ids below.
 * setNoticeModel() stores the model, sets a dirty bit under the lock and requests a rebind.
 * executeBindings() then copies the strings, or null when no model is set. Nothing is observed, so
 * a model changed in place shows only after setNoticeModel() or invalidateAll().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mobile.auth.R;

import meta.uemapp.gfy.model.NoticeModel;

public class NoticeItemBinding2 extends NoticeItemBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	/**
	 * Holds all bits set until invalidateAll() in the constructor replaces them with 0x2.
	 */
	public long mDirtyFlags = -1L;
	@NonNull
	public final TextView accessCount;
	@NonNull
	public final LinearLayout rootLayout;
	@NonNull
	public final TextView time;
	@NonNull
	public final TextView titleText;

	static {
		sViewsWithIds =new SparseIntArray();
		sViewsWithIds.put(R.id.image, 4);
		sViewsWithIds.put(meta.uemapp.training.R.id.access_count, 5);
		sViewsWithIds.put(R.id.time, 6);
	}

	public NoticeItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
	}

	public NoticeItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The image in slot 4 and the views in slots 5 and 6 go to NoticeItemBinding. These are
		// separate from the accessCount and time fields below, which come from slots 2 and 3.
		super(bindingComponent, root, 0, (TextView) bindings[5], (ImageView) bindings[4],
				(TextView) bindings[6]);
		this.accessCount = (TextView) bindings[2];
		this.accessCount.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.time = (TextView) bindings[3];
		this.time.setTag(null);
		this.titleText = (TextView) bindings[1];
		this.titleText.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void setNoticeModel(@Nullable NoticeModel noticeModel) {
		this.noticeModel = noticeModel;
		synchronized (this) {
			// Bit 0x1 means the model changed, and 0x2 means a full rebind. Both pass mask 0x3 in
			// executeBindings().
			this.mDirtyFlags |= 0x1L;
		}
		// Notifies observers of this binding with property id 3 before scheduling the rebind.
		this.notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		java.lang.String noticeModelTitle = null;
		java.lang.String noticeModelAccessCount = null;
		java.lang.String noticeModelDateDistance = null;
		// Taking and clearing the flags under the lock keeps any bit set during this pass for the
		// next one.
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}
		NoticeModel noticeModel = this.noticeModel;

		if ((dirtyFlags & 0x3L) != 0) {
			// With no model, all three strings stay null, and the texts are cleared below.
			if (noticeModel != null) {
				noticeModelTitle = noticeModel.getTitle();
				noticeModelAccessCount = noticeModel.getAccessCount();
				noticeModelDateDistance = noticeModel.getDateDistance();
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {
			// Only the three tagged views from slots 1 to 3 receive text here; the base-class
			// views are not touched.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, noticeModelTitle);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accessCount, noticeModelAccessCount);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, noticeModelDateDistance);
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
			// Assigns 0x2 and drops any pending 0x1, since either bit leads to the same full copy.
			this.mDirtyFlags = 0x2L;
		}
		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
