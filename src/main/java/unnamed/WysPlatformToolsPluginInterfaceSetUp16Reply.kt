/*
 * Sends one channel reply from a host call's Result: either the error as ChannelErrors describes
 * it, or the success value as a nullable map of any keys and values.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper
import callbacks.ResultCallback

internal class WysPlatformToolsPluginInterfaceSetUp16Reply(
    private val reply: BasicMessageChannel.Reply<kotlin.Any?>
) : ResultCallback {
  override fun invoke(result: Any?): Any {
    val result = result as kotlin.Result<Any>
    val error = result.exceptionOrNull()
    if (error != null) {
      reply.reply(ChannelErrors.describePlatformToolsError(error))
    } else {
      // Only the Map type itself is checked at run time; null passes through, and a value that is
      // not a Map throws ClassCastException.
      val data = result.getOrNull() as kotlin.collections.Map<kotlin.Any?, kotlin.Any?>?
      reply.reply(ResultWrapper.wrap(data))
    }
    return Unit
  }
}
