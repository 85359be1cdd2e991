/*
 * Builds each plugin and adds it to the engine's plugin registry in the order the lines appear.
 * One add call is made per plugin. Every registry call is wrapped so an exception from it becomes
 * an error log line.
 */
package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Registers the app's Flutter plugins on the engine; the engine calls registerWith when it is made.
 * A plugin that fails to attach is logged and the others still register.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Logcat tag for registration failures.
     */
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * Each plugin is constructed before its add call, outside the try in add. A constructor that
     * throws is not caught and stops every registration after it.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        add(flutterEngine, new com.idlefish.flutterboost.FlutterBoostPlugin());
        add(flutterEngine, new app.evvanix.flutter.EvvaNixPlugin());
        add(flutterEngine, new com.zalvolio.wys_purchase.WysPurchasePlugin());
        add(flutterEngine, new com.zalvolio.wys_call_kit.WysCallKitPlugin());
        add(flutterEngine, new com.zalvolio.wys_bug_report.WysBugReportPlugin());
        add(flutterEngine, new app.fenvenia.CloudNetworkingPlugin());
        add(flutterEngine, new wys.auth.plugin.WysAuthenticationPlugin());
        add(flutterEngine, new com.zalvolio.wys_speech_recognition.WysSpeechRecognitionPlugin());
        add(flutterEngine, new com.zalvolio.wys_push_manager.WysPushManagerPlugin());
        add(flutterEngine, new com.zalvolio.wys_platform_tools.WysPlatformToolsPlugin());
        add(flutterEngine, new com.zalvolio.wys_device_manager.WysDeviceManagerPlugin());
        add(flutterEngine, new com.zalvolio.wys_device_access.WysDeviceAccessPlugin());
        add(flutterEngine, new com.example.wys_player.WysPlayerPlugin());
        add(flutterEngine, new com.zalvolio.wys_installer_device_manager.WysInstallerDeviceManagerPlugin());
        add(flutterEngine, new com.zalvolio.wys_album.WysAlbumPlugin());
        add(flutterEngine, new com.zalvolio.wys_cloud_storage_download.WysCloudStorageDownloadPlugin());
        add(flutterEngine, new dev.fluttercommunity.plus.network_info.NetworkInfoPlusPlugin());
        add(flutterEngine, new com.zalvolio.wys_local_manager.LocalAudioPlugin());
        add(flutterEngine, new com.zalvolio.wys_collection_manager.WysCollectionManagerPlugin());
        add(flutterEngine, new com.zalvolio.wys_webview.WysWebviewPlugin());
        add(flutterEngine, new com.zalvolio.wys_platform_view.WysPlatformViewPlugin());
        add(flutterEngine, new dev.fluttercommunity.plus.wakelock.WakelockPlusPlugin());
        add(flutterEngine, new com.zalvolio.wys_crypto.WysCryptoPlugin());
        add(flutterEngine, new com.zalvolio.wys_event_tracker.WysEventTrackerPlugin());
    }

    /**
     * Catches Exception only, so an Error thrown while attaching still propagates. The log line
     * names the failing plugin's class.
     */
    private static void add(FlutterEngine flutterEngine, FlutterPlugin plugin) {
        try {
            // Adding to the engine's plugin registry attaches the plugin to this engine.
            flutterEngine.getPlugins().add(plugin);
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin " + plugin.getClass().getName(), e);
        }
    }
}
