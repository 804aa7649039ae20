/*
 * Binds the login screen's views, two included layouts and an AccountViewModel2, and switches
 * between a phone row and a password row from the view model's isVisible() LiveData. The
 * constructor receives 19 mapped view slots, passes most of them to PageBaseBinding, clears their
 * tags and marks everything dirty. Setters and change callbacks OR bits into mDirtyFlags under the
 * object lock and request a rebind. executeBindings() later takes and clears those bits, reads the
 * LiveData value, sets the visibility of phoneLayout and passwordLayout and the hint of pwdEdit,
 * then runs the included bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.viewmodel.AccountViewModel2;
import meta.uemapp.training.R;

public class ActivityLoginBinding extends PageBaseBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	public long mDirtyFlags = -1L;
	@NonNull
	public final ScrollView mboundView0;
	@NonNull
	public final LinearLayout mboundView1;
	@NonNull
	public final LinearLayout mboundView5;
	// The password row (slot 3) and the two included layouts under the names the bindings below use.
	@NonNull
	public final LinearLayout passwordLayout;
	@NonNull
	public final TwoImageBaseBinding loginAccount;
	@NonNull
	public final ImageLayoutBaseBinding mboundView51;

	static {
		// Slots 0 to 5 come from tagged views. Slot 1 holds login_top as slot 6 and slot 5 holds
		// login_other_type as slot 7. Slots 8 to 18 are found by the ids below. The total of 19
		// matches the count passed to mapBindings() in the constructor.
		sIncludes = new ViewDataBinding.IncludedLayouts(19);
		sIncludes.setIncludes(1, new String[]{"login_top"}, new int[]{6}, new int[]{R.layout.login_top});
		sIncludes.setIncludes(5, new String[]{"login_other_type"}, new int[]{7}, new int[]{R.layout.login_other_type});
		sViewsWithIds =new SparseIntArray();
		sViewsWithIds.put(R.id.sms_tab, 8);
		sViewsWithIds.put(R.id.pwd_tab, 9);
		sViewsWithIds.put(R.id.pwd_et, 10);
		sViewsWithIds.put(R.id.code_et, 11);
		sViewsWithIds.put(R.id.code_text, 12);
		sViewsWithIds.put(R.id.privacy_root, 13);
		sViewsWithIds.put(R.id.privacy_chk_rl, 14);
		sViewsWithIds.put(R.id.privacy_chk, 15);
		sViewsWithIds.put(R.id.privacy_tv, 16);
		sViewsWithIds.put(R.id.login_btn, 17);
		sViewsWithIds.put(R.id.feature_ll, 18);
	}

	public ActivityLoginBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
	}

	public ActivityLoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Local field count 3 matches the three observed objects dispatched in onFieldChange().
		// Each cast must match the view type in its slot, or construction fails with a
		// ClassCastException.
		super(bindingComponent, root, 3, (EditText) bindings[11],
				(LinearLayout) bindings[4], (TextView) bindings[12],
				(LinearLayout) bindings[18], (Button) bindings[17], (TwoImageBaseBinding) bindings[6],
				(ImageLayoutBaseBinding) bindings[7], (EditText) bindings[2], (CheckBox) bindings[15],
				(RelativeLayout) bindings[14], (LinearLayout) bindings[13], (TextView) bindings[16],
				(EditText) bindings[10], (LinearLayout) bindings[3], (Button) bindings[9],
				(Button) bindings[8]);
		this.codeLayout.setTag(null);
		this.mboundView0 = (ScrollView) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (LinearLayout) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView5 = (LinearLayout) bindings[5];
		this.mboundView5.setTag(null);
		// These three fields hold the same objects as the base-class fields they are copied from,
		// so either name reaches the same view or binding.
		this.passwordLayout = this.pwdAgainLayout;
		this.loginAccount = this.titleBar;
		this.mboundView51 = this.tabBar;
		this.pwdEdit.setTag(null);
		this.passwordLayout.setTag(null);
		// The tags are cleared before invalidateAll(), so the first rebind starts from a fully dirty state.
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		// The owner is forwarded to both included bindings so their observations follow the same
		// lifecycle as this one.
		super.setLifecycleOwner(lifecycleOwner);
		this.loginAccount.setLifecycleOwner(lifecycleOwner);
		this.mboundView51.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public void setViewModel(@Nullable AccountViewModel2 viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 0x8 marks the view model as changed. executeBindings() tests it through mask 0x1c.
			this.mDirtyFlags |= 0x8L;
		}
		this.notifyPropertyChanged(5);
		super.requestRebind();
	}

	/**
	 * Local field 1. A fieldId of 0 means a change of the whole included binding and sets bit 0x2.
	 * Any other property id is ignored and returns false. Bit 0x2 is outside mask 0x1c, so it only
	 * leads to a pass that rebinds the included layouts.
	 */
	public final boolean onChangeAccount(TwoImageBaseBinding account, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	public final boolean onChangePhone(ImageLayoutBaseBinding phone, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Local field 2, the LiveData registered in executeBindings(). Its change sets bit 0x4, which
	 * passes mask 0x1c and recomputes the row visibility.
	 */
	public final boolean onChangeViewModelVisible(LiveData<Boolean> viewModelVisible, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		boolean viewModelVisibleIsPassword = false;
		int viewModelVisibleIsPasswordViewINVISIBLEViewVISIBLE = 0;
		String viewModelVisiblePwdEditAndroidStringLoginAccountHintPwdEditAndroidStringLoginPhoneHint = null;
		int viewModelVisibleIsPasswordViewVISIBLEViewINVISIBLE = 0;
		// Taking and clearing the flags under the lock keeps any bit set during this pass for the
		// next one.
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}
		LiveData<Boolean> viewModelVisible = null;
		AccountViewModel2 viewModel = this.viewModel;
		Boolean viewModelVisibleGetValue = null;
		// Mask 0x1c covers a LiveData value change (0x4), a new view model (0x8) and a full
		// invalidate (0x10).
		if ((dirtyFlags & 0x1cL) != 0) {
			if (viewModel != null) {
				viewModelVisible = viewModel.isVisible();
			}
			// Registering on each pass moves the observer to the current view model's LiveData, or
			// to null when there is no view model.
			this.updateLiveDataRegistration(2, viewModelVisible);
			if (viewModelVisible != null) {
				viewModelVisibleGetValue = viewModelVisible.getValue();
			}
			// A missing view model or a null value counts as false. Example: with no view model
			// set, phoneLayout becomes VISIBLE, passwordLayout INVISIBLE and pwdEdit shows the
			// phone hint.
			viewModelVisibleIsPassword = viewModelVisibleGetValue != null ? viewModelVisibleGetValue : false;
			if ((dirtyFlags & 0x1cL) != 0) {
				if (viewModelVisibleIsPassword) {
					dirtyFlags |= 0x40L;
					dirtyFlags |= 0x100L;
				} else {
					dirtyFlags |= 0x20L;
					dirtyFlags |= 0x80L;
				}
				if (viewModelVisibleIsPassword) {
					dirtyFlags |= 0x400L;
				} else {
					dirtyFlags |= 0x200L;
				}
			}
			// account mode shows the account hint and the password layout, otherwise the phone hint and the code layout
			viewModelVisiblePwdEditAndroidStringLoginAccountHintPwdEditAndroidStringLoginPhoneHint = this.pwdEdit.getResources().getString(
					viewModelVisibleIsPassword ? R.string.login_account_hint : R.string.login_phone_hint);
			// The two visibilities are always opposite, so one row shows at a time. INVISIBLE
			// keeps the hidden row's space in the layout.
			viewModelVisibleIsPasswordViewINVISIBLEViewVISIBLE = viewModelVisibleIsPassword ? View.INVISIBLE : View.VISIBLE;
			viewModelVisibleIsPasswordViewVISIBLEViewINVISIBLE = viewModelVisibleIsPassword ? View.VISIBLE : View.INVISIBLE;
		}
		if ((dirtyFlags & 0x1cL) != 0) {
			this.phoneLayout.setVisibility(viewModelVisibleIsPasswordViewINVISIBLEViewVISIBLE);
			this.pwdEdit.setHint(viewModelVisiblePwdEditAndroidStringLoginAccountHintPwdEditAndroidStringLoginPhoneHint);
			this.passwordLayout.setVisibility(viewModelVisibleIsPasswordViewVISIBLEViewINVISIBLE);
		}
		// The included bindings run their own pending work on every pass, whichever bits were set.
		this.executeBindingsOn(this.loginAccount);
		this.executeBindingsOn(this.mboundView51);
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
		}
		if (this.loginAccount.hasPendingBindings()) {
			return true;
		}
		if (this.mboundView51.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 0x10L;
		}
		this.loginAccount.invalidateAll();
		this.mboundView51.invalidateAll();
		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangePhone((ImageLayoutBaseBinding) object, fieldId);
			case 1 :
				return onChangeAccount((TwoImageBaseBinding) object, fieldId);
			case 2 :
				return onChangeViewModelVisible((LiveData<Boolean>) object, fieldId);
		}
		return false;
	}

}
