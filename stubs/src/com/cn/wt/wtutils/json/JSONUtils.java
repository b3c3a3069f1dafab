// Stand-in for wtutils' json.JSONUtils (outside library): Gson parsing, null when the text is not valid JSON.
package com.cn.wt.wtutils.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public class JSONUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        try {
            return GSON.fromJson(json, token.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
