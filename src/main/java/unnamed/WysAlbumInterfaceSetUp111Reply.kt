/*
 * Replies on a Flutter channel when a Result holding a nullable list of nullable strings
 * completes, sending failures through describeAlbumError instead.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.jvm.internal.Lambda
import callbacks.ResultCallback

internal class WysAlbumInterfaceSetUp111Reply(private val reply: BasicMessageChannel.Reply<Any?>) : Lambda<Any>(1), ResultCallback {
    override operator fun invoke(boxedResult: Any?): Any {
        val result = boxedResult as Result<List<String?>?>
        // Exactly one reply is sent per call, from whichever branch runs.
        result.exceptionOrNull().let {
            if (it != null) reply.reply(ChannelErrors.describeAlbumError(it))
            else reply.reply(ResultWrapper.wrap(result.getOrNull()))
        }
        return Unit
    }
}
