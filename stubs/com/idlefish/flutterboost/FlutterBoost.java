// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoost: setup makes the one engine (which
// registers the app's plugins), starts it and keeps the app's delegate; it tracks the activities so that
// currentActivity is the one on top, and open hands a Flutter route to the delegate.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.ArrayList;
import java.util.List;

public final class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private final List<Activity> activities = new ArrayList<>();
    private FlutterEngine engine;
    private FlutterBoostDelegate delegate;
    private FlutterBoostPlugin plugin;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                toTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                toTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
        // The engine is kept only in this field. FlutterBoost itself also puts its engine in
        // FlutterEngineCache under its engine id, but this stub does not, so a cache lookup finds
        // no engine here.
        engine = new FlutterEngine(application);
        engine.getDartExecutor().executeDartEntrypoint();
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    private void toTop(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    public FlutterBoostPlugin getPlugin() {
        return plugin;
    }

    void setPlugin(FlutterBoostPlugin plugin) {
        this.plugin = plugin;
    }

    public Activity currentActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    FlutterBoostActivity findContainer(String uniqueId) {
        synchronized (activities) {
            for (Activity activity : activities) {
                if (activity instanceof FlutterBoostActivity
                        && ((FlutterBoostActivity) activity).getUniqueId().equals(uniqueId)) {
                    return (FlutterBoostActivity) activity;
                }
            }
        }
        return null;
    }

    public void open(FlutterBoostRouteOptions options) {
        delegate.pushFlutterRoute(options);
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }
}
