package app.user;

import androidx.lifecycle.LiveData;

import g.b_2;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseModel;

/**
 * Hands each LiveData-returning call to a CallLiveData, which runs it lazily.
 */
public class LiveDataCallAdapter implements g.c_2<LiveData<?>> {
    public Type type;

    /**
     * The type is the BaseModel type parameter of LiveData, used for converting the response body.
     */
    public LiveDataCallAdapter(Type type) {
        this.type = type;
    }

    @Override
    public Type a() {
        return type;
    }

    @Override
    public<R> LiveData<BaseModel<R>> b(b_2<R> call) {
        return new CallLiveData(this, call);
    }
}
