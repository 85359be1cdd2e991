/*
 * Relays a Long? result, or its failure, to the stored Flutter channel reply.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

internal class SetUp12ResultHandler(private val reply: BasicMessageChannel.Reply<Any?>) : ResultCallback {
	override fun invoke(result: Any?): Any {
		// Only the Result wrapper is checked; the Long? type argument is erased.
		result as Result<Long?>
		val error = result.exceptionOrNull()
		if (error != null) {
			reply.reply(ChannelErrors.describePushManagerError(error))
		} else {
			val data = result.getOrNull()
			reply.reply(ResultWrapper.wrap(data))
		}
		return Unit
	}
}
