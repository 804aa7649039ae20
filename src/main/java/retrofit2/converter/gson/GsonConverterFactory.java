/*
 * Supplies Retrofit with converters that turn request and response bodies into JSON and back
 * through Gson. Retrofit asks the factory once for each declared body type. The factory looks up a
 * TypeAdapter for that type from its one Gson and wraps it, with that same Gson, in a request or
 * response converter. The Gson is fixed at construction and shared by every converter the factory
 * creates, so its settings apply to all of them.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * JSON转换类
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * The Gson object used for conversion.
     */
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        // Failing here keeps a null Gson from surfacing later, inside each converter this factory
        // creates.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * 使用默认的Gson创建转换工厂实例
     * @return 返回转换工厂实例
     */
    @SuppressWarnings("WeakerAccess")
    public static GsonConverterFactory create() {
        // Uses a new Gson with default settings, so no custom type adapters or naming policies are
        // registered.
        return create(new Gson());
    }

    /**
     * 创建转换工厂实例
     * @param hGson 用于转换的JSON
     * @return 返回转换工厂实例
     */
    @SuppressWarnings("WeakerAccess")
    public static GsonConverterFactory create(Gson hGson) {
        // A null Gson is not checked here; the constructor rejects it with a NullPointerException.
        return new GsonConverterFactory(hGson);
    }

    /**
     * RequestBody转换器
     * @param type RequestBody类型
     * @param parameterAnnotations 参数注解
     * @param methodAnnotations　方法注解
     * @param retrofit Retrofit请求实例
     * @return 返回Converter实例
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved once per declared parameter type, and the returned converter
        // reuses it for every call. The TypeToken keeps generic arguments such as List<Foo>.
        // Annotations are not consulted, so every request body goes through Gson.
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        // The Gson is passed along as well as the adapter, because the converter builds its
        // JsonWriter from it and so takes on its writer settings.
        return new GsonRequestBodyConverter<>(this.gson, adapter);
    }

    /**
     * ResponseBody转换器
     * @param type ResponseBody类型
     * @param annotations 方法注解
     * @param retrofit Retrofit请求实例
     * @return 返回Converter实例
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // Same lookup as for requests. The converter reads the body with whatever adapter Gson
        // returns for the declared return type.
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(this.gson, adapter);
    }
}
