// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine: no Dart VM nor renderer.
// It holds the messenger (DartExecutor), the platform view factories and the plugins, and registers the
// app's plugins through io.flutter.plugins.GeneratedPluginRegistrant when it is made. Dart makes and ends
// platform views on "flutter/platform_views" (create {id, viewType, params}, dispose {id}): a view is made
// by its type's factory in a MutableContextWrapper of the activity showing the engine (as Flutter hands it)
// and put into its FlutterView.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<String, PlatformViewFactory> platformViewFactories = new ConcurrentHashMap<>();
    private final Map<Integer, PlatformView> platformViews = new ConcurrentHashMap<>();
    private final Context context;
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        this.context = context;
        new MethodChannel(dartExecutor, "flutter/platform_views").setMethodCallHandler(this::onPlatformViewCall);
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(),
                dartExecutor, (viewTypeId, factory) -> platformViewFactories.putIfAbsent(viewTypeId, factory) == null));
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, this);
        } catch (ReflectiveOperationException e) {
            Log.w("FlutterEngine", "Plugins not registered: " + e);
        }
    }

    /**
     * Only create and dispose are served here; Flutter's platform_views channel also carries
     * resize, offset, touch, setDirection and clearFocus.
     */
    private void onPlatformViewCall(MethodCall call, MethodChannel.Result result) {
        Map<?, ?> args = (Map<?, ?>) call.arguments;
        int id = ((Number) args.get("id")).intValue();
        if ("dispose".equals(call.method)) {
            PlatformView view = platformViews.remove(id);
            if (view != null) {
                View shown = view.getView();
                if (shown != null && shown.getParent() instanceof ViewGroup) {
                    view.onFlutterViewDetached();
                    ((ViewGroup) shown.getParent()).removeView(shown);
                }
                view.dispose();
            }
            result.success(null);
            return;
        }
        PlatformViewFactory factory = platformViewFactories.get(String.valueOf(args.get("viewType")));
        if (!"create".equals(call.method) || factory == null) {
            result.error("error", "cannot " + call.method + " a view of type " + args.get("viewType"), null);
            return;
        }
        Object params = args.get("params");
        if (params instanceof byte[]) {
            params = factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap((byte[]) params));
        }
        Activity activity = plugins.getAttachedActivity();
        PlatformView view = factory.create(new MutableContextWrapper(activity != null ? activity : context), id, params);
        platformViews.put(id, view);
        View content = activity == null ? null : activity.findViewById(android.R.id.content);
        View flutterView = content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof FlutterView
                ? ((ViewGroup) content).getChildAt(0) : content;
        if (flutterView instanceof ViewGroup && view.getView() != null) {
            ((ViewGroup) flutterView).addView(view.getView());
            view.onFlutterViewAttached(flutterView);
        }
        result.success(id);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
