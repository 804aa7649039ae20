/*
 * Binds a notice detail screen. The constructors map the inflated views into slots, pass most of
 * them to BaseNoticeBinding, and keep the root, title and publish-time views here. setNotice
 * stores a NoticeModel and raises dirty bit 0x1, and invalidateAll raises 0x2. executeBindings,
 * scheduled by requestRebind, takes and clears those bits under the object lock, then copies the
 * notice's title, publish time and type name into three text views. When the type name is empty,
 * or the notice is null, the unit text falls back to the notice_title string resource.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import meta.uemapp.gfy.model.NoticeModel;
import meta.uemapp.training.R;

/**
 * Notice detail view.
 */
public class ActivityNoticeBinding extends BaseNoticeBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to the slot that mapBindings fills with that view. Slots 4 to 9 come
     * from these ids, while slots 0 to 3, absent here, are found through the views' binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.back, 4);
        sViewsWithIds.put(R.id.back_tv, 5);
        sViewsWithIds.put(R.id.share, 6);
        sViewsWithIds.put(R.id.web, 7);
        sViewsWithIds.put(R.id.notice_ll, 8);
        sViewsWithIds.put(R.id.ic_date, 9);
    }
    // views
    public final LinearLayout root;
    public final TextView titleTv;
    public final TextView publishTimeTv;

    public ActivityNoticeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten slots, 0 to 9, so that index 9, the highest one used in sViewsWithIds, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityNoticeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views go in the order the base constructor declares its parameters, not in slot
        // order. Swapping two casts would hand a view to the wrong field, or throw
        // ClassCastException where the view types differ.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (WebView) bindings[7]
            );
        // Slots 0 to 3 were found by tag, so their tags are cleared once mapping is done.
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleTv = (TextView) bindings[2];
        this.titleTv.setTag(null);
        this.publishTimeTv = (TextView) bindings[3];
        this.publishTimeTv.setTag(null);
        this.unitText.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        // Marks the whole layout dirty and schedules a pass, so the views are bound before any
        // setNotice call: title and publish time get null, and the unit text gets the fallback
        // string.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Reads the bits under the same lock that the setters and executeBindings use. It stays
        // true from a setNotice or invalidateAll until the next pass clears the bits.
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
            // Assigns rather than ORs, because 0x2 on its own already passes the 0x3 test in
            // executeBindings, so a pending 0x1 adds nothing.
            dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were given to the base constructor, so no observable is watched and no
        // field change requests a rebind.
        return false;
    }


    @Override
    public void setNotice(NoticeModel notice) {
        this.notice = notice;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step. A setNotice that runs after this raises
        // 0x1 again, so a later pass picks it up instead of losing it.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NoticeModel notice = this.notice;

        String notice_title = null;
        String notice_noticeTypeName = null;
        boolean textUtilsIsEmptyNoticeNoticeTypeName = false;
        String notice_publishTime = null;
        String unitTextResourcesGetStringNoticeTitleR_stringNoticeNoticeTypeName = null;

        // Example: after invalidateAll the bits are 0x2, and 0x2 & 0x3 = 0x2, so the views are
        // refreshed; after setNotice alone the bits are 0x1 and the same branch runs. A null
        // notice skips the reads and leaves all three strings null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (notice != null) {
                    // read notice.title
                    notice_title = notice.getTitle();
                    // read notice.noticeTypeName
                    notice_noticeTypeName = notice.getNoticeTypeName();
                    // read notice.publishTime
                    notice_publishTime = notice.getPublishTime();
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {
            // read TextUtils.isEmpty(notice.noticeTypeName)
            textUtilsIsEmptyNoticeNoticeTypeName = TextUtils.isEmpty(notice_noticeTypeName);
            // read TextUtils.isEmpty(notice.noticeTypeName) ? unitText.getResources().getString(R.string.notice_title) : notice.noticeTypeName
            unitTextResourcesGetStringNoticeTitleR_stringNoticeNoticeTypeName = textUtilsIsEmptyNoticeNoticeTypeName ? unitText.getResources().getString(R.string.notice_title) : notice_noticeTypeName;
        // Records in the local copy which way the empty test went: 0x8 when the type name was
        // empty, 0x4 otherwise.
        if ((dirtyFlags & 0x3L) != 0) {
            if(textUtilsIsEmptyNoticeNoticeTypeName) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The three text views are updated together, so a null title or publish time replaces
            // the text shown before.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, notice_title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publishTimeTv, notice_publishTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, unitTextResourcesGetStringNoticeTitleR_stringNoticeNoticeTypeName);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
