/*
 * Sends the result of a device-access call back over a Flutter message channel: failures go
 * through ChannelErrors.describeDeviceAccessError, and successes go through ResultWrapper.wrap as
 * a string-keyed map.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class WysDeviceAccessPluginInterfaceSetUp77Callback(private val reply: BasicMessageChannel.Reply<Any>) : ResultCallback {
    override fun invoke(result: Any?) {
        val resultValue = result as Result<*>
        val successfulResult = resultValue.getOrNull()
        val exception = resultValue.exceptionOrNull()
        if (exception != null) {
            reply.reply(
                ChannelErrors.describeDeviceAccessError(exception)
            )
        } else {
            // Generic arguments are erased, so this cast only checks that the value is a Map or
            // null, not its keys or values.
            reply.reply(
                ResultWrapper.wrap(
                    successfulResult as Map<String, Any>?
                )
            )
        }
    }
}
