/*
 * Holds one shared Gson instance in a static final field.
 */
package util;

import com.google.gson.Gson;

public abstract class GsonHolder {
    public static final Gson GSON = new Gson();
}
