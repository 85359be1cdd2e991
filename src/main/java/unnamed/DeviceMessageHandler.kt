package unnamed

import access.DeviceAccessFactory
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.utils.GsonUtils
import com.sdk.covercacher.impl.CoverCacherImpl
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.dao.isPush1Dev
import com.zalvolio.wys_device_manager.DeviceInfoByIpCallback
import com.zalvolio.wys_device_manager.DeviceInfoByPlainSnCallback
import com.zalvolio.wys_device_manager.WysDeviceManagerPlugin
import com.zalvolio.wys_installer_device_manager.WysInstallerDeviceManagerPlugin
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import devicemanager.DeviceManagerHolder
import io.flutter.plugin.common.BasicMessageChannel

/**
 * One channel of the plugins whose handler numbers do not collide (1, cloud networking, is
 * FenveNiaRequestHandler's 3, and 0, authentication, AuthenticationMessageHandler's 3): 5 to 19 device
 * manager (the installer device manager's are InstallerDeviceMessageHandler's).
 * The message is the positional argument list Dart sent; each number answers once.
 */
class DeviceMessageHandler(
    val plugin: Any,
    val handlerId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val args = message as List<Any?>? ?: emptyList()
        when (handlerId) {
            // startSearchDevice / stopSearchDevice: LAN search as the installer plugin runs it, on a searcher of its
            // own (the plugin's one stays with Wi-Fi provisioning); found devices reach Dart as localNetDevicesFound.
            5 -> ChannelMessageRouter(WysInstallerDeviceManagerPlugin().apply {
                context = (plugin as WysDeviceManagerPlugin).mContext
                flutterApi = InstallerDeviceManagerFlutterApi(WysDeviceManagerPlugin.flutterApi!!.binaryMessenger)
                lanSearch = this
            }, 8).onMessage(message, reply)
            10 -> lanSearch?.let { ChannelMessageRouter(it, 9).onMessage(message, reply) } ?: reply.reply(listOf<Any?>(null))
            // supportPushType(deviceId): 0 unknown or not a recorder, 2 a bound recorder that lists
            // subscribe2, else 1.
            9 -> {
                val device = DeviceManagerHolder.instance.findDeviceById(args[0] as String)
                var result = 0L
                if (device != null && (device.type == DeviceType.dvr.num || device.type == DeviceType.nvr.num)) {
                    result = if (device.addType == DeviceAddMethod.BIND &&
                        device.deviceAbility?.contains(DeviceAbility.subscribe2) == true) 2L else 1L
                }
                reply.reply(listOf<Any?>(result))
            }
            // isSupportPlaybackChangeStream(deviceId): recorders only.
            11 -> {
                val device = DeviceManagerHolder.instance.findDeviceById(args[0] as String)
                reply.reply(listOf<Any?>(device != null &&
                    (device.type == DeviceType.dvr.num || device.type == DeviceType.nvr.num)))
            }
            // deviceExistByPlainSn / deviceExistBySn / deviceExistByIp: whether the list holds it.
            12 -> reply.reply(listOf<Any?>(DeviceManagerHolder.instance.findDeviceByPlianSn(args[0] as String) != null))
            15 -> reply.reply(listOf<Any?>(DeviceManagerHolder.instance.findDeviceBySn(args[0] as String) != null))
            19 -> {
                val address = args[0] as String
                reply.reply(listOf<Any?>(DeviceManagerHolder.instance.getDistinctDevices().any { it.address == address }))
            }
            // getDeviceTimeFormat(deviceId): 1 when the device keeps its own local time.
            14 -> {
                val device = DeviceManagerHolder.instance.findDeviceById(args[0] as String)
                reply.reply(listOf<Any?>(
                    if (device?.deviceAbility?.contains(DeviceAbility.supportDevLocalTime) == true) 1L else 0L))
            }
            // hasPushV1Device: whether a device of the list takes its alarms through push v1.
            13 -> reply.reply(listOf<Any?>(DeviceManagerHolder.instance.getDistinctDevices().any { it.isPush1Dev() }))
            // getCachedCoverPath(deviceId, channel): the channel's cover on disk, or "".
            16 -> reply.reply(listOf<Any?>(CoverCacherImpl.instance.diskCache.findCachedFilePath(
                args[0] as String, (args[1] as Number).toString()) ?: ""))
            // getDeviceInfoByIp(ip, port, user, password) / getDeviceInfoByPlainSn(plainSn, user,
            // password): a check connection reads the device's type, model and serial number.
            17 -> {
                val access = DeviceAccessFactory.createRandomSessionAccess(
                    IpDomainConnectInfo(args[0] as String, (args[1] as Number).toInt(), args[2] as String, args[3] as String))
                access.beginCheck(DeviceInfoByIpCallback(ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)))
            }
            18 -> {
                val access = DeviceAccessFactory.createRandomSessionAccess(
                    SnConnectInfo(args[0] as String, args[1] as String, args[2] as String))
                access.beginCheck(DeviceInfoByPlainSnCallback(ReplyResultCallback(reply, ChannelErrors::describeDeviceManagerError)))
            }
            else -> reply.reply(ChannelErrors.describeThrowable(
                NotImplementedError("handler $handlerId of ${plugin.javaClass.simpleName}")))
        }
    }

    companion object {
        /** The running LAN search: an installer plugin's searcher, made for each search. */
        private var lanSearch: WysInstallerDeviceManagerPlugin? = null
    }
}
