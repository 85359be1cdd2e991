/*
 * Adapts a Flutter channel reply into a callback for a Result holding a nullable map, replying
 * once per call.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel

internal typealias FetchCollectionListReply = (Result<Map<Any, Any?>?>) -> Unit

internal fun fetchCollectionListReply(reply: BasicMessageChannel.Reply<Any?>): FetchCollectionListReply = { result ->
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(ChannelErrors.describeThrowable(error))
  } else {
    // A null success yields null here, which is passed on to ResultWrapper.wrap.
    val data = result.getOrNull()
    reply.reply(ResultWrapper.wrap(data))
  }
}
