// Stand-in for the wakelock_plus Flutter plugin's entry class (a pub package that no Maven registry serves):
// it sets the WakelockPlusApi channels up (unnamed.WakelockPlusApiSetup, the app's copy of that set-up) on one
// wakelock.WakelockApi, and hands that the activity showing the engine.
package dev.fluttercommunity.plus.wakelock;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import unnamed.WakelockPlusApiSetup;
import wakelock.WakelockApi;

public class WakelockPlusPlugin implements FlutterPlugin, ActivityAware {
    private final WakelockApi wakelock = new WakelockApi();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        WakelockPlusApiSetup.setUp(binding.getBinaryMessenger(), wakelock);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        WakelockPlusApiSetup.setUp(binding.getBinaryMessenger(), null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        wakelock.setActivityHolder(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        wakelock.setActivityHolder(null);
    }
}
