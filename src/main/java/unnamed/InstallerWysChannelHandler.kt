/*
 * Answers five installer device manager queries from Dart, chosen by handlerId 0 to 4: push type
 * support, playback stream change support, a bind response, the device time format and the device
 * list. Each branch reads Dart's positional arguments, consults
 * InstallerDeviceManagerHolder.instance and replies through an InstallerReplyCallback. That
 * callback wraps a success or turns an error into the installer error form. An id outside 0 to 4
 * matches no branch, so no reply is sent.
 */
package unnamed

import android.util.Log
import cm.ResultWrapper
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.func.installerdevicemanager.bean.DeviceAbility
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod
import com.sdk.func.installerdevicemanager.impl.devices.BindDeviceManager
import com.zalvolio.wys_installer_device_manager.WysInstallerDeviceManagerPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import logging2.AppLogger
import devicemanager.InstallerDeviceManagerHolder

/**
 * The installer device manager's channels of the merged WysChannelHandler (0 to 4), moved beside it
 * so that the installer's compile without the local audio and album branches.
 */
class InstallerWysChannelHandler(
    val plugin: FlutterPlugin,
    val handlerId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            0 -> {
                val deviceIdArg = (message as List<Any?>)[0] as String
                val callback = InstallerReplyCallback(reply)

                Log.d("WysInsDevsMgrPlugin", "supportPushType :: $deviceIdArg")
                // Unlike the other lookups here, the device is found by scanning getDeviceList for
                // the first matching deviceId.
                val devDataInfo = InstallerDeviceManagerHolder.instance.getDeviceList().firstOrNull { it.deviceId == deviceIdArg }
                var result = 0
                if (devDataInfo != null) {
                    // 0 when there is no such device or it is not a dvr or nvr. 1 for a recorder
                    // not added by BIND, or for a bound one without subscribe2. 2 only for a bound
                    // recorder listing subscribe2: a bound nvr with subscribe2 answers 2.
                    if (devDataInfo.type == DeviceType.dvr.num || devDataInfo.type == DeviceType.nvr.num) result = if (devDataInfo.addType != DeviceAddMethod.BIND) 1 else if (devDataInfo.deviceAbility?.contains(
                            DeviceAbility.subscribe2) == true) 2 else 1
                }
                // Sent as a Long, like the other integer answers of this handler.
                callback.invoke(Result.success(result.toLong()))
            }
            1 -> {
                val deviceIdArg = (message as List<Any?>)[0] as String
                val callback = InstallerReplyCallback(reply)

                Log.d("WysInsDevsMgrPlugin", "isSupportPlaybackChangeStream :: $deviceIdArg")
                val devDataInfo = InstallerDeviceManagerHolder.instance.findDeviceById(deviceIdArg)
                val result = if (devDataInfo != null &&
                    (devDataInfo.type == DeviceType.dvr.num || devDataInfo.type == DeviceType.nvr.num)
                ) true else false
                callback.invoke(Result.success(result))
            }
            2 -> {
                val args = message as List<Any?>
                val deviceIdArg = args[0] as String
                // The result may arrive as Int or Long; it is normalized to Long, then narrowed to
                // Int for the comparisons below.
                val resultArg = args[1].let { if (it is Int) it.toLong() else it as Long }
                val msgArg = args[2] as String
                val callback = InstallerReplyCallback(reply)

                Log.d("WysInsDevsMgrPlugin", "handleBindRespond :: $deviceIdArg :: $resultArg, $msgArg")

                val manager = InstallerDeviceManagerHolder.instance
                val code = resultArg.toInt()
                AppLogger.logError(manager.TAG, "handleBindRespond: $deviceIdArg, $code, $msgArg")
                val listeners = manager.drivers
                // Only codes 200 and 202 update the BindDeviceManager drivers for this device; any
                // other code is logged and changes nothing.
                if (code == 200) {
                    for (listener in listeners) {
                        if (listener is BindDeviceManager) {
                            listener.updateDeviceStatus(DeviceErrorCode.ERRCODE_SUCCESS_200.code, deviceIdArg)
                        }
                    }
                } else if (code == 202) {
                    for (listener in listeners) {
                        if (listener is BindDeviceManager) {
                            listener.updateDeviceStatus(100006, deviceIdArg)
                        }
                    }
                }
                // Always answers success, whatever the code was; Unit goes out as a wrapped null.
                callback.invoke(Result.success(Unit))
            }
            3 -> {
                val deviceIdArg = (message as List<Any?>)[0] as String
                val callback = InstallerReplyCallback(reply)
                val devDataInfo = InstallerDeviceManagerHolder.instance.findDeviceById(deviceIdArg)
                // Answers 1 only when the device is found and lists supportDevLocalTime; an
                // unknown device answers 0.
                if (devDataInfo != null &&
                    devDataInfo.deviceAbility?.contains(DeviceAbility.supportDevLocalTime) == true
                ) callback.invoke(Result.success(1.toLong()))
                else callback.invoke(Result.success(0.toLong()))
            }
            4 -> {
                val needParseArg = (message as List<Any?>)[0] as Boolean
                val callback = InstallerReplyCallback(reply)

                Log.d("WysInsDevsMgrPlugin", "getDeviceList :: $needParseArg")
                if (needParseArg) {
                    // The list is read again from the cloud first; whatever that gives, the list
                    // held then is answered.
                    InstallerDeviceManagerHolder.instance.refreshDeviceList {
                        callback.invoke(Result.success(WysInstallerDeviceManagerPlugin.getDeviceMaps()))
                    }
                    // The return keeps this branch from replying a second time, so the refresh
                    // callback gives the only answer.
                    return
                }
                val deviceList = WysInstallerDeviceManagerPlugin.getDeviceMaps()
                callback.invoke(Result.success(deviceList))
            }
        }
    }
}

/** Answers a Pigeon call with [value], or with the installer plugin's error form. */
internal class InstallerReplyCallback(private val reply: BasicMessageChannel.Reply<Any?>) : (Result<Any?>) -> Unit {
    /**
     * A Unit value, as from handleBindRespond, is sent as null; any error goes through
     * describeInstallerDeviceManagerError.
     */
    override fun invoke(result: Result<Any?>) {
        val error = result.exceptionOrNull()
        reply.reply(if (error != null) ChannelErrors.describeInstallerDeviceManagerError(error) else ResultWrapper.wrap(result.getOrNull().takeIf { it != Unit }))
    }
}
