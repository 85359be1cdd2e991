/*
 * Sends a face-pick view call's Result back over a Flutter message channel: failures go through
 * describePlatformViewError, and successes go through ResultWrapper.wrap as a Boolean.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysFacePickViewHostApiSetUp10Callback(private val reply: BasicMessageChannel.Reply<Any?>) : ResultCallback {
    override fun invoke(result: Any?): Any {
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
        if (exception != null) {
            reply.reply(
                ChannelErrors.describePlatformViewError(exception)
            )
        } else {
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as Boolean?
                )
            )
        }
        // invoke is declared here to return Any, so Unit is returned explicitly after the single
        // reply.
        return Unit
    }
}
