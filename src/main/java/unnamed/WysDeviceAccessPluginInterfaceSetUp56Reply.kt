/*
 * Replies on the Flutter channel once per Result, sending a failure through ChannelErrors and a
 * success through ResultWrapper.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result

internal class WysDeviceAccessPluginInterfaceSetUp56Reply(
  private val reply: BasicMessageChannel.Reply<Any?>,
) : (Result<kotlin.Any?>) -> Unit {

  override fun invoke(result: Result<kotlin.Any?>) {
    result.exceptionOrNull().let { error ->
      if (error != null) {
        reply.reply(ChannelErrors.describeDeviceAccessError(error))
      } else {
        // The cast to Long? accepts null, while any other non-null type throws before the reply is
        // sent.
        result.getOrNull().let { data ->
          reply.reply(ResultWrapper.wrap(data as kotlin.Long?))
        }
      }
    }
  }
}
