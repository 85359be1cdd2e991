/*
 * Sends web view events from Kotlin to Dart over a named channel and turns Dart's reply into a
 * Result for the caller's callback. The codec is built lazily, once, on first use.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import unnamed.ChannelErrors.createWebViewChannelError

class WebViewFlutterApi(val binaryMessenger: BinaryMessenger) {
    companion object {
        /** The codec used by WysWebViewFlutterApi. */
        val codec: MessageCodec<Any?> by lazy {
            @Suppress("UNCHECKED_CAST")
            (WysWebViewFlutterApiCodecFactory.invoke() as MessageCodec<Any?>)
        }
    }
    val messageChannelSuffix = ""
    fun sendHandleWebViewEvent(idArg: Long, eventType: WebViewActionHandleType?, uriArg: String, eventDataArg: Map<*, *>?, callback: (Result<Unit>) -> Unit) {
        // A non-empty suffix such as "a" would append ".a" to the channel name.
        val separatedSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewFlutterApi.onHandleWebViewEvent$separatedSuffix"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        // eventType may be null and is sent as is, alongside the optional event data map.
        channel.send(listOf(idArg, eventType, uriArg, eventDataArg)) {
            // A list reply with more than one element is read as an error of code, message and
            // details; a list with zero or one element means success. Any non-list reply, such as
            // null, becomes a channel error that names channelName.
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(WysWebViewPluginError(it[0] as String, it[1] as String, it[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createWebViewChannelError(channelName)))
            }
        }
    }
}
