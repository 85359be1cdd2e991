/*
 * Answers the channel once per Result, sending a failure through ChannelErrors and a success
 * through ResultWrapper.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result

internal class WysDeviceAccessPluginInterfaceSetUp63Reply(
  private val reply: BasicMessageChannel.Reply<Any?>,
) : (Result<kotlin.Any?>) -> Unit {

  override fun invoke(result: Result<kotlin.Any?>) {
    result.exceptionOrNull().let { error ->
      if (error != null) {
        reply.reply(ChannelErrors.describeDeviceAccessError(error))
      } else {
        // Only the outer Map type is checked at runtime; key and value types are erased, and null
        // passes through.
        result.getOrNull().let { data ->
          reply.reply(ResultWrapper.wrap(data as Map<kotlin.Any, kotlin.Any?>?))
        }
      }
    }
  }
}
