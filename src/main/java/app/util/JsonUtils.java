/*
 * Reads typed values out of Gson JSON trees with fallbacks, and parses JSON text into a given
 * type. The three getters share one pattern: a null object, a missing key or a JSON null returns
 * the default at once. A value that cannot be converted throws inside the try, is printed, and
 * also leaves the default in place.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtils {
    public static double getDouble(JsonObject obj, String key, double defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        double numberValue = defaultValue;
        try {
            JsonElement jsonValue = obj.get(key);

            if (jsonValue == null) {
                return defaultValue;
            }
            if (jsonValue.isJsonNull()) {
                return defaultValue;
            }
            numberValue = jsonValue.getAsDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return numberValue;
    }

    /**
     * Example: for {"n":"abc"} with default 5, getAsInt throws, so the method returns 5.
     */
    public static int getInt(JsonObject obj, String key, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        int numberValue = defaultValue;
        try {
            JsonElement jsonValue = obj.get(key);

            if (jsonValue == null) {
                return defaultValue;
            }
            if (jsonValue.isJsonNull()) {
                return defaultValue;
            }
            numberValue = jsonValue.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return numberValue;
    }

    public static String getString(JsonObject obj, String key, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        String strValue = defaultValue;
        try {
            JsonElement jsonValue = obj.get(key);

            if (jsonValue == null) {
                return defaultValue;
            }
            if (jsonValue.isJsonNull()) {
                return defaultValue;
            }
            // A number or boolean primitive comes back as its text, while a JSON object cannot
            // convert and yields the default.
            strValue = jsonValue.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strValue;
    }

    /**
     * Parses json as the given type. Text that is not JSON of that shape gives null, as a null or
     * empty text does.
     */
    public static <T> T fromJson(String json, Type type) {
        // Each call builds a Gson with default settings. Only JsonParseException and its
        // subclasses become null, and other exception types are not caught here.
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
