/*
 * Sends the result of a device-access call back over a Flutter message channel: failures go
 * through ChannelErrors.describeDeviceAccessError, and successes go through ResultWrapper.wrap as
 * a Long.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysDeviceAccessPluginInterfaceSetUp76Callback(private val reply: BasicMessageChannel.Reply<Any>) : ResultCallback {
    override fun invoke(result: Any?) {
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
        if (exception != null) {
            reply.reply(
                ChannelErrors.describeDeviceAccessError(exception)
            )
        } else {
            // A null success value passes the Long? cast, but any other non-Long value throws
            // ClassCastException here.
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as Long?
                )
            )
        }
    }
}
