/*
 * Turns a value into a JSON request body. convert writes the value through the stored TypeAdapter,
 * using a JsonWriter made by the stored Gson, into an in-memory buffer. It then wraps the buffered
 * bytes as a RequestBody labelled with the JSON media type. Both fields are set once in the
 * constructor and never reassigned.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * RequestBody转换类
 */
@SuppressWarnings("WeakerAccess")
public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * JSON媒体类型
     */
    public static final MediaType MEDIA_TYPE
            = MediaType.parse("application/json; charset=UTF-8");
    /**
     * UTF-8编码
     */
    public final static Charset   UTF_8 = Charset.forName("UTF-8");
    /**
     * JSON转换
     */
    public final Gson             gson;
    /**
     * TypeAdapter实例
     */
    public final TypeAdapter<T>   adapter;

    /**
     * 构造函数
     * @param gson JSON转换
     * @param adapter TypeAdapter实例
     */
    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * RequestBody转换
     * @param value 要转换的实例
     * @return 返回RequestBody
     * @throws IOException 抛出IO异常
     */
    @Override
    public RequestBody convert(T value) throws IOException {
        // Each call gets a fresh buffer, so bodies from separate calls never share bytes.
        Buffer buffer = new Buffer();
        // The body is always encoded as UTF-8. This matches the charset named in the media type
        // sent with it.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // newJsonWriter applies the Gson's writer settings, such as null serialization and HTML
        // escaping, to what the adapter writes.
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
        this.adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer. Reading the
        // buffer before this could miss output still held by the writer.
        jsonWriter.close();
        // readByteString drains the buffer into an immutable ByteString, so the body's bytes no
        // longer change once it is created.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
