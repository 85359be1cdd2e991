/*
 * Turns a Result into a channel reply. A failure goes through
 * ChannelErrors.describeSpeechRecognitionError, and a success is cast to a nullable Boolean and
 * sent as a one-element list, such as [true] or [null].
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result

internal class WysSpeechRecognitionInterfaceSetUp1Callback(private val reply: BasicMessageChannel.Reply<Any?>) : Function1<Result<Any?>, Unit> {
    override fun invoke(result: Result<Any?>): Unit {
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            reply.reply(ChannelErrors.describeSpeechRecognitionError(throwable))
        } else {
            val data = result.getOrNull() as Boolean?
            reply.reply(listOf(data))
        }
    }
}
