// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoostDelegate: the app's router, asked to
// open native pages and Flutter containers, and whether it handles a pop itself.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    default boolean popRoute(FlutterBoostRouteOptions options) {
        return false;
    }
}
