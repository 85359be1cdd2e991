/*
 * Sends one channel reply from a player call's Result that carries no value: either the error via
 * ChannelErrors.describePlayerError, or ResultWrapper.wrap(null).
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper
import callbacks.ResultCallback

internal class WysPlayerInterfaceSetUp20Reply(
    private val reply: BasicMessageChannel.Reply<kotlin.Any?>
) : ResultCallback {
  override fun invoke(result: Any?): Any {
    val error = (result as kotlin.Result<Any>).exceptionOrNull()
    if (error != null) {
      reply.reply(ChannelErrors.describePlayerError(error))
    } else {
      // Any success value is ignored, so every success sends the same reply.
      reply.reply(ResultWrapper.wrap(null))
    }
    return Unit
  }
}
