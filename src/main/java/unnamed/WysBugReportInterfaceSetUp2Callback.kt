package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel

/** Replies to Dart with the value, or with the error described as the other bug report replies are. */
internal class WysBugReportInterfaceSetUp2Callback(
    private val reply: BasicMessageChannel.Reply<Any?>
) : (Result<List<Map<String, Any?>>>) -> Unit {
    override fun invoke(result: Result<List<Map<String, Any?>>>) {
        val error = result.exceptionOrNull()
        if (error != null) {
            reply.reply(ChannelErrors.describeThrowable(error))
        } else {
            reply.reply(ResultWrapper.wrap(result.getOrNull()))
        }
    }
}
