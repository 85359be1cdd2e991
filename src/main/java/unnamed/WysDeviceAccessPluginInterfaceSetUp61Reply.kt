/*
 * Replies once per Result on the Flutter channel, describing a failure with ChannelErrors or
 * wrapping a success with ResultWrapper.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result

internal class WysDeviceAccessPluginInterfaceSetUp61Reply(
  private val reply: BasicMessageChannel.Reply<Any?>,
) : (Result<kotlin.Any?>) -> Unit {

  override fun invoke(result: Result<kotlin.Any?>) {
    result.exceptionOrNull().let { error ->
      if (error != null) {
        reply.reply(ChannelErrors.describeDeviceAccessError(error))
      } else {
        // Erasure means only the Map type is verified at runtime, not its entries; a null success
        // is passed on as null.
        result.getOrNull().let { data ->
          reply.reply(ResultWrapper.wrap(data as Map<kotlin.Any, kotlin.Any?>?))
        }
      }
    }
  }
}
