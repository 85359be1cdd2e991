/*
 * Runnable that sends a message with no arguments to the Flutter side: onUserRecover when mode is
 * 0, and onUserLogin for any other mode. Each branch builds the channel name from the base name
 * plus an optional dot-prefixed suffix, and sends the reply to the matching callback object. When
 * the plugin's messengerApi is null, nothing is sent, and unlike the logout task, nothing is
 * cached.
 */
package com.zalvolio.wys_authentication

import wys.auth.plugin.WysAuthenticationPlugin
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.AuthenticationFlutterApi
import unnamed.PluginReplyHandler

/**
 * 通知flutter端用户恢复（mode为0）或用户登录（其他值）。
 */
internal class UserStateNotifyTask(private val mode: Int) : Runnable {

    override fun run() {
        // Only 0 is special, so mode 1 and mode -1 both take the login branch.
        when (mode) {
            /**
             * [onUserRecover]
             */
            0 -> {
                WysAuthenticationPlugin.messengerApi?.let {
                    val suffix = if (it.messageChannelSuffix.isNotEmpty()) ".${it.messageChannelSuffix}" else ""
                    val channelName = "dev.flutter.pigeon.wys_authentication.WysAuthenticationFlutterApi.onUserRecover$suffix"
                    BasicMessageChannel<Any?>(it.binaryMessenger, channelName, AuthenticationFlutterApi.codec)
                        .send(null, PluginReplyHandler(5, channelName, UserRecoverCallback))
                }
            }

            /**
             * [onUserLogin]
             */
            else -> {
                WysAuthenticationPlugin.messengerApi?.let {
                    val suffix = if (it.messageChannelSuffix.isNotEmpty()) ".${it.messageChannelSuffix}" else ""
                    val channelName = "dev.flutter.pigeon.wys_authentication.WysAuthenticationFlutterApi.onUserLogin$suffix"
                    BasicMessageChannel<Any?>(it.binaryMessenger, channelName, AuthenticationFlutterApi.codec)
                        .send(null, PluginReplyHandler(6, channelName, UserLoginCallback))
                }
            }
        }
    }

}
