/*
 * Dispatches messages from one channel to WysDeviceManagerPlugin by the handlerId fixed at
 * construction. Ids 0 to 5 unpack a uid, plus extra arguments for some calls, and pass a
 * ReplyResultCallback so the plugin answers later, with failures described by
 * ChannelErrors.describeDeviceManagerError. The thumbnail start and stop branches run
 * synchronously and reply at once, with either a one-element list or the described error.
 */
package unnamed

import com.zalvolio.wys_device_manager.WysDeviceManagerPlugin
import io.flutter.plugin.common.BasicMessageChannel

/**
 * handlerId 0 to 6 select methods; every other id stops the thumbnail service.
 */
class WysDeviceManagerPluginMessageHandler(val api: WysDeviceManagerPlugin, val handlerId: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            0 -> {
                val args = message as List<*>
                val uid = args[0] as String
                // ReplyResultCallback pairs the channel reply with the error describer, so the
                // reply is sent only when the plugin completes the call.
                api.removeDevice(uid, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            1 -> {
                val args = message as List<*>
                val uid = args[0] as String
                // The second list element is the map of changes applied to the device with this
                // uid.
                val updates = args[1] as Map<String, Any>
                api.modifyDevice(uid, updates, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            2 -> {
                val args = message as List<*>
                val uid = args[0] as String
                api.requestDeviceBasicInfo(uid, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            3 -> {
                val args = message as List<*>
                val uid = args[0] as String
                // The codec may decode the number as Int or Long.
                val datelineMs = args[1].let { if (it is Int) it.toLong() else it as Long }
                // The third list element is read as the Boolean stream type passed to coverFetch.
                val streamType = args[2] as Boolean
                api.coverFetch(uid, datelineMs, streamType, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            4 -> {
                val args = message as List<*>
                val uid = args[0] as String
                api.checkOnLineStatus(uid, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            5 -> {
                val args = message as List<*>
                val uid = args[0] as String
                // This is a separate plugin call from the status check under id 4, though it takes
                // the same uid argument.
                api.checkRealOnLineStatus(uid, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            6 -> {
                val wrapped = try {
                    api.startThumbnailService()
                    // A single null element tells Dart the call succeeded with no value.
                    listOf(null)
                } catch (childThrowable: Throwable) {
                    ChannelErrors.describeDeviceManagerError(childThrowable)
                }
                reply.reply(wrapped)
            }
            else -> {
                val wrapped = try {
                    api.stopThumbnailService()
                    listOf(null)
                } catch (childThrowable: Throwable) {
                    ChannelErrors.describeDeviceManagerError(childThrowable)
                }
                reply.reply(wrapped)
            }
        }
    }
}
