/*
 * Replies once per Result, sending a failure through ChannelErrors, while any success, whatever
 * its value, is sent as ResultWrapper.wrap(null).
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result

internal class WysDeviceAccessPluginInterfaceSetUp73Reply(
  private val reply: BasicMessageChannel.Reply<Any?>,
) : (Result<kotlin.Any?>) -> Unit {

  override fun invoke(result: Result<kotlin.Any?>) {
    result.exceptionOrNull().let { error ->
      if (error != null) {
        reply.reply(ChannelErrors.describeDeviceAccessError(error))
      } else {
        reply.reply(ResultWrapper.wrap(null))
      }
    }
  }
}
