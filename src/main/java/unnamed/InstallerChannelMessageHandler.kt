/*
 * Dispatches one installer device manager channel by handlerId: the message is Dart's positional
 * argument list, each branch casts its elements, logs the call without secrets and calls the
 * manager held by InstallerDeviceManagerHolder. Most branches reply through answer only when the
 * manager's callback fires, so that reply is asynchronous and depends on the callback being
 * called. Handlers 20 and 22 reply at once. Any id without a branch of its own falls to the else
 * branch, getCanShareDeviceList.
 */
package unnamed

import android.util.Log
import app.core.AppFileUtils
import app.imageio.Md5Utils
import cm.ResultWrapper
import com.sdk.common.utils.GsonUtils
import com.sdk.func.installerdevicemanager.bean.DeviceModifyKey
import com.zalvolio.wys_installer_device_manager.WysInstallerDeviceManagerPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import devicemanager.InstallerDeviceManagerHolder

/**
 * The installer device manager's channels of the merged ChannelMessageHandler (14 to 29), moved
 * beside it so that the installer's compile without the other plugins' branches. Each job runs in
 * the installer manager's scope and answers [result map] when it completes; a message of the wrong
 * shape throws out of onMessage and no reply is sent.
 */
class InstallerChannelMessageHandler(
    val plugin: FlutterPlugin,
    val handlerId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Runs once per Dart message, and the handlerId fixed at construction picks the branch; a cast
     * that fails throws before any reply is sent.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // dm is read from the holder on each message, so every branch works on the manager held at
        // that moment.
        val dm = InstallerDeviceManagerHolder.deviceManager
        // answer puts errorCode first in an insertion-ordered map, appends the branch's data keys,
        // then wraps the map. For example, removeDevice calling back with code 0 replies with the
        // wrapped {errorCode: 0}, and an add call appends deviceId and deviceType after errorCode.
        val answer: (Int, Map<String, Any?>) -> Unit = { code, data ->
            reply.reply(ResultWrapper.wrap(linkedMapOf<String, Any?>("errorCode" to code).apply { putAll(data) }))
        }
        when (handlerId) {
            14 -> {
                val call = message as List<Any?>
                val siteId = call[0] as String
                Log.d("WysInsDevsMgrPlugin", "deleteSite :: ".plus(siteId))
                // Only the callback's code is answered; no data keys are added.
                dm.deleteSite(siteId) { code -> answer(code, emptyMap()) }
            }

            15 -> {
                val call = message as List<Any?>
                val keyword = call[0] as String
                Log.d("WysInsDevsMgrPlugin", "searchDevice :: ".plus(keyword))
                InstallerDeviceManagerHolder.deviceManager
                TODO("Not yet implemented")
            }

            16 -> {
                val call = message as List<Any?>
                val deviceId = call[0] as String
                Log.d("WysInsDevsMgrPlugin", "removeDevice :: ".plus(deviceId))
                dm.removeDevice(deviceId) { code -> answer(code, emptyMap()) }
            }

            17 -> {
                val call = message as List<Any?>
                val deviceId = call[0] as String
                Log.d("WysInsDevsMgrPlugin", "requestDeviceBasicInfo :: ".plus(deviceId))
                // The cloud knows a device by the MD5 of its plain serial number.
                val sn = Md5Utils.md5(deviceId)
                // The single hashed serial is passed in the list form the manager takes, and the
                // answer looks up that same hash in the returned map; when the hash is absent,
                // data is null.
                dm.requestDevicesBasicInfo(ResultWrapper.wrap(sn) as List<String>) { code, infos ->
                    answer(code, mapOf("data" to infos[sn]?.let { GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) }))
                }
            }

            18 -> {
                val call = message as List<Any?>
                // Element 0 is cast to List<String> without checking its elements.
                val deviceIds = call[0] as List<String>
                Log.d("WysInsDevsMgrPlugin", "requestDevicesBasicInfo :: ".plus(deviceIds))
                // Each info goes through Gson to JSON and is parsed back into a map the codec can
                // send; dataList follows the order of infos.values.
                dm.requestDevicesBasicInfo(deviceIds) { code, infos ->
                    answer(code, mapOf("dataList" to infos.values.map { GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) }))
                }
            }

            19 -> {
                val call = message as List<Any?>
                val deviceIdIndex = 0
                val deviceId = call[deviceIdIndex] as String
                Log.d("WysInsDevsMgrPlugin", "refreshDeviceDetail :: ".plus(deviceId))
                dm.refreshDeviceDetail(deviceId) { code -> answer(code, emptyMap()) }
            }

            20 -> {
                Log.d("WysInsDevsMgrPlugin", "clearUserDevices :: $")
                val getDm = InstallerDeviceManagerHolder.deviceManager
                AppFileUtils.encryptKey = ""
                // Every running job is cancelled before the map is cleared, so no job leaves the
                // map while it is still running.
                val dmJobs = getDm.jobs
                for (entry in dmJobs.entries) {
                    entry.value.cancel()
                }
                dmJobs.clear()
                // Each driver empties its devices and counts readyLatch down once, so the latch
                // drops by the number of drivers.
                for (driver in getDm.drivers) {
                    driver.clearDevices()
                    getDm.readyLatch.countDown()
                }
                // Replies at once with a wrapped null rather than an errorCode map.
                reply.reply(ResultWrapper.wrap(null))
            }

            21 -> {
                val call = message as List<Any?>
                val ipDomain = call[0] as String
                // The standard message codec sends a Dart int as Int when it fits in 32 bits and
                // as Long otherwise. Both are normalized to Long here.
                val port = call[1].let { if (it is Int) it.toLong() else it as Long }
                val deviceName = call[2] as String
                val userName = call[3] as String
                val password = call[4] as String
                val siteId = call[5] as String
                Log.d("WysInsDevsMgrPlugin", "addDeviceWithIpDomain :: $ipDomain :: $port :: $deviceName :: $userName :: $siteId")
                // The port is narrowed back to Int for the manager call; the answer carries the
                // new deviceId and deviceType.
                dm.addDeviceWithIpDomain(ipDomain, port.toInt(), deviceName, userName, password, siteId) { code, deviceId, deviceType ->
                    answer(code, mapOf("deviceId" to deviceId, "deviceType" to deviceType))
                }
            }

            22 -> {
                val call = message as List<Any?>
                val deviceName = call[0] as String
                // Unlike the other branches, this one is synchronous and catches failures,
                // replying with the installer error form instead of throwing out of onMessage.
                val wrapperList = try {
                    val deviceList = WysInstallerDeviceManagerPlugin.sharedList
                    // A name already in sharedList is not added again, so this branch never puts a
                    // duplicate into it.
                    if (!deviceList.contains(deviceName)) {
                        deviceList.add(deviceName)
                    }
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) {
                    ChannelErrors.describeInstallerDeviceManagerError(t)
                }
                reply.reply(wrapperList)
            }

            23 -> {
                val call = message as List<Any?>
                val userName = call[0] as String
                val sn = call[1] as String
                // Element 2 is the password, kept out of the log line.
                val password = call[2] as String
                val deviceName = call[3] as String
                val siteId = call[4] as String
                Log.d("WysInsDevsMgrPlugin", "addDeviceWithSn :: $userName :: $sn :: $deviceName :: $siteId")
                // The manager takes sn first, and the user name comes after the device name,
                // unlike the message order.
                dm.addDeviceWithSn(sn, deviceName, userName, password, siteId) { code, deviceId, deviceType ->
                    answer(code, mapOf("deviceId" to deviceId, "deviceType" to deviceType))
                }
            }

            24 -> {
                val call = message as List<Any?>
                val sharedList = call[0] as List<String>
                Log.d("WysInsDevsMgrPlugin", "addDeviceWithShareIDs :: ".plus(sharedList))
                // toMutableList hands the manager its own copy, so changes it makes leave the
                // message's list untouched.
                dm.addDeviceWithShareIDs(sharedList.toMutableList()) { code, deviceId -> answer(code, mapOf("deviceId" to deviceId)) }
            }

            25 -> {
                val call = message as List<Any?>
                val snPlain = call[0] as String
                val deviceName = call[1] as String
                val siteId = call[2] as String
                // The security code is read and cast but kept out of the log line.
                val code = call[3] as String
                Log.d("WysInsDevsMgrPlugin", "addDeviceWithCode :: $snPlain :: $deviceName $siteId")
                // The callback's first parameter is named errorCode because code already holds the
                // security code.
                dm.addDeviceWithCode(snPlain, code, deviceName, siteId) { errorCode, deviceId, deviceType, extendData ->
                    answer(errorCode, mapOf("deviceId" to deviceId, "deviceType" to deviceType, "extendData" to extendData))
                }
            }

            26 -> {
                // deviceType and typeValue are only the indexes 0 and 1, of the device id and of
                // the map of changes.
                val deviceType = 0
                val typeValue = 1
                val call = message as List<Any?>
                val deviceId = call[deviceType] as String
                val keyword = call[typeValue] as Map<Any, Any?>
                // Only the keys are logged, the values may hold credentials.
                Log.d(
                    "WysInsDevsMgrPlugin",
                    "modifyDevice :: $deviceId :: ${keyword.keys}"
                )
                // A field is taken only when its value is a String; a missing key or a value of
                // another type gives null, which is passed on as an empty string.
                val deviceTypeIsStr = keyword["deviceName"] as? String
                val nameIsStr = keyword["securityCode"] as? String
                val userNameIsStr = keyword["userName"] as? String
                val password1IsStr = keyword["password"] as? String

                // DeviceModifyKey takes the device name, the security code, the user name and the
                // password, in that order.
                val modifyKey = DeviceModifyKey(deviceTypeIsStr ?: "", nameIsStr ?: "", userNameIsStr ?: "", password1IsStr ?: "")
                dm.modifyDevice(deviceId, modifyKey) { code -> answer(code, emptyMap()) }
            }

            27 -> {
                val call = message as List<Any?>
                val account = call[0] as String
                val siteId = call[1] as String
                Log.d(
                    "WysInsDevsMgrPlugin",
                    "getCanTransferDeviceList :: $account :: $siteId"
                )
                // Each device is converted through JSON into a map, as in requestDevicesBasicInfo.
                dm.getCanTransferDeviceList(account, siteId) { code, devices ->
                    answer(code, mapOf("dataList" to devices.map { GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) }))
                }
            }

            28 -> {
                val call = message as List<Any?>
                val acceptUser = call[0] as String
                val snList = call[1] as List<String>
                Log.d(
                    "WysInsDevsMgrPlugin",
                    "transferDeviceList :: $acceptUser :: $snList"
                )
                // The serial list is copied before it is handed to the manager, as in
                // addDeviceWithShareIDs.
                dm.transferDeviceList(acceptUser, snList.toMutableList()) { code -> answer(code, emptyMap()) }
            }

            else -> {
                // Any handler id without its own branch, 29 or any other, runs
                // getCanShareDeviceList.
                val call = message as List<Any?>
                val account = call[0] as String
                val snList = call[1] as List<String>
                Log.d("WysInsDevsMgrPlugin", "getCanShareDeviceList :: $account :: $snList")
                // A null devices value answers an empty dataList.
                dm.getCanShareDeviceList(account, snList) { code, devices ->
                    answer(code, mapOf("dataList" to (devices as List<*>?).orEmpty().map { GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) }))
                }
            }
        }
    }
}
