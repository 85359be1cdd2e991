/*
 * Sends refresh notifications from the host side to Dart over pigeon-named BasicMessageChannels.
 * Each call builds a fresh channel on the given messenger with the shared codec, sends its
 * arguments, and turns the asynchronous reply into a Result for the caller's callback.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class DeviceRefreshFlutterApi(val binaryMessenger: BinaryMessenger) {
    companion object {
        /** The codec used by DeviceRefreshFlutterApi. */
        val codec: MessageCodec<Any?> by lazy {
            WysDeviceManagerFlutterApiCodecProvider.invoke()
        }
    }
    /**
     * Always empty here, so channel names end at the method name with no trailing dot.
     */
    val channelSuffix = ""
    fun refreshDevice(callback: (Result<Unit>) -> Unit) {
        // With a suffix such as "a" the name would end in ".refreshDevice.a"; with the empty
        // suffix the conditional adds nothing.
        val channelName = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerFlutterApi.refreshDevice${if (channelSuffix.isNotEmpty()) ".$channelSuffix" else ""}"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(listOf("H5")) {
                if (it is List<*>) {
                    // A reply list with more than one element is read as an error of code, message
                    // and details; a one-element or empty list means success.
                    if (it.size > 1) {
                        callback(Result.failure(WysDeviceManagerPluginError(it[0] as String, it[1] as String, it[2] as String?)))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    // Any reply that is not a list, including null, becomes a channel error built
                    // from the channel name.
                    callback(Result.failure(ChannelErrors.createDeviceManagerChannelError(channelName)))
                }
            }
    }

    /** Tells Dart that one device's details changed (the JS bridge's device refresh); the reply as refreshDevice's. */
    fun refreshDetail(deviceIdArg: String, callback: (Result<Unit>) -> Unit) {
        val channelName = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerFlutterApi.refreshDetail${if (channelSuffix.isNotEmpty()) ".$channelSuffix" else ""}"
        // Reply decoding is handed to PluginReplyHandler along with the channel name and the
        // caller's callback.
        BasicMessageChannel<Any?>(binaryMessenger, channelName, codec).send(listOf(deviceIdArg), PluginReplyHandler(8, channelName, callback))
    }
}
