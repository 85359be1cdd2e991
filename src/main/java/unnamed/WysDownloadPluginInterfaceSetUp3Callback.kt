/*
 * Sends the result of a cloud-storage download call back over a Flutter message channel: failures
 * go through describeCloudStorageDownloadError, and successes go through ResultWrapper.wrap as a
 * Long.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysDownloadPluginInterfaceSetUp3Callback(private val reply: BasicMessageChannel.Reply<Any?>) : ResultCallback {
    override fun invoke(result: Any?) {
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
        if (exception != null) {
            reply.reply(
                ChannelErrors.describeCloudStorageDownloadError(exception)
            )
        } else {
            // A null success value passes the Long? cast, but any other non-Long value throws
            // ClassCastException.
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as Long?
                )
            )
        }
    }
}
