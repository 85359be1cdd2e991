/*
 * Turns a Result<Map<String?, Any?>?> into exactly one channel reply, in either error or success
 * form.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper

internal class WysLocalManagerHostApiSetUp2Callback(private val reply: BasicMessageChannel.Reply<Any?>) :
    (Result<Map<String?, Any?>?>) -> Unit {
  override fun invoke(result: Result<Map<String?, Any?>?>) {
    val error = result.exceptionOrNull()
    if (error != null) {
      reply.reply(ChannelErrors.describeLocalManagerError(error))
    } else {
      // Failure was handled above, so a null here means a successful null map.
      val output = result.getOrNull()
      reply.reply(ResultWrapper.wrap(output))
    }
  }
}
