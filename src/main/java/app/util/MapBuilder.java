/*
 * Each put returns the builder for chaining into one HashMap; getMap returns that same live map,
 * which the public field also exposes.
 */
package app.util;

import java.util.HashMap;

/**
 * Collects the arguments an activity result needs, for AppHelper.putCache.
 */
public class MapBuilder {
    public final HashMap<String, Object> map = new HashMap<>();

    public MapBuilder put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }
}
