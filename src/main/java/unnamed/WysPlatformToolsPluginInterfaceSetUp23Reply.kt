/*
 * Sends one channel reply from a host call's Result that carries no value: either the error as
 * ChannelErrors describes it, or ResultWrapper.wrap(null) on success.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper
import callbacks.ResultCallback

internal class WysPlatformToolsPluginInterfaceSetUp23Reply(
    private val reply: BasicMessageChannel.Reply<kotlin.Any?>
) : ResultCallback {
  override fun invoke(result: Any?): Any {
    val error = (result as kotlin.Result<Any>).exceptionOrNull()
    if (error != null) {
      reply.reply(ChannelErrors.describePlatformToolsError(error))
    } else {
      // Any success value is ignored, so every success sends the same reply.
      reply.reply(ResultWrapper.wrap(null))
    }
    return Unit
  }
}
