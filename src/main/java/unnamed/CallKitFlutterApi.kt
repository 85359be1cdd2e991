package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class CallKitFlutterApi(private val messenger: BinaryMessenger) {
    companion object {
        /** The codec used by WysCallKitFlutterApi. */
        val codec: MessageCodec<Any?> by lazy {
            WysCallKitFlutterApiCodec
        }
    }
    /**
     * The three strings go as one positional list in this order; ChannelHandler turns the Dart
     * answer into a Result for callback.
     */
    fun showVideoTalk(deviceIDArg: String, deviceNameArg: String, msgIdArg: String, callback: (Result<Unit>) -> Unit) {
        val channelName = "dev.flutter.pigeon.wys_call_kit.WysCallKitFlutterApi.showVideoTalk"
        val channel = BasicMessageChannel<Any?>(messenger, channelName, codec)
        channel.send(listOf(deviceIDArg, deviceNameArg, msgIdArg), ChannelHandler(callback))
    }
}
