/*
 * Sends one channel reply per invoke: the failure's description, or wrapped null once the Unit
 * call succeeded.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

class SetUpReply41(private val reply: BasicMessageChannel.Reply<Any>) : ResultCallback {
    override fun invoke(result: Any?) {
        val retValOrErrorVal = result as Result<Unit?>

        retValOrErrorVal.onFailure { exception ->
            reply.reply(ChannelErrors.describeInstallerDeviceManagerError(exception))
            return
        }

        // The Result's value is not read here.
        reply.reply(ResultWrapper.wrap(null))
    }
}
