/*
 * Replies on a Flutter channel when a Result of a nullable Boolean completes, sending failures
 * through describeAlbumError.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.jvm.internal.Lambda
import callbacks.ResultCallback

internal class WysAlbumInterfaceSetUp411Reply(private val reply: BasicMessageChannel.Reply<Any?>) : Lambda<Any>(1), ResultCallback {
    override operator fun invoke(boxedResult: Any?): Any {
        val result = boxedResult as Result<Boolean?>
        // A successful null still takes the wrap branch; only the exception decides.
        result.exceptionOrNull().let {
            if (it != null) reply.reply(ChannelErrors.describeAlbumError(it))
            else reply.reply(ResultWrapper.wrap(result.getOrNull()))
        }
        return Unit
    }
}
