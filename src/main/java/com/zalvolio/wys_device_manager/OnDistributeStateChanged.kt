/*
 * Pushes a distribute-state map to the Dart side over a BasicMessageChannel built from
 * WysDeviceManagerPlugin.flutterApi. The channel name, codec and messenger all come from that API
 * object, and the Dart reply goes to DistributeStateCallback through PluginReplyHandler.
 */
package com.zalvolio.wys_device_manager

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import unnamed.DeviceRefreshFlutterApi
import unnamed.PluginReplyHandler
import unnamed.TextUtils2

// Sends the distribute state to the Flutter side over the pigeon channel, if the API is attached.
fun onDistributeStateChanged(resultMap: HashMap<Any, Any>) {
    val flutterApi = WysDeviceManagerPlugin.flutterApi
    // When no API is attached, the update is silently dropped.
    if (flutterApi != null) {
        val callback = DistributeStateCallback
        val suffix = flutterApi.channelSuffix
        // A non-empty suffix is appended after a dot, e.g. suffix "a" gives
        // "...onDistributeStateChanged.a"; an empty suffix leaves the base name.
        val channelName = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerFlutterApi.onDistributeStateChanged",
            if (suffix.length > 0) ".$suffix" else ""
        )
        val codec = DeviceRefreshFlutterApi.codec as MessageCodec<Any?>
        val binaryMessenger = flutterApi.binaryMessenger
        // The map is wrapped by ResultWrapper.wrap before sending.
        BasicMessageChannel(binaryMessenger, channelName, codec)
            .send(ResultWrapper.wrap(resultMap), PluginReplyHandler(8, channelName, callback))
    }
}
