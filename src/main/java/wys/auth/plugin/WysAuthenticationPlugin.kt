/*
 * Connects Flutter's Dart side to native authentication on Android. On attach it stores the
 * application context, registers one message channel handler per host method and publishes a new
 * AuthenticationFlutterApi in the shared messengerApi field, which detach clears. A logout queued
 * in the companion's pending fields is delivered on the next attach by posting a LogoutNotifyTask
 * to the main-thread handler. All this state lives in the companion, so it outlives a single
 * attachment.
 */
package wys.auth.plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zalvolio.wys_authentication.LogoutNotifyTask
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.AuthenticationFlutterApi
import unnamed.AuthenticationMessageHandler
import unnamed.AuthenticationPluginHolder

/** WysAuthenticationPlugin */
class WysAuthenticationPlugin: FlutterPlugin, AuthenticationPluginHolder {
  /** The application context, kept on attach for the guest login. */
  lateinit var context: Context

  /**
   * Runs on every attach, so each attach registers the handlers again and replaces messengerApi.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    val messenger = flutterPluginBinding.binaryMessenger
    // This is assigned before any handler is registered, so a handler that reads context never
    // reads an uninitialized lateinit property.
    context = flutterPluginBinding.applicationContext
    val channelSuffix = ""

    // Host API channels of WysAuthenticationPluginInterface
    BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface.isLogin$channelSuffix", AuthenticationPluginHolder.codec)
      .setMessageHandler(AuthenticationMessageHandler(this, 25))
    BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface.clearLoginInfo$channelSuffix", AuthenticationPluginHolder.codec)
      .setMessageHandler(AuthenticationMessageHandler(this, 26))
    BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface.getDcUrl$channelSuffix", AuthenticationPluginHolder.codec)
      .setMessageHandler(AuthenticationMessageHandler(this, 27))
    BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface.getUserId$channelSuffix", AuthenticationPluginHolder.codec)
      .setMessageHandler(AuthenticationMessageHandler(this, 28))
    BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface.loginAsGuest$channelSuffix", AuthenticationPluginHolder.codec)
      .setMessageHandler(AuthenticationMessageHandler(this, 3))
    BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface.loginVerificationForApple$channelSuffix", AuthenticationPluginHolder.codec)
      .setMessageHandler(AuthenticationMessageHandler(this, 29))
    BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface.supportAppleLogin$channelSuffix", AuthenticationPluginHolder.codec)
      .setMessageHandler(AuthenticationMessageHandler(this, 0))
    BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface.isGuest$channelSuffix", AuthenticationPluginHolder.codec)
      .setMessageHandler(AuthenticationMessageHandler(this, 1))
    BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface.getLoginType$channelSuffix", AuthenticationPluginHolder.codec)
      .setMessageHandler(AuthenticationMessageHandler(this, 2))

    val binaryMessenger = flutterPluginBinding.binaryMessenger
    val authenticationFlutterApi = AuthenticationFlutterApi(binaryMessenger)
    // Other code reaches Dart through this companion field until onDetachedFromEngine sets it back
    // to null.
    messengerApi = authenticationFlutterApi

    // Flush a pending logout notification, if any.
    val logoutType = pendingLogoutType
    // Only a complete pair is flushed. If either value is null, both are left for a later attach.
    if (logoutType != null) {
      val logoutCode = pendingLogoutCode
      if (logoutCode != null) {
        // Both fields are cleared before posting, so a later attach cannot post the same logout
        // again.
        pendingLogoutType = null
        pendingLogoutCode = null
        Log.i("WysAuthenticationPlugin", "flush pending logout type=$logoutType code=$logoutCode")
        // The task runs later on the main thread, not inside this call.
        mainHandler.post(
            LogoutNotifyTask(logoutType, logoutCode)
        )
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // The pending logout fields are not touched here.
    messengerApi = null
  }

  companion object {
    @JvmField
    var messengerApi: AuthenticationFlutterApi? = null

    /**
     * This is read and cleared only together with pendingLogoutCode.
     */
    @JvmField
    var pendingLogoutType: Long? = null

    @JvmField
    var pendingLogoutCode: Long? = null

    /**
     * Bound to the main looper when the class is initialized, so anything posted to it runs on the
     * main thread.
     */
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())
  }
}
