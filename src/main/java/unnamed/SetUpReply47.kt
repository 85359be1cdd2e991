/*
 * Converts each Result into one reply on the channel, error description on failure, wrapped map on
 * success.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

class SetUpReply47(private val reply: BasicMessageChannel.Reply<Any>) : ResultCallback {
    override fun invoke(result: Any?) {
        val retValOrErrorVal = result as Result<Map<String?, Any?>>

        retValOrErrorVal.onFailure { exception ->
            reply.reply(ChannelErrors.describeInstallerDeviceManagerError(exception))
            // Exits invoke so the wrap below is not also sent.
            return
        }

        reply.reply(ResultWrapper.wrap(retValOrErrorVal.getOrNull()))
    }
}
