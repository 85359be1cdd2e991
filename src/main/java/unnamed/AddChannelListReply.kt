/*
 * Builds a Result<Long?> callback that answers a Flutter channel reply once per invocation.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel

internal typealias AddChannelListReply = (Result<Long?>) -> Unit

internal fun addChannelListReply(reply: BasicMessageChannel.Reply<Any?>): AddChannelListReply = { result ->
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(ChannelErrors.describeThrowable(error))
  } else {
    // A successful null is still forwarded to ResultWrapper.wrap as null.
    val data = result.getOrNull()
    reply.reply(ResultWrapper.wrap(data))
  }
}
