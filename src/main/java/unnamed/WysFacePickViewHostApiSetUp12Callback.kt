/*
 * Sends a face-pick view call's Result back over a Flutter message channel: failures go through
 * describePlatformViewError, and successes go through ResultWrapper.wrap as a string-keyed map.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysFacePickViewHostApiSetUp12Callback(private val reply: BasicMessageChannel.Reply<Any?>) : ResultCallback {
    override fun invoke(result: Any?): Any {
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
        if (exception != null) {
            reply.reply(
                ChannelErrors.describePlatformViewError(exception)
            )
        } else {
            // Erasure means this cast checks only that the value is a Map or null, not its entry
            // types.
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as Map<String, Any>?
                )
            )
        }
        return Unit
    }
}
