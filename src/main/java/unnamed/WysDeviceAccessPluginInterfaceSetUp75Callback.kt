/*
 * Sends the result of a device-access call back over a Flutter message channel: failures go
 * through ChannelErrors.describeDeviceAccessError, and successes go through ResultWrapper.wrap as
 * a Long.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysDeviceAccessPluginInterfaceSetUp75Callback(private val reply: BasicMessageChannel.Reply<Any>) : ResultCallback {
    override fun invoke(result: Any?) {
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
        // The exception is checked rather than the value, because a successful Result can also
        // hold null.
        if (exception != null) {
            reply.reply(
                ChannelErrors.describeDeviceAccessError(exception)
            )
        } else {
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as Long?
                )
            )
        }
    }
}
