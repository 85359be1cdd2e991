/*
 * Sends one channel reply from a host call's Result: either the error as ChannelErrors describes
 * it, or the success value as a nullable Long.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper
import callbacks.ResultCallback

internal class WysPlatformToolsPluginInterfaceSetUp12Reply(
    private val reply: BasicMessageChannel.Reply<kotlin.Any?>
) : ResultCallback {
  override fun invoke(result: Any?): Any {
    val result = result as kotlin.Result<Any>
    val error = result.exceptionOrNull()
    if (error != null) {
      reply.reply(ChannelErrors.describePlatformToolsError(error))
    } else {
      // A success holding null is passed on as null; a success holding anything but a Long throws
      // ClassCastException here.
      val data = result.getOrNull() as kotlin.Long?
      reply.reply(ResultWrapper.wrap(data))
    }
    return Unit
  }
}
