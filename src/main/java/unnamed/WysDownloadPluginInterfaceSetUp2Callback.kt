/*
 * Sends a download call's Result back over a Flutter message channel: failures go through
 * describeCloudStorageDownloadError, and successes go through ResultWrapper.wrap as a string-keyed
 * map.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel

/**
 * This class is typed directly as a function of Result, so unlike the ResultCallback variants it
 * needs no cast of its argument.
 */
internal class WysDownloadPluginInterfaceSetUp2Callback(private val reply: BasicMessageChannel.Reply<Any?>) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val successfulResult = result.getOrNull()
        val exception = result.exceptionOrNull()
        if (exception != null) {
            reply.reply(
                ChannelErrors.describeCloudStorageDownloadError(exception)
            )
        } else {
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as Map<String, Any>?
                )
            )
        }
    }
}
