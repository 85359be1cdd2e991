/*
 * Sends a single reply per Result, with exceptions routed to ChannelErrors and success values
 * routed to ResultWrapper.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result

internal class WysDeviceAccessPluginInterfaceSetUp64Reply(
  private val reply: BasicMessageChannel.Reply<Any?>,
) : (Result<kotlin.Any?>) -> Unit {

  override fun invoke(result: Result<kotlin.Any?>) {
    result.exceptionOrNull().let { error ->
      if (error != null) {
        reply.reply(ChannelErrors.describeDeviceAccessError(error))
      } else {
        // The cast to Long? passes null through, but another non-null type throws before reply is
        // called.
        result.getOrNull().let { data ->
          reply.reply(ResultWrapper.wrap(data as kotlin.Long?))
        }
      }
    }
  }
}
