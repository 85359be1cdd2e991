/*
 * Sends download events from the plugin to Dart. Each public method packs its arguments into a
 * list and passes them to send with a fixed reply kind. send opens a channel named after the
 * method and wraps the caller's typed callback so that PluginReplyHandler can deliver Dart's
 * answer.
 */
package unnamed

import callbacks.ResultCallback
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * The download events the plugin sends to Dart; Dart's answer reaches callback through
 * PluginReplyHandler (kinds 10 to 12).
 */
class WysDownloadFlutterApi(private val binaryMessenger: BinaryMessenger) {

    fun onUpdateDownloadInfo(downloadInfoArg: Map<String, Any?>, callback: (Result<Unit>) -> Unit) =
        send("onUpdateDownloadInfo", listOf(downloadInfoArg), 10, callback)

    fun onChangeTaskList(taskNumArg: Long, failedNumArg: Long, allCompleteArg: Boolean, callback: (Result<Unit>) -> Unit) =
        send("onChangeTaskList", listOf(taskNumArg, failedNumArg, allCompleteArg), 11, callback)

    fun onDownloadPartFile(resourceIdArg: String, callback: (Result<Unit>) -> Unit) =
        send("onDownloadPartFile", listOf(resourceIdArg), 12, callback)

    @Suppress("UNCHECKED_CAST")
    private fun send(method: String, args: List<Any?>, kind: Int, callback: (Result<Unit>) -> Unit) {
        // The method name is the last dot-separated part of the channel name, which is how the
        // download test reads events back.
        val channelName = "dev.flutter.pigeon.wys_cloud_storage_download.WysDownloadFlutterApi.$method"
        BasicMessageChannel(binaryMessenger, channelName, DownloadFlutterApi.codec.value as MessageCodec<Any?>)
            .send(args, PluginReplyHandler(kind, channelName, ResultCallback { callback(it as Result<Unit>) }))
    }
}
