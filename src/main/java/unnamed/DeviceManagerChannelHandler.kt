/*
 * Routes calls that arrive from Flutter over a BasicMessageChannel to the device-manager plugin,
 * one handler instance per operation. The constructor fixes `routeIndex`, and every incoming
 * message is dispatched on that index alone. For most routes the message is a positional argument
 * list, and the decoded values are passed to a `WysDeviceManagerPlugin` method together with a
 * `ReplyResultCallback` that wraps the channel `reply`. A few routes compute the answer on the
 * spot and invoke that callback themselves. No state is kept between messages.
 */
package unnamed

import access.DeviceAccessFactory
import com.zalvolio.searchdevice.distribute_wifi.WifiItem
import com.zalvolio.wys_device_manager.DeviceCodeByIpCallback
import com.zalvolio.wys_device_manager.WysDeviceManagerPlugin
import connect.IpDomainConnectInfo
import io.flutter.plugin.common.BasicMessageChannel
import utils.ContextUtils
import devicemanager.DeviceManagerHolder

/**
 * `routeIndex` never changes after construction, so each registered channel always runs the same
 * branch. Any value outside 0..28, negative ones included, falls through to the push-subscribe
 * branch.
 */
internal class DeviceManagerChannelHandler(
    val plugin: WysDeviceManagerPlugin,
    val routeIndex: Int
) : BasicMessageChannel.MessageHandler<Any?> {
    /**
     * `message` is decoded by the channel codec. Every branch that reads it casts it to `List<*>`
     * and reads arguments by position. A null message, a missing index or a wrong element type
     * throws a cast or index exception before any reply is sent.
     */
    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>
    ) {
        // Each branch builds its own `ReplyResultCallback` around the same `reply`, using
        // `ChannelErrors::describeDeviceManagerError`. The answer or error therefore goes back
        // through that callback as a Kotlin `Result`.
        when (routeIndex) {
            0 -> {
                // Route 0 takes a single Boolean, `refresh`, and lets the plugin answer the
                // device-list request asynchronously.
                val args = message as List<*>
                val refresh = args[0] as Boolean
                plugin.getDeviceList(ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError), refresh)
            }
            1 -> {
                val args = message as List<*>
                val deviceId = args[0] as String

                // Route 1 is answered synchronously. The result is false when there is no network,
                // false when the id is unknown, and otherwise reflects the cached online status.
                ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError).let { cb ->

                    val context = plugin.mContext
                    // The network check comes first, so without connectivity the device lookup is
                    // skipped and false is returned. `return@let` leaves only the `let` block,
                    // which is the last statement of this branch.
                    if (!ContextUtils.isNetworkConnected(context)) {
                        cb.invoke(Result.success(false))
                        return@let
                    }

                    // The lookup goes through the shared `DeviceManagerHolder.manager`, so it sees
                    // whatever device list that manager currently holds, not a fresh query.
                    val deviceInfo = DeviceManagerHolder.manager.findDeviceById(deviceId)
                    if (deviceInfo == null) {
                        cb.invoke(Result.success(false))
                    } else {
                        // Any nonzero status counts as online. For example, `onlineStatus` 1 gives
                        // true and 0 gives false.
                        val isOnline = deviceInfo.onlineStatus != 0
                        cb.invoke(Result.success(isOnline))
                    }
                }

            }
            2 -> {
                val args = message as List<*>
                val token = args[0] as String
                plugin.refreshDeviceDetail(token, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            3 -> {
                val args = message as List<*>
                val token = args[0] as String
                plugin.getOnLineChannelsByDeviceId(token, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            4 -> {
                val args = message as List<*>
                val deviceId = args[0] as String
                val name = args[1] as String
                plugin.deviceRename(deviceId, name, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            5 -> {
                val args = message as List<*>

                val ipDomain = args[0] as String
                // Numeric arguments can arrive as Int or Long. `as? Int` covers the Int case;
                // otherwise the value is cast to Long, which throws for any other type such as
                // Double. Both paths end as Long, so a port of 8080 becomes 8080L.
                val port = args[1].let { it as? Int ?: (it as Long) }.toLong()
                val user = args[2] as String
                val pwd = args[3] as String


                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)

                // Route 5 converts the port back to Int for `IpDomainConnectInfo`. It then builds
                // a fresh access object for this single request from the address and credentials.
                val deviceAccess = DeviceAccessFactory.createRandomSessionAccess(
                    IpDomainConnectInfo(
                        ipDomain, port.toInt(), user, pwd
                    )
                )
                // `beginCheck` starts the check on that access object. The result reaches Flutter
                // through `DeviceCodeByIpCallback`, which is given the plugin, the same access
                // object and the reply callback.
                deviceAccess.beginCheck(DeviceCodeByIpCallback(plugin, deviceAccess, callback))
            }
            6 -> {
                val args = message as List<*>
                val streamToken = args[0] as String
                // Route 6 normalises the channel id with the same Int-or-Long rule before asking
                // for the sub-stream resolution.
                val channelId = args[1].let { it as? Int ?: (it as Long) }.toLong()
                plugin.getSubStreamResolution(streamToken, channelId, ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError))
            }
            7 -> {
                val args = message as List<*>
                val streamToken = args[0] as String
                val channelId = args[1].let { it as? Int ?: (it as Long) }.toLong()
                val beginTime = args[2].let { it as? Int ?: (it as Long) }.toLong()
                val endTime = args[3].let { it as? Int ?: (it as Long) }.toLong()
                // All five numeric arguments of route 7 go through the Int-or-Long conversion, so
                // the plugin always receives Long values whatever size the Dart side sent.
                val type = args[4].let { it as? Int ?: (it as Long) }.toLong()
                val streamType = args[5].let { it as? Int ?: (it as Long) }.toLong()
                plugin.getPlaybackRecEvent(
                    streamToken,
                    channelId,
                    beginTime,
                    endTime,
                    type,
                    streamType,
                    ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                )
            }
            8 -> {
                val args = message as List<*>

                // The generic casts to `List<Map<String?, Any?>>`, `Map<String, Any>` and
                // `List<String>` are unchecked. Only the outer type is verified here, and a wrong
                // element type fails later, where the plugin reads it.
                val channels = args[0] as List<Map<String?, Any?>>
                val beginTime = args[1].let { it as? Int ?: (it as Long) }.toLong()
                val endTime = args[2].let { it as? Int ?: (it as Long) }.toLong()
                // `isBackup` is read as a number, not a Boolean, so the caller must send an
                // integer for it.
                val isBackup = args[3].let { it as? Int ?: (it as Long) }.toLong()

                plugin.getMergedPlaybackRecEvent(
                    channels,
                    beginTime,
                    endTime,
                    isBackup,
                    ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                )
            }
            9 -> {
                val args = message as List<*>
                val streamToken = args[0] as String
                val year = args[1].let { it as? Int ?: (it as Long) }.toLong()
                val month = args[2].let { it as? Int ?: (it as Long) }.toLong()
                val streamType = args[3].let { it as? Int ?: (it as Long) }.toLong()
                // The plugin takes `streamToken` last, although it is the first element of the
                // message list. The positions differ between the two sides.
                plugin.getPlaybackRecDate(
                    year,
                    month,
                    streamType,
                    streamToken,
                    ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                )
            }
            10 -> {
                val args = message as List<*>

                val deviceId = args[0] as String
                val channelId = args[1].let { it as? Int ?: (it as Long) }.toLong()
                val beginTime = args[2].let { it as? Int ?: (it as Long) }.toLong()
                val firstFlag = args[3] as Boolean
                val secondFlag = args[4] as Boolean
                // Route 10 passes two positional Booleans and a string-keyed map straight through
                // to `getThumbnail` without inspecting them.
                val extras = args[5] as Map<String, Any>

                plugin.getThumbnail(
                    deviceId,
                    channelId,
                    beginTime,
                    firstFlag,
                    secondFlag,
                    extras,
                    ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                )
            }
            11 -> {
                val args = message as List<*>
                val ip = args[0] as String
                val sn = args[1] as String
                val wifiPwd = args[2] as String

                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                // Route 11 passes its three strings in message order to `addDeviceWithCode`.
                plugin.addDeviceWithCode(ip, sn, wifiPwd, callback)
            }
            12 -> {
                val args = message as List<*>
                val deviceId = args[0] as String
                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.getDeviceTimeZoneInfo(deviceId, callback)
            }
            13 -> {
                val args = message as List<*>

                val deviceId = args[0] as String
                val timeZoneId = args[1] as String

                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.setDeviceTimeZoneInfo(deviceId, timeZoneId, callback)
            }
            14 -> {
                val args = message as List<*>
                val deviceId = args[0] as String

                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.getDeviceNetInfo(deviceId, callback)
            }
            15 -> {
                val args = message as List<*>
                val deviceId = args[0] as String
                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.getAccessControlConfig(deviceId, callback)
            }
            16 -> {
                val args = message as List<*>
                val deviceId = args[0] as String
                val enabled = args[1] as Boolean
                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.setAccessControlConfig(deviceId, enabled, callback)
            }
            17 -> {
                val args = message as List<*>

                val deviceId = args[0] as String
                val channelId = args[1].let { it as? Int ?: (it as Long) }.toLong()
                val name = args[2] as String

                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                // The plugin expects `channelId` before `deviceId`, the reverse of the message
                // order.
                plugin.modifyChannelName(channelId, deviceId, name, callback)
            }
            18 -> {
                val args = message as List<*>

                val ipDomain = args[0] as String
                // Unlike route 5, route 18 hands the port to the plugin as Long without narrowing
                // it to Int.
                val port = args[1].let { it as? Int ?: (it as Long) }.toLong()
                val userName = args[2] as String
                val password = args[3] as String
                val deviceName = args[4] as String

                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.addDeviceWithIpDomain(
                    ipDomain, port, userName, password, deviceName, callback
                )
            }
            19 -> {

                // Route 19 is synchronous. When no Wi-Fi is reported as connected, a default
                // `WifiItem()` is used, so the reply is always a map rather than null.
                ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError).let { cb ->
                    val connectedWifi = plugin.searchDeviceInterface.connectedWifi ?: WifiItem()

                    // The keys "ssid", "password" and "connected" are what the Dart side reads.
                    // Route 20 uses the same three keys for each list entry.
                    val map = HashMap<String, Any>().apply {
                        put("ssid", connectedWifi.ssid)
                        put("password", connectedWifi.password)
                        put("connected", connectedWifi.connected)
                    }
                    cb.invoke(Result.success(map))
                }
            }
            20 -> {
                ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError).let { cb ->
                    val wifiList = plugin.searchDeviceInterface.scanAllWifiList()

                    val list = ArrayList<Map<String, Any>>()
                    // Route 20 scans and converts synchronously, on whatever thread delivers the
                    // channel message. An empty scan result replies with an empty list.
                    wifiList.forEach { item ->
                        val map = HashMap<String, Any>().apply {
                            put("ssid", item.ssid)
                            put("password", item.password)
                            put("connected", item.connected)
                        }
                        list.add(map)
                    }
                    cb.invoke(Result.success(list))
                }
            }
            21 -> {
                val args = message as List<*>

                val ssid = args[0] as String
                val pwd = args[1] as String

                // Routes 21 to 23 reply with success as soon as the interface call returns. They
                // do not wait for any outcome of sending or connecting, so success means only that
                // the call did not throw.
                ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError).let { cb ->
                    val wifi = WifiItem(ssid, pwd)

                    plugin.searchDeviceInterface.sendWifiInfo(wifi)
                    cb.invoke(Result.success(Unit))
                }

            }
            22 -> {
                val args = message as List<*>
                val deviceId = args[0] as String
                val activeInfo = args[1] as String

                ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError).let { cb ->
                    plugin.searchDeviceInterface.sendDeviceActiveInfo(deviceId, activeInfo)
                    cb.invoke(Result.success(Unit))
                }
            }
            23 -> {
                val args = message as List<*>
                val ssid = args[0] as String
                val pwd = args[1] as String

                ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError).let { cb ->
                    plugin.searchDeviceInterface.connectDeviceHotSpot(ssid, pwd)
                    cb.invoke(Result.success(Unit))
                }
            }
            24 -> {

                // Route 24 reads the current Wi-Fi enabled flag and returns it at once.
                ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError).let { cb ->
                    val wifiEnabled = plugin.searchDeviceInterface.isWifiEnabled
                    cb.invoke(Result.success(wifiEnabled))
                }
            }
            25 -> {
                val args = message as List<*>
                val deviceId = args[0] as String
                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.getDeviceBindInfo(deviceId, callback)
            }
            26 -> {
                val args = message as List<*>
                val deviceId = args[0] as String
                val userName = args[1] as String
                val flag = args[2] as Boolean

                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.isShareDevHaveAuthority(deviceId, userName, flag, callback)
            }
            27 -> {
                val args = message as List<*>

                val deviceId = args[0] as String
                val sn = args[1] as String
                val ip = args[2] as String
                val pwd = args[3] as String

                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.addDeviceWithSn(deviceId, sn, ip, pwd, callback)
            }
            28 -> {
                val args = message as List<*>
                // Route 28 forwards the id list and two Booleans; their meaning is left to
                // `configImportDevicesNotify`.
                val deviceIds = args[0] as List<String>
                val confirm = args[1] as Boolean
                val isLogin = args[2] as Boolean

                val callback = ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)
                plugin.configImportDevicesNotify(deviceIds, confirm, isLogin, callback)
            }
            else -> {
                // The fallback branch expects a single token and passes the callback itself to
                // `devicesPushSubscribe`, which decides when, and how often, to invoke it.
                val args = message as List<*>
                val token = args[0] as String

                ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError).let { cb ->
                    plugin.devicesPushSubscribe(token, cb)
                }
            }
        }
    }
}
