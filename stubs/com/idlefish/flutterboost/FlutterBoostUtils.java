// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoostUtils: container ids, and the
// FlutterView inside a view tree.
package com.idlefish.flutterboost;

import android.view.View;
import android.view.ViewGroup;
import io.flutter.embedding.android.FlutterView;
import java.util.UUID;

public final class FlutterBoostUtils {
    private FlutterBoostUtils() {}

    public static String createUniqueId(String url) {
        return UUID.randomUUID() + "_" + url;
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
