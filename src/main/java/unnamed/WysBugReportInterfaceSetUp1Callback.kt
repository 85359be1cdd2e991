package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel

/** Replies to Dart with the value, or with the error described as the other bug report replies are. */
internal class WysBugReportInterfaceSetUp1Callback(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<Boolean>) -> Unit {
    override fun invoke(result: Result<Boolean>) {
        val error = result.exceptionOrNull()
        if (error != null) {
            reply.reply(ChannelErrors.describeThrowable(error))
        } else {
            reply.reply(ResultWrapper.wrap(result.getOrNull()))
        }
    }
}
