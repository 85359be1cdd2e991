package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class WebViewFlutterApi(private val messenger: BinaryMessenger) {
    companion object {
        /** The codec used by WysWebViewFlutterApi. */
        val codec: MessageCodec<Any?> by lazy {
            WysWebViewFlutterApiCodec.INSTANCE
        }
    }
    private val channelSuffix = ""
    fun sendHandleWebViewEvent(idArg: Long, eventType: WebViewActionHandleType?, uriArg: String, eventDataArg: Map<String?, String?>?, callback: (Result<Unit>) -> Unit) {
        // An empty suffix adds nothing, so the name ends at onHandleWebViewEvent; a suffix "a"
        // would give onHandleWebViewEvent.a.
        val separatedSuffix = if (channelSuffix.isNotEmpty()) ".$channelSuffix" else ""
        val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewFlutterApi.onHandleWebViewEvent$separatedSuffix"
        val channel = BasicMessageChannel<Any?>(messenger, channelName, codec)
        // Arguments go as a positional list in this order; eventType and eventDataArg may be null.
        channel.send(listOf(idArg, eventType, uriArg, eventDataArg)) {
            // A list of more than one element is an error from Dart, and a shorter list is
            // success. Any non-list reply, null included, is a channel error.
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(createWebViewError(it)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createWebViewChannelError(channelName)))
            }
        }
    }
}
