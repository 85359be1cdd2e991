package unnamed

import com.zalvolio.wys_device_manager.WysDeviceManagerPlugin
import io.flutter.plugin.common.BasicMessageChannel

/**
 * handlerId 0 to 6 select methods; every other id releases the cover cache.
 */
class WysDeviceManagerPluginMessageHandler(val api: WysDeviceManagerPlugin, val handlerId: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            0 -> {
                // Argument casts sit outside any try, so a malformed message throws instead of
                // replying with an error.
                val args = message as List<*>
                val uid = args[0] as String
                api.removeDevice(uid, WysDeviceManagerPluginInterfaceSetUp6Callback(reply))
            }
            1 -> {
                val args = message as List<*>
                val uid = args[0] as String
                // An unchecked cast: key and value types in the map are not verified here.
                val updates = args[1] as Map<Any, Any?>
                api.modifyDevice(uid, updates, WysDeviceManagerPluginInterfaceSetUp7Callback(reply))
            }
            2 -> {
                val args = message as List<*>
                val uid = args[0] as String
                api.requestDeviceBasicInfo(uid, WysDeviceManagerPluginInterfaceSetUp8Callback(reply))
            }
            3 -> {
                val args = message as List<*>
                val uid = args[0] as String
                // The codec may decode the number as Int or Long.
                val datelineMs = args[1].let { if (it is Int) it.toLong() else it as Long }
                val streamType = args[2] as Boolean
                // Arguments are read by position, so the sender must keep the order uid, time,
                // flag.
                api.coverFetch(uid, datelineMs, streamType, WysDeviceManagerPluginInterfaceSetUp10Callback(reply))
            }
            4 -> {
                val args = message as List<*>
                val uid = args[0] as String
                api.checkOnLineStatus(uid, WysDeviceManagerPluginInterfaceSetUp18Callback(reply))
            }
            5 -> {
                val args = message as List<*>
                val uid = args[0] as String
                api.checkRealOnLineStatus(uid, WysDeviceManagerPluginInterfaceSetUp19Callback(reply))
            }
            6 -> {
                // Sync errors are converted with the device-manager description instead of being
                // thrown.
                val wrapped = try {
                    api.initCoverCache()
                    listOf(null)
                } catch (childThrowable: Throwable) {
                    ChannelErrors.describeDeviceManagerError(childThrowable)
                }
                reply.reply(wrapped)
            }
            else -> {
                val wrapped = try {
                    api.releaseCoverCache()
                    listOf(null)
                } catch (childThrowable: Throwable) {
                    ChannelErrors.describeDeviceManagerError(childThrowable)
                }
                reply.reply(wrapped)
            }
        }
    }
}
