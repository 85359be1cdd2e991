/*
 * Sends one channel reply from a player call's Result that carries no value: either the error via
 * ChannelErrors.describePlayerError, or ResultWrapper.wrap(null).
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper
import callbacks.ResultCallback

internal class WysPlayerInterfaceSetUp33Reply(
    private val reply: BasicMessageChannel.Reply<kotlin.Any?>
) : ResultCallback {
  override fun invoke(result: Any?): Any {
    val error = (result as kotlin.Result<Any>).exceptionOrNull()
    if (error != null) {
      reply.reply(ChannelErrors.describePlayerError(error))
    } else {
      reply.reply(ResultWrapper.wrap(null))
    }
    // Unit is returned only to meet the Any return type of ResultCallback; the reply has already
    // been sent by then.
    return Unit
  }
}
