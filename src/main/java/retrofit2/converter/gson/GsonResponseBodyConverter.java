/*
 * Reads a response body as JSON into a value of type T. convert wraps the body's character stream
 * in a JsonReader from the stored Gson and lets the stored TypeAdapter build the value. It closes
 * the body afterwards whatever the outcome.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import retrofit2.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * ResponseBody转换类
 */
@SuppressWarnings("WeakerAccess")
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * JSON转换
     */
    public final Gson           gson;
    /**
     * TypeAdapter实例
     */
    public final TypeAdapter<T> adapter;

    /**
     * 构造函数
     * @param gson JSON转换
     * @param adapter TypeAdapter实例
     */
    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * ResponseBody转换
     * @param value ResponseBody
     * @return 返回转换后的实例
     * @throws IOException 抛出IO异常
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        // charStream decodes using the charset from the response's content type, falling back to
        // UTF-8.
        JsonReader jsonReader = this.gson.newJsonReader(value.charStream());
        try {
            // Exceptions from the adapter are not caught or wrapped here, so the caller sees them
            // as they were thrown, after the finally block has closed the body.
            return this.adapter.read(jsonReader);
        } finally {
            // The body is closed whether reading succeeds or throws, so a parse error still
            // releases it.
            value.close();
        }
    }
}
