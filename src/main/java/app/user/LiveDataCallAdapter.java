/*
 * Retrofit uses this adapter for each LiveData method. responseType makes Gson parse the full
 * BaseModel<T>, and adapt wraps the Call in a CallLiveData that has not started yet.
 */
package app.user;

import androidx.lifecycle.LiveData;

import retrofit2.Call;
import retrofit2.CallAdapter;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseModel;

public class LiveDataCallAdapter implements CallAdapter<LiveData<?>> {
    public Type type;

    public LiveDataCallAdapter(Type type) {
        this.type = type;
    }

    @Override
    public Type responseType() {
        return type;
    }

    @Override
    public<R> LiveData<BaseModel<R>> adapt(Call<R> call) {
        return new CallLiveData(this, call);
    }
}
