// Stand-in for FlutterBoost's own plugin com.idlefish.flutterboost.FlutterBoostPlugin: Dart's router calls
// pushNativeRoute, pushFlutterRoute and popRoute on the channels dev.flutter.pigeon.NativeRouterApi.<name>,
// each with one map {pageName, uniqueId, arguments, requestCode} in the standard codec; they reach the app's
// FlutterBoostDelegate, and a pop it does not take finishes the container of that uniqueId. Each container
// shown is told to Dart (FlutterRouterApi.pushRoute), and so is a back press (FlutterRouterApi.onBackPressed).
// A native page's result (the extras of the result intent) goes to Dart for the requestCode that page was opened
// with (FlutterRouterApi.onNativeResult with {pageName, arguments}).
package com.idlefish.flutterboost;

import android.content.Intent;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlutterBoostPlugin implements FlutterPlugin {
    private static final String NATIVE_ROUTER = "dev.flutter.pigeon.NativeRouterApi.";
    private static final String FLUTTER_ROUTER = "dev.flutter.pigeon.FlutterRouterApi.";
    private BinaryMessenger messenger;
    private final Map<Integer, String> pageNames = new HashMap<>();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
        FlutterBoost.instance().setPlugin(this);
        handle("pushNativeRoute", options -> {
            pageNames.put(options.requestCode(), options.pageName());
            FlutterBoost.instance().getDelegate().pushNativeRoute(options);
        });
        handle("pushFlutterRoute", options -> FlutterBoost.instance().getDelegate().pushFlutterRoute(options));
        handle("popRoute", options -> {
            if (!FlutterBoost.instance().getDelegate().popRoute(options)) {
                FlutterBoostActivity container = FlutterBoost.instance().findContainer(options.uniqueId());
                if (container != null) {
                    container.finishContainer(options.arguments());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void handle(String method, RouteHandler handler) {
        new BasicMessageChannel<Object>(messenger, NATIVE_ROUTER + method, StandardMessageCodec.INSTANCE)
                .setMessageHandler((message, reply) -> {
                    Map<String, Object> params = (Map<String, Object>) ((List<Object>) message).get(0);
                    Object requestCode = params.get("requestCode");
                    handler.handle(new FlutterBoostRouteOptions.Builder()
                            .pageName((String) params.get("pageName"))
                            .uniqueId((String) params.get("uniqueId"))
                            .arguments((Map<String, Object>) params.get("arguments"))
                            .requestCode(requestCode == null ? 0 : ((Number) requestCode).intValue())
                            .build());
                    reply.reply(Collections.singletonList(null));
                });
    }

    public void onContainerCreated(FlutterBoostActivity container) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageName", container.getUrl());
        params.put("uniqueId", container.getUniqueId());
        params.put("arguments", container.getUrlParams());
        sendToDart("pushRoute", params);
    }

    public void onBackPressed(FlutterBoostActivity container) {
        sendToDart("onBackPressed", Collections.singletonMap("uniqueId", container.getUniqueId()));
    }

    /** A result that a container got: the result of the native page opened with that requestCode goes to Dart. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String pageName = pageNames.remove(requestCode);
        if (pageName != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageName", pageName);
            if (data != null) {
                params.put("arguments", FlutterBoostUtils.bundleToMap(data.getExtras()));
            }
            sendToDart("onNativeResult", params);
        }
    }

    private void sendToDart(String method, Map<String, Object> params) {
        new BasicMessageChannel<Object>(messenger, FLUTTER_ROUTER + method, StandardMessageCodec.INSTANCE)
                .send(Collections.singletonList(params), reply -> {});
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {}

    private interface RouteHandler {
        void handle(FlutterBoostRouteOptions options);
    }
}
