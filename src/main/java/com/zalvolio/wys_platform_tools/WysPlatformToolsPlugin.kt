/*
 * Connects a Flutter app to Android services. When an engine attaches, it binds 23 Pigeon message
 * channels to handler objects that call back into this plugin, builds the Flutter-side API for
 * outbound calls, and installs a phone-call callback on AudioRecordFileProxy that forwards to
 * Flutter. The application context comes from the engine and the current activity from the
 * activity lifecycle. The storage-permission, foreground and vibration helpers read both fields.
 * Companion fields are shared by every instance, so the most recently attached engine owns
 * flutterApi. Detaching an engine unbinds its channels, and it drops flutterApi and the phone-call
 * callback only when they came from that engine.
 */
package com.zalvolio.wys_platform_tools

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import com.sdk.covercacher.proxy.AudioRecordFileProxy

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel

import unnamed.PlatformToolsApiHolder
import unnamed.PlatformToolsPluginInterface
import unnamed.PlatformToolsFlutterApi
import unnamed.PlatformToolsMessageHandler
import unnamed.PluginReplyHandler

class WysPlatformToolsPlugin : FlutterPlugin, PlatformToolsApiHolder, ActivityAware {

    /**
     * Everything here lives once per process rather than per plugin instance, so two engines read
     * and write the same values.
     */
    companion object {
        var pendingLanguage: String? = null
        var pendingAppId: String? = null
        var pendingFlavorId: String? = null

        var cachedFlag: Boolean? = null

        /**
         * Overwritten on each onAttachedToEngine, so with several engines only the most recently
         * attached one receives phone-call notifications and the activities' events.
         */
        var flutterApi: PlatformToolsFlutterApi? = null
    }

