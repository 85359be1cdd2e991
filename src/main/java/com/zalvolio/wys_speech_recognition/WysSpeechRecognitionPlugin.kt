/*
 * Connects Flutter to a speech recognition service. Three incoming channels (start, stop and
 * isSupportSpeechRecognition) are routed to this plugin through message handlers. Recognition
 * results, errors, status changes, sound levels and permission notices go back to Flutter through
 * channels built on the shared flutterApi. The plugin keeps three pieces of state: the application
 * context from engine attachment, the activity from activity attachment, and one
 * SpeechRecognitionService that is created lazily and whose activity follows the plugin's. start
 * must run after both attachments. It checks permissions and may request them, and
 * onRequestPermissionsResult then resumes initialization through completeInitialization.
 */
package com.zalvolio.wys_speech_recognition

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import com.beldevo.speechrecognitionsdk.RecognizerTask
import com.beldevo.speechrecognitionsdk.STTInitializeError
import com.beldevo.speechrecognitionsdk.SpeechRecognitionService

import androidx.core.app.ActivityCompat

import androidx.core.content.ContextCompat

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.PluginRegistry

import unnamed.ChannelReplyHandler
import unnamed.SpeechRecognitionFlutterApi
import unnamed.SpeechRecognitionApiHolder
import unnamed.SpeechRecognitionInterface
import unnamed.WysSpeechRecognitionMessageHandler

