// Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding (not served by any registry):
// the base of the project's binding classes in app/ui/binding, with the members they call.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds a layout's views and runs its bindings. A change marks the binding dirty and asks for a
 * rebind, which is posted to the main looper (and waits while a lifecycle owner is below STARTED);
 * executePendingBindings runs it at once.
 *
 * Layout tags read by mapBindings (what the data binding compiler writes into a layout):
 * the root view carries "layout/NAME_0" (any "layout-QUALIFIERS/" prefix is allowed), a bound view
 * without an id carries "binding_N", and the root of an included data-binding layout carries its
 * own "layout/INCLUDED_0". N is the view's slot in the returned array; views with ids get their
 * slot from the binding's SparseIntArray.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    /** Root view to its binding; neither is kept alive by this map. */
    private static final Map<View, WeakReference<ViewDataBinding>> BOUND_ROOTS = new WeakHashMap<>();

    private final View mRoot;
    private LiveDataListener[] mLiveDataListeners;
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private boolean mInLiveDataRegisterObserver;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // Runs even when the root is detached from its window; the library's runnable instead
            // waits until the root is attached again.
            executePendingBindings();
        }
    };

    private final LifecycleEventObserver mOnStartListener = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                executePendingBindings();
            }
        }
    };

    /**
     * Builds on any thread and drops the component; the library keeps the component and throws
     * IllegalStateException when the calling thread has no Looper.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLiveDataListeners = new LiveDataListener[localFieldCount];
    }

    /** The outermost view of the layout. */
    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Records that this view is the root of this binding. */
    protected void setRootTag(View view) {
        synchronized (BOUND_ROOTS) {
            BOUND_ROOTS.put(view, new WeakReference<>(this));
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (BOUND_ROOTS) {
            WeakReference<ViewDataBinding> binding = BOUND_ROOTS.get(view);
            return binding == null ? null : binding.get();
        }
    }

    /** Makes an included layout's binding part of this one: its rebinds run as this binding's. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /**
     * Observes LiveData with this owner (the LiveData of updateLiveDataRegistration); while the owner
     * is below STARTED, rebinds wait for its ON_START.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (LiveDataListener listener : mLiveDataListeners) {
            if (listener != null) {
                listener.observe(lifecycleOwner);
            }
        }
    }

    /** Schedules executePendingBindings on the main looper (once, however often it is asked). */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return; // the ON_START listener runs it
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Always posts through a Handler; the library posts a Choreographer frame callback on API
        // 16 and above, so its rebinds run at the next frame.
        new Handler(Looper.getMainLooper()).post(mRebindRunnable);
    }

    /** Runs the pending bindings now (an included binding runs those of the binding containing it). */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    /** Runs an included binding's pending bindings from inside the containing binding's executeBindings. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        // No OnRebindCallback runs around executeBindings here; the library notifies callbacks
        // added through addOnRebindCallback, and any of them can cancel the rebind.
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Watches this LiveData in the local field slot (replacing the one watched there before) with the
     * lifecycle owner; a new value calls onFieldChange and, if it returns true, rebinds.
     * Returns whether the slot changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        if (localFieldId >= mLiveDataListeners.length) {
            // Grows the slot array for an id beyond the constructor's count; the library's array
            // is fixed in size, so such an id throws ArrayIndexOutOfBoundsException there.
            mLiveDataListeners = Arrays.copyOf(mLiveDataListeners, localFieldId + 1);
        }
        LiveDataListener current = mLiveDataListeners[localFieldId];
        if (current != null && current.liveData == observable) {
            return false;
        }
        if (current == null && observable == null) {
            return false;
        }
        mInLiveDataRegisterObserver = true;
        try {
            if (current != null) {
                current.observe(null);
                mLiveDataListeners[localFieldId] = null;
            }
            if (observable != null) {
                LiveDataListener listener = new LiveDataListener(localFieldId, observable);
                mLiveDataListeners[localFieldId] = listener;
                listener.observe(mLifecycleOwner);
            }
        } finally {
            mInLiveDataRegisterObserver = false;
        }
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInLiveDataRegisterObserver) {
            return; // the value seen while registering is read by the running executeBindings
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    private final class LiveDataListener implements Observer<Object> {
        final int localFieldId;
        final LiveData<?> liveData;
        private LifecycleOwner owner;

        LiveDataListener(int localFieldId, LiveData<?> liveData) {
            this.localFieldId = localFieldId;
            this.liveData = liveData;
        }

        void observe(LifecycleOwner newOwner) {
            if (owner != null) {
                liveData.removeObserver(this);
            }
            owner = newOwner;
            if (newOwner != null) {
                liveData.observe(newOwner, this);
            }
        }

        @Override
        public void onChanged(Object value) {
            handleFieldChange(localFieldId, liveData, 0);
        }
    }

    /** A Boolean read by a binding expression: null counts as false. */
    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /** Which data-binding layouts are included under which slot's view, and the slots of their bindings. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        /** Under the view in slot index: layouts[k] (layout id layoutIds[k]) is bound into slot indexes[k]. */
        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /**
     * Walks the layout from its root and returns its slots: each view by its tag ("layout/NAME_N" on
     * the root, "binding_N" elsewhere) or, failing that, by its id through viewsWithIds; each included
     * data-binding layout (a child, tagged "layout/INCLUDED_N", of a slot's view named in includes) as
     * its own binding, made through the mapper.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds,
                                    boolean isRoot, boolean readTags) {
        if (!isRoot && getBinding(view) != null) {
            return; // bound by another binding already
        }
        int index = -1;
        Object tag = view.getTag();
        if (readTags && tag instanceof String) {
            String text = (String) tag;
            if (isRoot && isLayoutTag(text)) {
                index = parseIndex(text, text.lastIndexOf('_') + 1);
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(text, BINDING_TAG_PREFIX.length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] included = includes != null && index >= 0 && index < includes.layouts.length
                ? includes.layouts[index] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object childTag = child.getTag();
            String childLayoutTag = childTag instanceof String && isLayoutTag((String) childTag)
                    ? (String) childTag : null;
            if (childLayoutTag != null && included != null) {
                int k = includedIndex(childLayoutTag, included);
                if (k >= 0) {
                    bindings[includes.indexes[index][k]] =
                            DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][k]);
                    continue;
                }
            }
            // An included data-binding layout nobody binds here: its own tags are not this binding's.
            mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false,
                    readTags && childLayoutTag == null);
        }
    }

    private static boolean isLayoutTag(String tag) {
        return tag.startsWith("layout") && tag.indexOf('/') > 0;
    }

    /** Which of the included layout names this "layout/NAME_N" tag belongs to, or -1. */
    private static int includedIndex(String layoutTag, String[] names) {
        String nameAndIndex = layoutTag.substring(layoutTag.indexOf('/') + 1);
        for (int k = 0; k < names.length; k++) {
            String prefix = names[k] + "_";
            if (nameAndIndex.startsWith(prefix) && parseIndex(nameAndIndex, prefix.length()) >= 0) {
                return k;
            }
        }
        return -1;
    }

    /** The non-negative number that makes up the rest of text from start, or -1. */
    private static int parseIndex(String text, int start) {
        if (start <= 0 || start >= text.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }
}
