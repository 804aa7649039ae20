package app.util;

import c.e.c.l;
import c.e.c.o;

public class JsonUtils {
    public static double getDouble(o obj, String key, double defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        double numberValue = defaultValue;
        try {
            // A missing key yields null and a JSON null is caught by the next check; both return
            // the default.
            l jsonValue = obj.r(key);

            if (jsonValue == null) {
                return defaultValue;
            }
            if (jsonValue.i()) {
                return defaultValue;
            }
            numberValue = jsonValue.b();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return numberValue;
    }

    /**
     * Same rules as getDouble, but the value is read as an int.
     */
    public static int getInt(o obj, String key, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        int numberValue = defaultValue;
        try {
            l jsonValue = obj.r(key);

            if (jsonValue == null) {
                return defaultValue;
            }
            if (jsonValue.i()) {
                return defaultValue;
            }
            numberValue = jsonValue.c();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return numberValue;
    }

    /**
     * Same rules as getDouble, but the value is read as a string.
     */
    public static String getString(o obj, String key, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        String strValue = defaultValue;
        try {
            l jsonValue = obj.r(key);

            if (jsonValue == null) {
                return defaultValue;
            }
            if (jsonValue.i()) {
                return defaultValue;
            }
            strValue = jsonValue.g();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strValue;
    }
}
