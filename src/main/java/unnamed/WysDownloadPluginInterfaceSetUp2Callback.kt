package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysDownloadPluginInterfaceSetUp2Callback(private val reply: BasicMessageChannel.Reply<Any>) : ResultCallback {
    /**
     * Tested before the value, since a failed Result also gives null from getOrNull.
     */
    override fun invoke(result: Any) {
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
        if (exception != null) {
            reply.reply(
                ChannelErrors.describeCloudStorageDownloadError(exception)
            )
        } else {
            // Generics are erased, so this cast checks only that the value is a Map.
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as Map<String, Any>?
                )
            )
        }
    }
}
