/*
 * Replies on a Flutter channel when a Result holding a nullable string-keyed map completes,
 * sending failures through describeAlbumError.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.jvm.internal.Lambda
import callbacks.ResultCallback

internal class WysAlbumInterfaceSetUp511Reply(private val reply: BasicMessageChannel.Reply<Any?>) : Lambda<Any>(1), ResultCallback {
    override operator fun invoke(boxedResult: Any?): Any {
        val result = boxedResult as Result<Map<String?, Any?>?>
        // Exactly one reply is sent per call, from whichever branch runs.
        result.exceptionOrNull().let {
            if (it != null) reply.reply(ChannelErrors.describeAlbumError(it))
            else reply.reply(ResultWrapper.wrap(result.getOrNull()))
        }
        return Unit
    }
}
