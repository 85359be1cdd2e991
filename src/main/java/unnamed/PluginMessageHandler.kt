/*
 * Receives messages from a Flutter BasicMessageChannel and turns each into one call on
 * WysDeviceAccessPlugin, with the call fixed by the integer id given when the handler is built.
 * The message is a positional list: each branch casts its elements by index, widens integer ids to
 * Long, and passes a ReplyResultCallback wrapping the channel reply so the plugin can answer the
 * Dart side. The handler holds only plugin and handlerId, so one instance serves repeated messages
 * for the same operation. A message of the wrong shape throws from onMessage before any plugin
 * method is called.
 */
package unnamed

import com.zalvolio.wys_device_access.WysDeviceAccessPlugin
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Decodes the argument list of a channel message and forwards it to the plugin
 * method selected by [handlerId].
 */
class PluginMessageHandler(
    val plugin: WysDeviceAccessPlugin,
    val handlerId: Int
) : BasicMessageChannel.MessageHandler<Any?> {
    /**
     * Picks a branch by handlerId, not by anything in the message, so the sender must register one
     * handler per operation and send arguments in exactly the order that branch reads them.
     */
    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>
    ) {
        // Ids 0 through 28 each have their own branch; any other value, including negatives or ids
        // above 28, falls through to the final branch and runs queryDeviceNetConfig.
        when (handlerId) {
            0 -> {
                // Generic casts like List<Any?> are unchecked at runtime, so only the container
                // type is verified here; a wrongly typed element fails later, at its own cast.
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val streamId = args[1] as String
                // Unchecked cast: the map's key and value types are not verified, and the map is
                // handed to the plugin as is.
                val imageFeatureParam = args[2] as MutableMap<String, Any>
                plugin.extractTargetImageFeature(deviceId, streamId, imageFeatureParam, ReplyResultCallback(reply))
            }
            1 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                // Stream ids are passed as an untyped list, so the plugin must cast each element
                // itself.
                val streamIds = args[1] as List<Any?>
                val featureType = args[2] as String
                val targetImage = args[3] as String
                val imageFeatureParam = args[4] as MutableMap<String, Any>
                plugin.searchTargetIndexByFeature(deviceId, streamIds, featureType, targetImage, imageFeatureParam, ReplyResultCallback(reply))
            }
            2 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                // The standard message codec delivers integers that fit in 32 bits as Int and
                // larger ones as Long, so both are accepted; for example 3 arrives as Int and
                // becomes 3L, while 5000000000 arrives already as Long. A null or any other type
                // fails the cast.
                val channelId = args[1].let { if (it is Int) it.toLong() else it as Long }
                plugin.getLightAlarmConfig(deviceId, channelId, ReplyResultCallback(reply))
            }
            3 -> {
                val args = message as List<Any?>
                val devUUID = args[0] as String
                val chId = args[1].let { if (it is Int) it.toLong() else it as Long }
                val ip = args[2] as String
                // The port is read as a String, so the sender must send text such as "8080", not a
                // number.
                val port = args[3] as String
                plugin.ipDomainConnectCheck(devUUID, chId, ip, port, ReplyResultCallback(reply))
            }
            4 -> {
                val args = message as List<Any?>
                val devUUID = args[0] as String
                val chId = args[1].let { if (it is Int) it.toLong() else it as Long }
                val ip = args[2] as String
                val port = args[3] as String
                plugin.getSecurityCodeByIpDomain(devUUID, chId, ip, port, ReplyResultCallback(reply))
            }
            5 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                val deviceName = args[1] as String
                plugin.modifyDeviceName(uuid, deviceName, ReplyResultCallback(reply))
            }
            6 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                val devName = args[1] as String
                val devPwd = args[2] as String
                plugin.resetDevice(uuid, devName, devPwd, ReplyResultCallback(reply))
            }
            7 -> {
                val args = message as List<Any?>
                val callKey = args[0] as String
                plugin.doorBellBusy(callKey, ReplyResultCallback(reply))
            }
            8 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                val devName = args[1] as String
                val devPwd = args[2] as String
                plugin.restartDevice(uuid, devName, devPwd, ReplyResultCallback(reply))
            }
            9 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                val devName = args[1] as String
                val devPwd = args[2] as String
                plugin.modifyDevicePasswordForAdmin(uuid, devName, devPwd, ReplyResultCallback(reply))
            }
            10 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                // A missing or null flag fails this cast rather than defaulting to false.
                val enable = args[1] as Boolean
                plugin.setDeviceP2PCfg(uuid, enable, ReplyResultCallback(reply))
            }
            11 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                val enable = args[1] as Boolean
                plugin.setDeviceCloudServiceCfg(uuid, enable, ReplyResultCallback(reply))
            }
            12 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                plugin.querySDCardInfo(uuid, ReplyResultCallback(reply))
            }
            13 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val channelId = args[1].let { if (it is Int) it.toLong() else it as Long }
                plugin.openLightAlarm(deviceId, channelId, ReplyResultCallback(reply))
            }
            14 -> {
                val args = message as List<Any?>
                val devUUID = args[0] as String
                val sdCardName = args[1] as String
                val sdCardNum = args[2] as String
                // Disk ids are forwarded unconverted, as whatever element types the codec
                // produced.
                val diskIDList = args[3] as List<Any?>
                plugin.formatSDCard(devUUID, sdCardName, sdCardNum, diskIDList, ReplyResultCallback(reply))
            }
            15 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                // Unchecked cast: each IPC entry is assumed to be a map with String keys, but
                // neither the elements nor their keys are checked here.
                val ipcs = args[1] as MutableList<Map<String, Any>>
                plugin.addIPCChl(uuid, ipcs, ReplyResultCallback(reply))
            }
            16 -> {
                val args = message as List<Any?>
                val devUUID = args[0] as String
                plugin.queryDeviceBasicInfo(devUUID, ReplyResultCallback(reply))
            }
            17 -> {
                val args = message as List<Any?>
                val devUUID = args[0] as String
                val channelIdArg = args[1]
                // Same Int-to-Long widening as the let form used in other branches, written out
                // with a named temporary.
                val channelId = if (channelIdArg is Int) channelIdArg.toLong() else channelIdArg as Long
                plugin.queryImageConfig(devUUID, channelId, ReplyResultCallback(reply))
            }
            18 -> {
                val args = message as List<Any?>
                val devUUID = args[0] as String
                val channelIdArg = args[1]
                val channelId = if (channelIdArg is Int) channelIdArg.toLong() else channelIdArg as Long
                val imageConfig = args[2] as MutableMap<String, Any>
                // setImageConfig takes the channel id before the device id, the reverse of the
                // order in the message, so the two are swapped on purpose here.
                plugin.setImageConfig(channelId, devUUID, imageConfig, ReplyResultCallback(reply))
            }
            19 -> {
                val args = message as List<Any?>
                val callKey = args[0] as String
                plugin.doorBellBye(callKey, ReplyResultCallback(reply))
            }
            20 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                val channelIdArg = args[1]
                val channelId = if (channelIdArg is Int) channelIdArg.toLong() else channelIdArg as Long
                plugin.queryOsdConfig(uuid, channelId, ReplyResultCallback(reply))
            }
            21 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                val channelIdArg = args[1]
                val channelId = if (channelIdArg is Int) channelIdArg.toLong() else channelIdArg as Long
                val osdCfg = args[2] as MutableMap<String, Any>
                // As with setImageConfig, the plugin call expects channelId first even though the
                // message carries the uuid first.
                plugin.setOsdConfig(channelId, uuid, osdCfg, ReplyResultCallback(reply))
            }
            22 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                val channelIdArg = args[1]
                val channelId = if (channelIdArg is Int) channelIdArg.toLong() else channelIdArg as Long
                // Stream index is widened the same way as channel ids, so both 32-bit and 64-bit
                // integers from the sender are accepted.
                val streamIndex = args[2].let { if (it is Int) it.toLong() else it as Long }
                plugin.queryVideoConfig(uuid, channelId, streamIndex, ReplyResultCallback(reply))
            }
            23 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                // Elements are kept as Number instead of being converted, so a list mixing Int and
                // Long values passes through; the cast itself is unchecked.
                val chanIndex = args[1] as List<Number>
                val videoConfig = args[2] as MutableMap<String, Any>
                plugin.setVideoConfig(uuid, chanIndex, videoConfig, ReplyResultCallback(reply))
            }
            24 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val channelId = args[1].let { if (it is Int) it.toLong() else it as Long }
                plugin.closeLightAlarm(deviceId, channelId, ReplyResultCallback(reply))
            }
            25 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                plugin.queryOnlineChannels(uuid, ReplyResultCallback(reply))
            }
            26 -> {
                val args = message as List<Any?>
                val uuid = args[0] as String
                val channelIdArg = args[1]
                val channelId = if (channelIdArg is Int) channelIdArg.toLong() else channelIdArg as Long
                plugin.getChannelCoverPath(uuid, channelId, ReplyResultCallback(reply))
            }
            27 -> {
                val args = message as List<Any?>
                val devUUID = args[0] as String
                val chId = args[1].let { if (it is Int) it.toLong() else it as Long }
                val chName = args[2] as String
                // modifyChannelName also takes the channel id before the device id, unlike the
                // message order.
                plugin.modifyChannelName(chId, devUUID, chName, ReplyResultCallback(reply))
            }
            28 -> {
                val args = message as List<Any?>
                val devUUID = args[0] as String
                // true selects the manual address settings that follow; the strings are forwarded
                // unchanged whatever the mode.
                val ipcNetModeManual = args[1] as Boolean
                val ipcIp = args[2] as String
                val mask = args[3] as String
                val gateway = args[4] as String
                val dns1 = args[5] as String
                val dns2 = args[6] as String
                // The message must hold at least eight elements for this branch; mss is the last
                // one and is widened from Int to Long like the ids.
                val mss = args[7].let { if (it is Int) it.toLong() else it as Long }
                plugin.setDeviceNetConfig(devUUID, ipcNetModeManual, ipcIp, mask, gateway, dns1, dns2, mss, ReplyResultCallback(reply))
            }
            else -> {
                // Reached for every handlerId outside 0 to 28, so a handler built with an unknown
                // id still expects a list whose first element is the device UUID.
                val args = message as List<Any?>
                val devUUID = args[0] as String
                plugin.queryDeviceNetConfig(devUUID, ReplyResultCallback(reply))
            }
        }
    }
}
