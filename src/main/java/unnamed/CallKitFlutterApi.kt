package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class CallKitFlutterApi(private val messenger: BinaryMessenger) {
    companion object {
        /** The codec used by WysCallKitFlutterApi. */
        val codec: MessageCodec<Any?> by lazy {
            @Suppress("UNCHECKED_CAST")
            (WysCallKitFlutterApiCodecFactory.instance() as MessageCodec<Any?>)
        }
    }
    /**
     * The three strings go as one positional list in this order; ShowVideoTalkReply turns the Dart
     * answer into a Result for callback.
     */
    fun showVideoTalk(deviceIDArg: String, deviceNameArg: String, msgIdArg: String, callback: (Result<Unit>) -> Unit) {
        val channelName = "dev.flutter.pigeon.wys_call_kit.WysCallKitFlutterApi.showVideoTalk"
        val channel = BasicMessageChannel<Any?>(messenger, channelName, codec)
        channel.send(listOf(deviceIDArg, deviceNameArg, msgIdArg), ShowVideoTalkReply(callback))
    }

    /** Tells Dart that a doorbell rings; FlutterApiReply index 1. */
    fun handleCall(deviceIDArg: String, deviceNameArg: String, callback: (Result<Unit>) -> Unit) {
        send("handleCall", listOf(deviceIDArg, deviceNameArg), 1, callback)
    }

    /** Tells Dart that the call for msgId ended; FlutterApiReply index 0. */
    fun endByCall(deviceIDArg: String, msgIdArg: String, callback: (Result<Unit>) -> Unit) {
        send("endByCall", listOf(deviceIDArg, msgIdArg), 0, callback)
    }

    /** Asks Dart whether a call is already up; the answer is a Boolean (FlutterApiReply index 2). */
    fun isLineBusy(deviceIDArg: String, isVideoArg: Boolean, callback: (Result<Boolean>) -> Unit) {
        send("isLineBusy", listOf(deviceIDArg, isVideoArg), 2, callback)
    }

    /** Tells Dart that the call for msgId was answered; the answer is a Boolean (FlutterApiReply index 3). */
    fun answerByCall(deviceIDArg: String, msgIdArg: String, callback: (Result<Boolean>) -> Unit) {
        send("answerByCall", listOf(deviceIDArg, msgIdArg), 3, callback)
    }

    @Suppress("UNCHECKED_CAST")
    private fun send(method: String, args: List<Any?>, replyIndex: Int, callback: (Nothing) -> Unit) {
        val channelName = "dev.flutter.pigeon.wys_call_kit.WysCallKitFlutterApi.$method"
        BasicMessageChannel<Any?>(messenger, channelName, codec)
            .send(args, FlutterApiReply(replyIndex, callback as (Result<Any?>) -> Unit))
    }
}
