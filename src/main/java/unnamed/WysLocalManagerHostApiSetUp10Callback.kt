/*
 * Turns a Result<Long?> into exactly one channel reply, in either error or success form.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper

internal class WysLocalManagerHostApiSetUp10Callback(private val reply: BasicMessageChannel.Reply<Any?>) :
    (Result<Long?>) -> Unit {
  override fun invoke(result: Result<Long?>) {
    val error = result.exceptionOrNull()
    if (error != null) {
      reply.reply(ChannelErrors.describeLocalManagerError(error))
    } else {
      // Failure was handled above, so a null here is a successful null.
      val output = result.getOrNull()
      reply.reply(ResultWrapper.wrap(output))
    }
  }
}
