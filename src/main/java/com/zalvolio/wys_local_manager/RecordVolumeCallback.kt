/*
 * Streams recording volume levels to Flutter. Each value is cast to Double and logged. A MainScope
 * coroutine then sends it over a BasicMessageChannel named from the plugin's hostApi suffix.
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
 * 录音音量回调
 */
internal class RecordVolumeCallback(private val plugin: LocalAudioPlugin) : ResultCallback {
    override fun invoke(volume: Any?): Any {
        val volume = (volume as Number).toDouble()
        AppLogger.logInfo("WysLocalManagerPlugin", "onRecordAudioVolume:${volume}")
        // A new MainScope is created per value, so each send is its own main-thread coroutine.
        val scope = MainScope()
        scope.launch {
            val api = plugin.hostApi;
            // When hostApi is null, the value is dropped.
            if (api != null) {
                val suffix = api.messageChannelSuffix
                // Suffix "a" gives a name ending in "onRecordAudioVolume.a"; an empty suffix adds
                // nothing.
                val channelName = TextUtils2.concatStrings(
                    "dev.flutter.pigeon.wys_local_manager.WysAudioFlutterApi.onRecordAudioVolume",
                    if (suffix.length > 0) ".".plus(suffix) else ""
                )
                @Suppress("UNCHECKED_CAST")
                val codec = AudioFlutterApi.codec.value as MessageCodec<Any?>
                BasicMessageChannel(api.binaryMessenger, channelName, codec).send(
                    ResultWrapper.wrap(volume),
                    PluginReplyHandler(2, channelName, object : ResultCallback {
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
