/*
 * Serves one wakelock call on a message channel, fixed by the number given at construction. 0
 * toggles through WakelockApi, and any other value reports whether the current activity's window
 * keeps the screen on. Both branches catch failures with runCatching and reply with
 * ResultWrapper.wrap or ChannelErrors.describeThrowable.
 */
package unnamed

import android.view.WindowManager
import dev.fluttercommunity.plus.wakelock.NoActivityException
import io.flutter.plugin.common.BasicMessageChannel
import wakelock.WakelockApi
import cm.ResultWrapper

class WakelockMessageHandler(delegate: WakelockApi, number: Int) : BasicMessageChannel.MessageHandler<Any?> {
    val wakelockApi: WakelockApi = delegate
    val handleType: Int


    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {

        if (this.handleType == 0) {
            val list = message as List<*>
            val toggleMessage = list[0] as ToggleMessage
            val unlockSuccess = runCatching {
                wakelockApi.toggle(toggleMessage)
                ResultWrapper.wrap(null)
            }.getOrElse { ChannelErrors.describeThrowable(it) }

            reply.reply(unlockSuccess)
        } else {
            val callSuccess = runCatching {
                // A null activityHolder throws NullPointerException and a null activity throws
                // NoActivityException; runCatching turns both into an error reply.
                val activity = wakelockApi.activityHolder!!.activity
                    ?: throw NoActivityException()
                // The result is true whenever the FLAG_KEEP_SCREEN_ON bit is set in the window
                // flags, whatever other bits are set.
                ResultWrapper.wrap(IsEnabledMessage(activity.window.let { window -> window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }))
            }.getOrElse { ChannelErrors.describeThrowable(it) }

            reply.reply(callSuccess)
        }
    }

    init {
        handleType = number
    }
}
