package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel

internal typealias CollectionSetUpReplyMap2 = (Result<Map<Any, Any?>?>) -> Unit

/**
 * Replies exactly once: failures send error details; successes, null included, go through
 * ResultWrapper.wrap.
 */
internal fun collectionSetUpReplyMap2(reply: BasicMessageChannel.Reply<Any?>): CollectionSetUpReplyMap2 = { result ->
  val error = result.exceptionOrNull()
  if (error != null) {
    reply.reply(ChannelErrors.describeThrowable(error))
  } else {
    val data = result.getOrNull()
    reply.reply(ResultWrapper.wrap(data))
  }
}
