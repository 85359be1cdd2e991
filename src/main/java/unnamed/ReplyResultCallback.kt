package unnamed

import cm.ResultWrapper
import callbacks.ResultCallback
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Answers one Pigeon call from the plugin's Result: the value wrapped on success (a void method's Unit as
 * null, which the codec can send), the error list
 * that describe builds (the device access one unless told otherwise) on failure.
 */
internal class ReplyResultCallback(
    private val reply: BasicMessageChannel.Reply<Any?>,
    private val describe: (Throwable) -> List<*> = ChannelErrors::describeDeviceAccessError,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val error = result.exceptionOrNull()
        reply.reply(if (error != null) describe(error) else ResultWrapper.wrap(result.getOrNull().takeIf { it != Unit }))
    }
}

/**
 * The same answer for the plugin methods that take a ResultCallback: the value it is given is the
 * plugin's Result.
 */
internal class ReplyCallback(
    private val reply: BasicMessageChannel.Reply<Any?>,
    private val describe: (Throwable) -> List<*>,
) : ResultCallback {
    override fun invoke(result: Any?): Any {
        ReplyResultCallback(reply, describe)(result as Result<Any?>)
        return Unit
    }
}
