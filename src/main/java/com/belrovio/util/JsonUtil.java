/*
 * Shares one default Gson for all conversions; the TypeToken form keeps generic types, such as a
 * list of beans, which a plain Class loses.
 */
package com.belrovio.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 解析
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
