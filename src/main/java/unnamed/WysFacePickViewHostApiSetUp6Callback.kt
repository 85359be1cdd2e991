/*
 * Sends a face-pick view call's Result back over a Flutter message channel: failures go through
 * describePlatformViewError, and successes go through ResultWrapper.wrap as a map whose values may
 * be null.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysFacePickViewHostApiSetUp6Callback(private val reply: BasicMessageChannel.Reply<Any?>) : ResultCallback {
    override fun invoke(result: Any?): Any {
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
        // The exception is checked rather than the value, because a successful Result can also
        // hold null.
        if (exception != null) {
            reply.reply(
                ChannelErrors.describePlatformViewError(exception)
            )
        } else {
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as Map<String, Any?>?
                )
            )
        }
        return Unit
    }
}
