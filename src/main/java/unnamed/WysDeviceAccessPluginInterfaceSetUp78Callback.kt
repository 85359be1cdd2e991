/*
 * Sends the result of a device-access call back over a Flutter message channel: failures go
 * through ChannelErrors.describeDeviceAccessError, and successes go through ResultWrapper.wrap as
 * a Long.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysDeviceAccessPluginInterfaceSetUp78Callback(private val reply: BasicMessageChannel.Reply<Any>) : ResultCallback {
    override fun invoke(result: Any?) {
        // An argument that is not a Result throws ClassCastException before any reply is made.
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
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
