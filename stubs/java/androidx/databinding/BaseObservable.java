// Stand-in for androidx.databinding:databinding-runtime's BaseObservable (not served by any registry).
// Observable itself comes from the served databinding-common jar.
package androidx.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

/** An Observable that tells its callbacks when one of its properties changed. */
public class BaseObservable implements Observable {
    private final CopyOnWriteArrayList<OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    /** Tells every registered callback that the property with this BR id changed. */
    public void notifyPropertyChanged(int fieldId) {
        // The library class also has notifyChange() for telling callbacks that every property
        // changed; this stub has none.
        for (OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
