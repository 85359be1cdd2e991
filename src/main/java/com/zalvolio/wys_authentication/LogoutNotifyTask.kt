/*
 * Runnable that tells the Flutter side a user logged out by sending the logout type and code as a
 * two-element list over a BasicMessageChannel, with the reply going to UserLogoutCallback. When
 * the plugin's messengerApi is null, it stores both values in the plugin's pending fields and
 * sends nothing.
 */
package com.zalvolio.wys_authentication

import android.util.Log
import wys.auth.plugin.WysAuthenticationPlugin
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.AuthenticationFlutterApi
import unnamed.PluginReplyHandler

/**
 * 通知flutter端用户登出。
 * flutterApi 为空时先缓存登出类型和错误码。
 */
internal class LogoutNotifyTask(private val logType: Long, private val logCode: Long) : Runnable {

    override fun run() {
        val flutterApi = WysAuthenticationPlugin.messengerApi
        if (flutterApi == null) {
            Log.w("WysAuthenticationPlugin", "flutterApi is null, cache logout type=$logType code=$logCode")
            // Only the latest pair is kept: a second run while messengerApi is null overwrites
            // both fields.
            WysAuthenticationPlugin.pendingLogoutType = logType
            WysAuthenticationPlugin.pendingLogoutCode = logCode
            return
        }

        Log.i("WysAuthenticationPlugin", "onUserLogout type=$logType code=$logCode")

        // A non-empty suffix is appended after a dot, so suffix "a" gives "...onUserLogout.a". An
        // empty suffix leaves the base name unchanged.
        val suffix = if (flutterApi.messageChannelSuffix.isNotEmpty()) ".${flutterApi.messageChannelSuffix}" else ""
        val channelName = "dev.flutter.pigeon.wys_authentication.WysAuthenticationFlutterApi.onUserLogout$suffix"
        BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, AuthenticationFlutterApi.codec)
            .send(listOf(logType, logCode), PluginReplyHandler(4, channelName, UserLogoutCallback))
    }
}
