/*
 * Turns a Result into a channel reply. A failure is sent as ChannelErrors.describeThrowable's
 * output, and a success is cast to a nullable map and wrapped in a one-element list, so a null
 * value replies [null].
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result

internal class WysPurchaseInterfaceSetUp4Callback(private val reply: BasicMessageChannel.Reply<Any?>) : Function1<Result<Any?>, Unit> {
    override fun invoke(result: Result<Any?>): Unit {
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            reply.reply(ChannelErrors.describeThrowable(throwable))
        } else {
            val data = result.getOrNull() as Map<Any?, Any?>?
            reply.reply(listOf(data))
        }
    }
}
