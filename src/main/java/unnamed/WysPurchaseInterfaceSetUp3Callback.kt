/*
 * Turns a Result into a channel reply. A failure is sent as ChannelErrors.describeThrowable's
 * output, and a success is cast to a nullable Long and wrapped in a one-element list, such as [42]
 * or [null].
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result

internal class WysPurchaseInterfaceSetUp3Callback(private val reply: BasicMessageChannel.Reply<Any?>) : Function1<Result<Any?>, Unit> {
    override fun invoke(result: Result<Any?>): Unit {
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            reply.reply(ChannelErrors.describeThrowable(throwable))
        } else {
            val data = result.getOrNull() as Long?
            reply.reply(listOf(data))
        }
    }
}
