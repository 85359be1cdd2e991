// Stand-in for FlutterBoost's com.idlefish.flutterboost.containers.FlutterBoostActivity: an activity that
// shows one Flutter route (url, url params, unique id from its intent) of the shared engine in a
// FlutterView. The engine's plugins are attached to the container in front; a back press is told to Dart,
// whose router pops the route; a result that it gets goes to FlutterBoost's plugin (a native page's, to Dart).
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.idlefish.flutterboost.FlutterBoostUtils;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * FlutterBoost's own container extends FlutterActivity, but this stub extends ComponentActivity.
 * None of FlutterActivity's engine and view handling runs here, only what the methods below do.
 */
public class FlutterBoostActivity extends ComponentActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_URL_PARAM = "url_param";
    private static final String EXTRA_UNIQUE_ID = "unique_id";
    private static final String EXTRA_BACKGROUND_MODE = "background_mode";
    private static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";
    public static final String ACTIVITY_RESULT_KEY = "ActivityResult";
    private String uniqueId;
    private boolean pausing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FlutterView(this));
        FlutterBoostPlugin plugin = FlutterBoost.instance().getPlugin();
        if (plugin != null) {
            plugin.onContainerCreated(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pausing = false;
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.getPlugins().attachToActivity(this);
        }
    }

    @Override
    protected void onPause() {
        pausing = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null && engine.getPlugins().getAttachedActivity() == this) {
            engine.getPlugins().detachFromActivity();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        FlutterBoostPlugin plugin = FlutterBoost.instance().getPlugin();
        if (plugin != null) {
            plugin.onBackPressed(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FlutterBoostPlugin plugin = FlutterBoost.instance().getPlugin();
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.getPlugins().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean isPausing() {
        return pausing;
    }

    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    public String getUniqueId() {
        if (uniqueId == null) {
            String fromIntent = getIntent().getStringExtra(EXTRA_UNIQUE_ID);
            uniqueId = fromIntent != null ? fromIntent : FlutterBoostUtils.createUniqueId(getUrl());
        }
        return uniqueId;
    }

    /** Ends the container; a result goes back to the opener under ACTIVITY_RESULT_KEY. */
    public void finishContainer(Map<String, Object> result) {
        if (result != null) {
            Intent data = new Intent();
            data.putExtra(ACTIVITY_RESULT_KEY, new HashMap<>(result));
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterBoostActivity> activityClass;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode =
                FlutterActivityLaunchConfigs.BackgroundMode.opaque;
        private boolean destroyEngineWithActivity;
        private String url;
        private HashMap<String, Object> params;
        private String uniqueId;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroyEngineWithActivity) {
            this.destroyEngineWithActivity = destroyEngineWithActivity;
            return this;
        }

        public CachedEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineIntentBuilder urlParams(Map<String, Object> params) {
            this.params = params == null ? null : new HashMap<>(params);
            return this;
        }

        public CachedEngineIntentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * The background mode and the destroy-engine flag go into the intent, but this activity
         * never reads them. In FlutterBoost those extras make the container transparent and tie
         * the engine's life to the activity. FlutterBoost's builder also adds the cached engine
         * id, which this one leaves out.
         */
        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name())
                    .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_URL_PARAM, params)
                    .putExtra(EXTRA_UNIQUE_ID, uniqueId);
        }
    }
}