/** WysSpeechRecognitionPlugin */
public class WysSpeechRecognitionPlugin : FlutterPlugin, SpeechRecognitionApiHolder, ActivityAware,
    PluginRegistry.RequestPermissionsResultListener {
    /**
     * Set on engine attach and cleared on engine detach. While it is null, start reports false at
     * once.
     */
    var context: Context? = null
    /**
     * Used as the target of permission requests. It is set on attach and reattach and cleared on
     * both kinds of detach.
     */
    private var activity: Activity? = null
    /**
     * Created on the first start that has a context and an activity, then reused by later starts.
     * Every activity change is copied into it so the service and the plugin point at the same
     * activity.
     */
    private var speechRecognizer: SpeechRecognitionService? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        val codec = SpeechRecognitionInterface.codec
        // Each incoming channel gets its own handler, built from this plugin and a distinct
        // integer, one per method name in the channel string.
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_speech_recognition.WysSpeechRecognitionInterface.start",
            codec,
        ).setMessageHandler(WysSpeechRecognitionMessageHandler(this, 0))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_speech_recognition.WysSpeechRecognitionInterface.stop",
            codec,
        ).setMessageHandler(WysSpeechRecognitionMessageHandler(this, 1))
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_speech_recognition.WysSpeechRecognitionInterface.isSupportSpeechRecognition",
            codec,
        ).setMessageHandler(WysSpeechRecognitionMessageHandler(this, 2))

        // Stored in the companion so the recognizer callbacks built later in start can reach it.
        // Every outgoing send is skipped while it is null.
        flutterApi =
            SpeechRecognitionFlutterApi(
                flutterPluginBinding.getBinaryMessenger(),
            )

        context = flutterPluginBinding.getApplicationContext()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the context is cleared here, so the recognizer and flutterApi stay as they were.
        context = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.getActivity()
        speechRecognizer?.activity = activity

        // Routes permission results to onRequestPermissionsResult, which matches them by the
        // request code that start uses.
        binding.addRequestPermissionsResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
        speechRecognizer?.activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.getActivity()
        speechRecognizer?.activity = activity

        binding.addRequestPermissionsResultListener(this)
    }

    override fun onDetachedFromActivity() {
        activity = null
        speechRecognizer?.activity = null
    }

    /**
     * Reports false at once if the context or activity is missing, or if an earlier initialization
     * is still pending. Otherwise the answer arrives later from the initialization callback: true
     * only when listen reports code 0.
     */
    override fun start(callback: (Result<Boolean>) -> Unit) {
        Log.i("[WysSpeech][Plugin]", "start "+(context != null)+" "+(activity != null))
        val context = this.context
        val activity = this.activity

        if (context == null || activity == null) {
            callback(Result.success(false))
            return
        }

        var speechRecognizer = this.speechRecognizer
        if (speechRecognizer == null) {
            speechRecognizer =
                SpeechRecognitionService()
                    .apply {
                        onLogCallback = { content -> Log.i("[WysSpeech][Plugin]", "on log callback:"+content) }

                        // Example: a result with no alternates becomes {finalResult: ...} with no
                        // "alternates" key at all. Each alternate becomes a map of confidence,
                        // phrases and words.
                        onSuccessCallback = { data ->
                            val result =
                                mutableMapOf<String, Any?>(
                                    "finalResult" to data.finalResult,
                                ).apply {
                                    if (data.alternates.isNotEmpty()) {
                                        put(
                                            "alternates",
                                            data.alternates.map { alternate ->
                                                mapOf<String, Any?>(
                                                    "confidence" to alternate.confidence,
                                                    "recognizedPhrases" to alternate.recognizedPhrases,
                                                    "recognizedWords" to alternate.recognizedWords,
                                                )
                                            },
                                        )
                                    }
                                }

                            flutterApi?.let { api ->
                                val suffix = api.messageChannelSuffix
                                // The suffix is appended after a dot only when it is non-empty.
                                // With suffix "x" the name ends in "onSTTResultUpdate.x";
                                // otherwise the base name is used.
                                val channelName =
                                    "dev.flutter.pigeon.wys_speech_recognition.WysSpeechRecognitionFlutterApi.onSTTResultUpdate" +
                                        if (suffix.isNotEmpty()) ".$suffix" else ""
                                // The result map is sent as the only element of the argument list,
                                // and the reply is ignored.
                                BasicMessageChannel<Any?>(api.binaryMessenger, channelName, SpeechRecognitionFlutterApi.codec)
                                    .send(listOf(result), ChannelReplyHandler(4, channelName) {})
                            }
                        }

                        // The error code is widened to Long and sent together with the message.
                        onErrorCallback = { code, msg ->
                            flutterApi?.let { api ->
                                val suffix = api.messageChannelSuffix
                                val channelName =
                                    "dev.flutter.pigeon.wys_speech_recognition.WysSpeechRecognitionFlutterApi.onSTTError" +
                                        if (suffix.isNotEmpty()) ".$suffix" else ""
                                BasicMessageChannel<Any?>(api.binaryMessenger, channelName, SpeechRecognitionFlutterApi.codec)
                                    .send(listOf(code.toLong(), msg), ChannelReplyHandler(3, channelName) {})
                            }
                        }

                        // Only the numeric status code is sent, widened to Long.
                        onStatusCallback = { status ->
                            flutterApi?.let { api ->
                                val suffix = api.messageChannelSuffix
                                val channelName =
                                    "dev.flutter.pigeon.wys_speech_recognition.WysSpeechRecognitionFlutterApi.onSTTStatusChanged" +
                                        if (suffix.isNotEmpty()) ".$suffix" else ""
                                BasicMessageChannel<Any?>(api.binaryMessenger, channelName, SpeechRecognitionFlutterApi.codec)
                                    .send(listOf(status.code.toLong()), ChannelReplyHandler(2, channelName) {})
                            }
                        }

                        // The sound level is forwarded unchanged as the only argument.
                        onSoundLevelChangedCallback = { level ->
                            flutterApi?.let { api ->
                                val suffix = api.messageChannelSuffix
                                val channelName =
                                    "dev.flutter.pigeon.wys_speech_recognition.WysSpeechRecognitionFlutterApi.onSTTSoundLevelChanged" +
                                        if (suffix.isNotEmpty()) ".$suffix" else ""
                                BasicMessageChannel<Any?>(api.binaryMessenger, channelName, SpeechRecognitionFlutterApi.codec)
                                    .send(listOf(level), ChannelReplyHandler(5, channelName) {})
                            }
                        }
                    }.also { this.speechRecognizer = it }
        }

        // A callback still set means an earlier initialization is pending. This start reports
        // false with the MultipleRequests error logged, and nothing is re-initialized.
        speechRecognizer.apply {
            val pendingCallback = this.callback
            if (pendingCallback != null) {
                // An initialization is already running
                val error = STTInitializeError.MultipleRequests
                Log.i("[WysSpeech][Plugin]", "initialize code:"+error.code+" msg:"+error.message)
                callback(Result.success(false))
            } else {
                this.context = context
                this.activity = activity

                // This callback decides how this start request is answered: code 0 starts
                // listening, code 1 notifies Flutter of a missing permission, and any other code
                // answers false.
                this.callback =
                    { code, msg ->
                        Log.i("[WysSpeech][Plugin]", "initialize code:"+code+" msg:"+msg)

                        when (code) {
                            // Goes through the plugin's stored recognizer. The Flutter callback is
                            // answered only once listen reports, with true for code 0.
                            0 ->
                                this@WysSpeechRecognitionPlugin.speechRecognizer?.listen { code, msg2 ->
                                    Log.i("[WysSpeech][Plugin]", "start code:"+code+" msg:"+msg2)

                                    callback(Result.success(code == 0))
                                }

                            1 ->
                                flutterApi?.let { api ->
                                    val suffix = api.messageChannelSuffix
                                    val channelName =
                                        "dev.flutter.pigeon.wys_speech_recognition.WysSpeechRecognitionFlutterApi.onSTTRequiresPermission" +
                                            if (suffix.isNotEmpty()) ".$suffix" else ""
                                    // Once Flutter has been told about the missing permission, this start request reports false
                                    BasicMessageChannel<Any?>(api.binaryMessenger, channelName, SpeechRecognitionFlutterApi.codec)
                                        .send(listOf(0L), ChannelReplyHandler(1, channelName) { callback(Result.success(false)) })
                                }

                            else -> callback(Result.success(false))
                        }
                    }

                // skipDelayedStop is false only on API level 29. On that level alone, stop also
                // posts a second task 50 ms later.
                val sdkInt = Build.VERSION.SDK_INT
                skipDelayedStop = sdkInt != 29
                log("Start initialize")
                val appContext = this.context
                // Without a context permissions cannot be checked, so initialization completes
                // with the permission flags as they already were.
                if (appContext == null) {
                    completeInitialization()
                } else {
                    hasAudioPermission =
                        ContextCompat.checkSelfPermission(appContext, "android.permission.RECORD_AUDIO") ==
                            PackageManager.PERMISSION_GRANTED
                    // True below API 31, where BLUETOOTH_CONNECT is not a runtime permission, or
                    // when it has not been granted.
                    noBluetoothConnectPermission =
                        sdkInt < 31 ||
                            ContextCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") !=
                            PackageManager.PERMISSION_GRANTED
                    log("Checked permission")
                    // When audio permission is missing and an activity exists, initialization
                    // stays pending until onRequestPermissionsResult calls completeInitialization.
                    // With no activity it completes right away.
                    if (!hasAudioPermission) {
                        val requestActivity = this.activity
                        if (requestActivity != null) {
                            log("Requesting permission")
                            var permissions = arrayOf("android.permission.RECORD_AUDIO")
                            // RECORD_AUDIO is always first and BLUETOOTH_CONNECT is second, from
                            // API 31 only. onRequestPermissionsResult reads grantResults by this
                            // order.
                            if (sdkInt >= 31) {
                                permissions += "android.permission.BLUETOOTH_CONNECT"
                            }
                            ActivityCompat.requestPermissions(requestActivity, permissions, 28521)
                        } else {
                            log("no permission, no activity, completing")
                            completeInitialization()
                        }
                    } else {
                        log("has permission, completing")
                        completeInitialization()
                    }
                    log("leaving initializeIfPermitted")
                }
            }
        }
    }

    /**
     * Reports false when no recognizer exists yet, and otherwise true only when the recognizer is
     * both ready and listening.
     */
    override fun stop(callback: (Result<Boolean>) -> Unit) {
        val speechRecognizer = this.speechRecognizer
        if (speechRecognizer == null) {
            callback(Result.success(false))
            return
        }

        val (code, msg) =
            if (speechRecognizer.isReady && speechRecognizer.isListening) {
                speechRecognizer.log("Stop listening")
                val handler = speechRecognizer.handler
                // Task 0 is posted at once, and on API 29 task 1 follows after 50 ms. The
                // listening state is set to false right away, before either task runs.
                handler.post(RecognizerTask(speechRecognizer, 0))
                if (!speechRecognizer.skipDelayedStop) {
                    handler.postDelayed(RecognizerTask(speechRecognizer, 1), 50L)
                }
                speechRecognizer.updateListeningState(false)
                speechRecognizer.log("Stop listening done")
                Pair(0, "")
            } else {
                // A recognizer that is not ready or not listening gives -1, which reaches Flutter
                // as false.
                Pair(-1, "")
            }

        Log.i("[WysSpeech][Plugin]", "stop code:"+code+" msg:"+msg)

        callback(Result.success(code == 0))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ): Boolean {
        val speechRecognizer = this.speechRecognizer

        // Returning false for other request codes leaves those results to other listeners.
        if (speechRecognizer == null || requestCode != 28521) {
            return false
        }

        // Examples: [GRANTED] below API 31 gives audio true and the bluetooth flag true, because
        // the size is 1. [GRANTED, GRANTED] gives audio true and the flag false. An empty array
        // gives audio false and the flag true.
        speechRecognizer.hasAudioPermission =
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        speechRecognizer.noBluetoothConnectPermission =
            grantResults.isEmpty() || grantResults.size == 1 ||
                grantResults[1] != PackageManager.PERMISSION_GRANTED
        // Called whether or not permission was granted, so the pending initialization callback
        // always gets to answer the start request.
        speechRecognizer.completeInitialization()

        return true
    }

    /**
     * Shared by every plugin instance in the process. Each engine attachment replaces the value
     * left by the previous one.
     */
    companion object {
        // / A local reference to be used when communicating with Flutter
        // /
        // / This field is only set after a successful registration with the Flutter Engine
        var flutterApi: SpeechRecognitionFlutterApi? = null
    }
}
