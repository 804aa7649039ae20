/*
 * Turns one Retrofit Call into LiveData that starts its request lazily. The first onActive
 * enqueues it, the atomic flag stops later reactivations from resending it, and Callback2 delivers
 * the outcome through postResult.
 */
package app.user;

import androidx.lifecycle.LiveData;

import retrofit2.Call;

import java.util.concurrent.atomic.AtomicBoolean;

public class CallLiveData extends LiveData {

    public final Call call;

    public AtomicBoolean started = new AtomicBoolean(false);

    public CallLiveData(LiveDataCallAdapter adapter, Call call) {
        super();
        this.call = call;
    }

    // lets the callback post a result through the protected LiveData method
    void postResult(Object value) {
        postValue(value);
    }

    @Override
    protected void onActive() {
        super.onActive();
        if (started.compareAndSet(false, true)) {
            call.enqueue(new Callback2(this));
        }
    }

}
