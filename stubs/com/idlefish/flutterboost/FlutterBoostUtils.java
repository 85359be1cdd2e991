// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoostUtils: container ids, the FlutterView
// inside a view tree, and a Bundle as a map for Dart.
package com.idlefish.flutterboost;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import io.flutter.embedding.android.FlutterView;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FlutterBoostUtils {
    private FlutterBoostUtils() {}

    public static String createUniqueId(String url) {
        return UUID.randomUUID() + "_" + url;
    }

    /** The bundle's values by key (a bundle in it as a map too); empty for no bundle. */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                map.put(key, value instanceof Bundle ? bundleToMap((Bundle) value) : value);
            }
        }
        return map;
    }

    public static FlutterView findFlutterView(View view) {
        if (view instanceof FlutterView) {
            return (FlutterView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FlutterView found = findFlutterView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
