/*
 * Forwards a playback-complete event to Flutter. The numeric id is cast to Long, and a MainScope
 * coroutine sends it over a BasicMessageChannel built from the plugin's hostApi messenger and
 * codec.
 */
package com.zalvolio.wys_local_manager

import callbacks.ResultCallback
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging2.AppLogger
import unnamed.AudioFlutterApi
import unnamed.PluginReplyHandler
import unnamed.TextUtils2
import cm.ResultWrapper

/**
 * 音频播放完成回调
 */
internal class AudioPlayCompleteCallback(private val plugin: LocalAudioPlugin) : ResultCallback {
    override fun invoke(id: Any?): Any {
        val id = (id as Number).toLong();
        AppLogger.logInfo("WysLocalManagerPlugin", "onAudioPlayComplete")
        // A new MainScope is created on every call, so the send runs on the main thread.
        val scope = MainScope()
        scope.launch {
            val api = plugin.hostApi;
            // If hostApi is still null, the event is dropped.
            if (api != null) {
                val suffix = api.messageChannelSuffix
                // A non-empty suffix is joined with a dot; for example, suffix "a" gives a channel
                // name ending in "onAudioPlayComplete.a".
                val channelName = TextUtils2.concatStrings(
                    "dev.flutter.pigeon.wys_local_manager.WysAudioFlutterApi.onAudioPlayComplete",
                    if (suffix.length > 0) ".".plus(suffix) else ""
                )
                @Suppress("UNCHECKED_CAST")
                val codec = AudioFlutterApi.codec.value as MessageCodec<Any?>
                BasicMessageChannel(api.binaryMessenger, channelName, codec).send(
                    ResultWrapper.wrap(id),
                    PluginReplyHandler(3, channelName, object : ResultCallback {
                        override fun invoke(result: Any?): Any {
                            return Unit
                        }
                    })
                )
            }
        }
        return Unit
    }
}
