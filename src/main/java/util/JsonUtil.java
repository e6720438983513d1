/*
 * Uses one shared Gson instance for every conversion, so both directions use the same default
 * settings.
 */
package util;

import com.google.gson.Gson;

/**
 * JSON conversion with Gson.
 */
public class JsonUtil {
    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
