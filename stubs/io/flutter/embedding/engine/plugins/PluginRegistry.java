// Stand-in for the Flutter embedding's io.flutter.embedding.engine.plugins.PluginRegistry: the plugins of
// one engine, each attached to it when added, and the ActivityAware ones to the activity showing it.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.util.Log;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In the embedding, PluginRegistry is an interface for adding and removing plugins, and activity
 * attachment lives in the engine's connection registry; this class joins both, takes a bare
 * Activity and has no removal.
 */
public final class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private ActivityBinding activityBinding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding pluginBinding) {
        this.pluginBinding = pluginBinding;
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            Log.w("FlutterEngine", "Plugin already added: " + plugin.getClass().getName());
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware && activityBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    /** The activity now showing the engine; the plugins move to it from the one before. */
    public void attachToActivity(Activity activity) {
        if (activityBinding != null && activityBinding.activity == activity) {
            return;
        }
        // Moving to another activity always runs a full detach and then an attach here; the
        // config-change callbacks of ActivityAware are never called, unlike in the engine's
        // registry.
        detachFromActivity();
        activityBinding = new ActivityBinding(activity);
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        activityBinding = null;
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }

    public Activity getAttachedActivity() {
        return activityBinding == null ? null : activityBinding.activity;
    }

    /** Hands a permission result to the listeners until one takes it. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityBinding == null) {
            return false;
        }
        for (RequestPermissionsResultListener listener : new ArrayList<>(activityBinding.listeners)) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return false;
    }

    private static final class ActivityBinding implements ActivityPluginBinding {
        final Activity activity;
        final List<RequestPermissionsResultListener> listeners = new ArrayList<>();

        ActivityBinding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            listeners.remove(listener);
        }
    }
}
