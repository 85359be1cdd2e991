/*
 * getInstance lazily creates one SpUtils, cached under a fixed key; its preferences field starts
 * out null.
 */
package util;

import android.content.SharedPreferences;

import java.util.HashMap;

public final class SpUtils {
    public static final HashMap CACHE = new HashMap<String, SpUtils>();

    public SharedPreferences preferences;

    public static SpUtils getInstance() {
        return (SpUtils) CACHE.computeIfAbsent("spUtils", k -> new SpUtils());
    }
}
