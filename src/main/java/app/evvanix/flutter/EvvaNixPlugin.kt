/*
 * Bridges a Flutter MethodChannel named "wys_log_sdk" to AppLogger once onAttachedToEngine
 * registers this handler. Each call passes a map whose "level" of 1 to 5 runs from E down to V:
 * "switchLevel" sets AppLogger's level, and "log" writes "message" at that level. Any other method
 * name gets notImplemented.
 */
package app.evvanix.flutter

import com.sdk.evvanix.TLogLevel
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import logging2.AppLogger

/** EvvanixPlugin */
class EvvaNixPlugin : FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  lateinit var channel: MethodChannel
  /**
   * Tag sent with every logged message; it is this class's simple name.
   */
  val logTag = EvvaNixPlugin::class.java.simpleName

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "wys_log_sdk")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Arguments that are not a map leave map null, so both methods then do nothing but still
    // report success.
    var map = call.arguments as? Map<*, *>
    if (call.method == "switchLevel") {
      when(map?.get("level")){
        1 -> {
          AppLogger.setLogLevel(TLogLevel.E)
        }

        2 -> {
          AppLogger.setLogLevel(TLogLevel.W)
        }

        3 -> {
          AppLogger.setLogLevel(TLogLevel.I)
        }

        4 -> {
          AppLogger.setLogLevel(TLogLevel.D)
        }

        5 -> {
          AppLogger.setLogLevel(TLogLevel.V)
        }
      }
      result.success(null)
    } else if (call.method == "log") {
      var logLevel = map?.get("level")

      // A missing message becomes the text "null" through Kotlin's nullable toString.
      var logStr = map?.get("message").toString()
      // A level outside 1 to 5, or not an Int, writes nothing yet still succeeds.
      if (logLevel == 1){
        AppLogger.logError(logTag, logStr)
      }else if (logLevel == 2){
        AppLogger.logWarning(logTag, logStr)
      }else if (logLevel == 3){
        AppLogger.logInfo(logTag, logStr)
      }else if (logLevel == 4){
        AppLogger.logDebug(logTag, logStr)
      }else if (logLevel == 5){
        AppLogger.logVerbose(logTag, logStr)
      }

      result.success(null)
    } else result.notImplemented()
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clears the handler so the channel stops routing calls here after detachment.
    channel.setMethodCallHandler(null)
  }
}
