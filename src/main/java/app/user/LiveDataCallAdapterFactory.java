/*
 * Lets ApiService methods return LiveData by checking that each method's declared return type is
 * LiveData<BaseModel<T>>.
 */
package app.user;

import androidx.lifecycle.LiveData;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseModel;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        //返回的类型不是LiveData类型 则无法处理
        if (getRawType(returnType) != LiveData.class) {
            // Returning null tells Retrofit that this factory does not apply, so it tries the next
            // registered factory.
            return null;
        }
        //这里得到LiveData中的T，并判断是否为BaseModel
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = getRawType(observableType);
        if (rawObservableType != BaseModel.class) {
            throw new IllegalArgumentException("type must be a resource");
        }
        //BaseModel 必须带有泛型参数
        if (!(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }
        // For LiveData<BaseModel<String>>, observableType is BaseModel<String>, which becomes the
        // type Gson parses.
        return new LiveDataCallAdapter(observableType);
    }
}
