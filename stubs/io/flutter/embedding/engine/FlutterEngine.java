// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine: no Dart VM nor renderer.
// It holds the messenger (DartExecutor), the platform view factories and the plugins, and registers the
// app's plugins through io.flutter.plugins.GeneratedPluginRegistrant when it is made.
package io.flutter.embedding.engine;

import android.content.Context;
import android.util.Log;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<String, PlatformViewFactory> platformViewFactories = new ConcurrentHashMap<>();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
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

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
