/*
 * Static helpers that forward each typed read straight to the matching class-checked getter on
 * Bundle, so callers name the expected class and get a value of that type back.
 */
package app.compat;

import android.os.Bundle;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Abstract and holding only static methods; none adds logic beyond its single Bundle call.
 */
public abstract class BundleCompat {
    public static <T> T getParcelable(Bundle bundle, String key, Class<T> clazz) {
        return bundle.getParcelable(key, clazz);
    }

    public static <T> T[] getParcelableArray(Bundle bundle, String key, Class<T> clazz) {
        return bundle.getParcelableArray(key, clazz);
    }

    public static <T> ArrayList<T> getParcelableArrayList(Bundle bundle, String key, Class<? extends T> clazz) {
        return bundle.getParcelableArrayList(key, clazz);
    }

    public static <T extends Serializable> T getSerializable(Bundle bundle, String key, Class<T> clazz) {
        return bundle.getSerializable(key, clazz);
    }

    public static <T> SparseArray<T> getSparseParcelableArray(Bundle bundle, String key, Class<? extends T> clazz) {
        return bundle.getSparseParcelableArray(key, clazz);
    }
}
