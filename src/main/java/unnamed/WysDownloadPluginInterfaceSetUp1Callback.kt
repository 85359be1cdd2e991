/*
 * Sends the result of a cloud-storage download call back over a Flutter message channel: failures
 * go through describeCloudStorageDownloadError, and successes go through ResultWrapper.wrap as a
 * list of nullable strings.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysDownloadPluginInterfaceSetUp1Callback(private val reply: BasicMessageChannel.Reply<Any?>) : ResultCallback {
    override fun invoke(result: Any?) {
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
        if (exception != null) {
            reply.reply(
                ChannelErrors.describeCloudStorageDownloadError(exception)
            )
        } else {
            // Erasure means the cast checks only that the value is a List or null; its elements
            // are not checked.
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as List<String?>?
                )
            )
        }
    }
}
