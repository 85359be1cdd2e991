/*
 * Sends one channel reply from a host call's Result: either the error as ChannelErrors describes
 * it, or the success value as a nullable Boolean.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper
import callbacks.ResultCallback

internal class WysPlatformToolsPluginInterfaceSetUp22Reply(
    private val reply: BasicMessageChannel.Reply<kotlin.Any?>
) : ResultCallback {
  override fun invoke(result: Any?): Any {
    val result = result as kotlin.Result<Any>
    val error = result.exceptionOrNull()
    // Only one of the two branches calls reply, so each invocation answers the message exactly
    // once.
    if (error != null) {
      reply.reply(ChannelErrors.describePlatformToolsError(error))
    } else {
      val data = result.getOrNull() as kotlin.Boolean?
      reply.reply(ResultWrapper.wrap(data))
    }
    return Unit
  }
}
