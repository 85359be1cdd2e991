package com.zalvolio.wys_event_tracker

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import unnamed.ChannelMessageHandler
import unnamed.EventTrackerApiHolder
import unnamed.EventTrackerPluginInterface

/**
 * WysEventTrackerPlugin: Dart's events (an id "module.type.name" and its params) go to EventTracker, answered by
 * ChannelMessageHandler 12. The channel name is in no file; the method is named after EventTracker.track.
 */
class WysEventTrackerPlugin : FlutterPlugin, EventTrackerApiHolder {

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        @Suppress("UNCHECKED_CAST")
        BasicMessageChannel(flutterPluginBinding.binaryMessenger,
            "dev.flutter.pigeon.wys_event_tracker.WysEventTrackerPluginInterface.track",
            EventTrackerPluginInterface.codec.value as MessageCodec<Any?>)
            .setMessageHandler(ChannelMessageHandler(this, 12))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
