/*
 * Turns Dart's reply to showVideoTalk into a Result for target. A list of more than one element
 * becomes a WysCallKitPluginError built from its code, message and details. Any other list is
 * success. Anything else, such as null, is a channel error naming the showVideoTalk channel.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

/** The reply handler for showVideoTalk. */
class ShowVideoTalkReply(private val target: (Result<Unit>) -> Unit) : BasicMessageChannel.Reply<Any?> {
    override fun reply(message: Any?) {
        target.invoke(
            if (message is List<*> && message.size > 1) {
                Result.failure(
                    WysCallKitPluginError(
                        message[0] as String,
                        message[1] as String,
                        message[2] as String?
                    )
                )
            } else if (message is List<*>) {
                Result.success(Unit)
            } else {
                Result.failure(ChannelErrors.createCallKitChannelError("dev.flutter.pigeon.wys_call_kit.WysCallKitFlutterApi.showVideoTalk"))
            }
        )
    }
}
