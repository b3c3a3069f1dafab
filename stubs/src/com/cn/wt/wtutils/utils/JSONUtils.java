// Stand-in for wtutils' utils.JSONUtils (outside library): reads one key of a JSON object text, default on bad input.
package com.cn.wt.wtutils.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    private static JSONObject parse(String json) throws JSONException {
        if (json == null || json.length() == 0) {
            throw new JSONException("empty");
        }
        return new JSONObject(json);
    }

    public static int getInt(String json, String key, int defaultValue) {
        try {
            return parse(json).getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static Long getLong(String json, String key, Long defaultValue) {
        try {
            return parse(json).getLong(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static double getDouble(String json, String key, double defaultValue) {
        try {
            return parse(json).getDouble(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /** A nested object or array comes back as its JSON text. */
    public static String getString(String json, String key, String defaultValue) {
        try {
            return parse(json).getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
