package app.user;

import androidx.lifecycle.LiveData;

import g.b_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The call runs once, the first time an observer makes this active.
 */
public class CallLiveData extends LiveData {

    public final b_2 call;

    /**
     * compareAndSet lets only one activation enqueue the call; a later activation does nothing.
     */
    public AtomicBoolean started = new AtomicBoolean(false);

    public CallLiveData(LiveDataCallAdapter adapter, b_2 call) {
        super();
        this.call = call;
    }

    // lets the callback post a result through the protected LiveData method
    void postResult(Object value) {
        m(value);
    }

    @Override
    public void k() {
        super.k();
        // Retrofit calls cannot run twice, which is why the guard is needed.
        if (started.compareAndSet(false, true)) {
            call.T(new Callback2(this));
        }
    }

}