    /**
     * Holds the application context from the engine binding and stays null until
     * onAttachedToEngine. The helpers below cast its system services to non-null types, so they
     * throw if they run before attach.
     */
    var context: Context? = null
    /**
     * Set only while an activity is bound. It is null during a configuration change between detach
     * and reattach, and permission requests are skipped in that window.
     */
    var activity: Activity? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Consulted only by hasStoragePermissions, and only below API 33.
     */
    private val storagePermissions =
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    var ringtoneId = -1
    var enabled = true

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger;
        // Register the host API handlers on every Pigeon channel of the plugin interface
        val suffix = ""
        // Each channel pairs the interface codec with a handler that gets this plugin and its own
        // integer. The 23 names registered here must match the list in onDetachedFromEngine. With
        // suffix empty, they do.
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getDeviceId$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 24))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getCustomerAppId$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 25))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getFlavorId$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 26))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getCurrentLanguage$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 27))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.share$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 1))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getCurrentRemoteAddress$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 15))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getReleaseRemoteAddress$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 16))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.updateEnvironmentnConfig$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 29))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getEnvironmentConfig$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 17))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.clearEnvironmentConfig$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 30))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.disableAutoRotate$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 28))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.bitmap2Jpg$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 18))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getLocalnetworkpermission$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 19))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.isLocationServiceEnable$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 2))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.isWifiConnect$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 3))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getWifiConnectInfo$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 4))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.openSettingWifi$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 9))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getLocalData$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 5))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getLocalAudioRoute$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 6))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.playRingingAudio$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 7))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.stopPlayRingingAudio$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 8))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.isApplicationStateActive$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 0))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.clearApplicationCache$suffix",
            PlatformToolsPluginInterface.getCodec()
        ).setMessageHandler(PlatformToolsMessageHandler(this, 14))
        //Flutter Api
        flutterApi =
            PlatformToolsFlutterApi(flutterPluginBinding.binaryMessenger)
        context = flutterPluginBinding.applicationContext
        // The callback is a static slot on the proxy, so installing it replaces whatever an
        // earlier engine set.
        AudioRecordFileProxy.phoneCallStateCallback = { isPhoneCall ->
            if (isPhoneCall == 0) {
                // Reads the shared field when the callback fires, not when it is installed. After
                // the owning engine detaches and flutterApi becomes null, nothing is sent. Only
                // the value 0 reaches this code; any other value is ignored.
                val api = flutterApi
                if (api != null) {
                    // Notify Flutter that the phone is ringing or in a call
                    val callback: (Result<Unit>) -> Unit = {
                    }
                    // A dot is added only for a non-empty suffix. For example, suffix "b" gives
                    // "...onDidPhoneRingingOrCalling.b", and an empty suffix leaves the base name
                    // as is.
                    val channelSuffix = api.messageChannelSuffix
                    val channelName =
                        "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsFlutterApi.onDidPhoneRingingOrCalling" +
                                (if (channelSuffix.isNotEmpty()) ".$channelSuffix" else "")
                    // Sends a null payload. The reply goes to an empty callback, so success and
                    // failure are both dropped.
                    BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PlatformToolsFlutterApi.codec)
                        .send(null, PluginReplyHandler(16, channelName, callback))
                }
            }
        }
    }

    /**
     * Returns true at once on API 33 and above without checking anything. Below that, true means
     * both storage permissions are already granted.
     */
    fun hasStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val requestPermissions = ArrayList<String>()
            for (permission in storagePermissions) {
                val currentContext = context
                // A null context counts every permission as missing, so both are requested.
                if (currentContext == null || ContextCompat.checkSelfPermission(
                        currentContext,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions.add(permission)
                }
            }

            // For example, if READ is granted but WRITE is not, only WRITE is requested, with
            // request code 1. The result arrives asynchronously, so false here means "not granted
            // yet", and the caller has to ask again later. With no activity attached, it returns
            // false without any request.
            if (requestPermissions.isNotEmpty()) {
                activity?.let {
                    ActivityCompat.requestPermissions(it, requestPermissions.toTypedArray(), 1)
                }
                return false
            }
        }
        return true;
    }

    fun isAppForeground(): Boolean {
        // The precondition is that context is set. A null context makes this cast throw instead of
        // returning false.
        val activityManager =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list is treated as not in the foreground.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName: String? = context?.packageName
        // Only the process whose name equals the package name decides, and the first match
        // returns. Processes with other names, such as ":service" ones, are ignored.
        for (appProcess in appProcesses) {
            if (appProcess.processName == packageName) {
                // Requires exactly IMPORTANCE_FOREGROUND. A visible but not foreground importance
                // returns false.
                return (appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            }
        }
        return false
    }

    fun vibrate() {
        // Same non-null cast as in isAppForeground, so this throws when context is null. It does
        // nothing on devices that report no vibrator.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            // 创建震动效果（震动 500ms）
            val vibrationEffect = VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)
            // VibrationEffect needs API 26 or higher.
            vibrator.vibrate(vibrationEffect)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The latest bound activity replaces any earlier one. It is used only as the target for
        // permission requests.
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Cleared during configuration changes too, so a permission check made mid-rotation
        // returns false without prompting.
        activity = null
    }

    /**
     * Channel handlers are cleared when the engine detaches; flutterApi and the phone-call
     * callback are cleared when they still belong to this engine.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the channels on this engine's messenger are unbound. Other engines' handlers stay
        // in place.
        val messenger = binding.binaryMessenger
        listOf(
            "getDeviceId", "getCustomerAppId", "getFlavorId", "getCurrentLanguage", "share",
            "getCurrentRemoteAddress", "getReleaseRemoteAddress", "updateEnvironmentnConfig",
            "getEnvironmentConfig", "clearEnvironmentConfig", "disableAutoRotate", "bitmap2Jpg",
            "getLocalnetworkpermission", "isLocationServiceEnable", "isWifiConnect",
            "getWifiConnectInfo", "openSettingWifi", "getLocalData", "getLocalAudioRoute",
            "playRingingAudio", "stopPlayRingingAudio", "isApplicationStateActive",
            "clearApplicationCache"
        ).forEach {
            // These names omit the suffix used at registration, so they only match the registered
            // channels while that suffix stays empty.
            messenger.setMessageHandler(
                "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.$it", null
            )
        }
        // The identity comparison keeps a later engine's API when an older engine detaches second.
        if (flutterApi?.binaryMessenger === messenger) {
            flutterApi = null
            // Replaced with a no-op instead of null, so the proxy keeps a callable callback.
            AudioRecordFileProxy.phoneCallStateCallback = { }
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // The activity recreated after the configuration change is stored again, which re-enables
        // permission requests.
        activity = binding.activity
    }
}
