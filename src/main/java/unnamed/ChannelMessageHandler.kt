package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log
import cm.ResultWrapper
import com.sdk.func.installerdevicemanager.bean.DeviceModifyKey
import com.beldevo.opensslsdk.OpensslSDK
import com.beldevo.ubdfiledecrypt.UBDFileDecrypt
import com.zalvolio.wys_call_kit.WysCallKitPlugin
import com.zalvolio.wys_installer_device_manager.WysInstallerDeviceManagerPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback
import app.core.SessionState
import app.imageio.Md5Utils
import yh.SettingsStore
import zf.DeviceManagerHolder
import java.util.UUID

class ChannelMessageHandler(
    plugin: FlutterPlugin,
    val handlerId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Dispatch uses only the handlerId fixed at construction, so each instance serves one channel
     * method; 0 to 2 (authentication) are AuthenticationMessageHandler's. Every branch that replies
     * sends exactly one ResultWrapper. The casts on message run before each try, so a message of the
     * wrong shape throws out of onMessage and no reply is sent.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            3 -> {
                val call = message as List<Any?>
                // Element 0 must be a String. An empty list throws IndexOutOfBoundsException
                // before the try.
                val callId = call[0] as String
                val wrapperList = try {
                    (WysCallKitPlugin.onEndCallHandler as ResultCallback).invoke(callId)
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) {
                    ChannelErrors.describeCallKitError(t)
                }
                reply.reply(wrapperList)
            }

            4 -> {
                val call = message as List<Any?>
                val callIdx = 0
                val messageIdx = 1
                val callId = call[callIdx] as String
                // Both arguments are cast even though the reply carries no data. A message with
                // the wrong element types fails before a reply is sent.
                val isSpeakerEnabled = call[messageIdx] as Boolean
                val wrapperList = try {
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) {
                    ChannelErrors.describeCallKitError(t)
                }
                reply.reply(wrapperList)
            }

            7 -> {
                val call = message as List<Any?>
                val callId = call[0] as String
                val isInt = call[1] as String
                val wrapperList = try {
                    // The native call gets the UTF-8 bytes and their byte count. For "é" the count
                    // is 2, not the string length of 1.
                    val bytes = callId.toByteArray(Charsets.UTF_8)
                    val result = OpensslSDK.instance.AESEncryptToBase64(
                        bytes,
                        bytes.size,
                        isInt
                    )
                    // If the native call returns null, the !! throws inside the try, and the
                    // caller gets the summary error instead of a crash.
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            8 -> {
                val call = message as List<Any?>
                val callId = call[0] as String
                val isInt = call[1] as String
                val wrapperList = try {
                    val bytes = callId.toByteArray(Charsets.UTF_8)
                    val result = OpensslSDK.instance.AESDecryptBase64Str(
                        bytes,
                        bytes.size,
                        isInt
                    )
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            9 -> {
                val call = message as List<Any?>
                val callId = call[0] as String
                val isInt = call[1] as String
                val wrapperList = try {
                    val bytes = callId.toByteArray(Charsets.UTF_8)
                    val result = UBDFileDecrypt.instance.CloudAESEncrypt(
                        bytes,
                        bytes.size,
                        isInt
                    )
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            10 -> {
                val call = message as List<Any?>
                val callId = call[0] as String
                val isInt = call[1] as String
                val wrapperList = try {
                    val bytes = callId.toByteArray(Charsets.UTF_8)
                    val result = UBDFileDecrypt.instance.CloudAESDecrypt(
                        bytes,
                        bytes.size,
                        isInt
                    )
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            11 -> {
                val callIdx = 0
                val call = message as List<Any?>
                val callId = call[callIdx] as String
                val wrapperList = try {
                    // The length passed here is the UTF-16 char count, not the UTF-8 byte count
                    // used by the AES branches. For "ab" both are 2, but for "é" this passes 1
                    // while its UTF-8 form is 2 bytes.
                    val result = OpensslSDK.instance.Md5Encrypt(callId, callId.length)
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            12 -> {
                val callId = 0
                val call = message as List<Any?>
                val callIdx = call[callId] as String
                // A null map is allowed. It leaves the iterator null, so an empty settings map is
                // still saved under the key.
                val isInt = call[1] as Map<Any?, Any?>?
                val wrapperList = try {
                    val callIdSettings = HashMap<String, Any>()
                    val mapIterator = isInt?.entries?.iterator()

                    if (mapIterator != null) {
                        while (mapIterator.hasNext()) {
                            val entry = mapIterator.next()
                            val key = entry.key
                            val value = entry.value
                            // Entries with a non-String key or a null value are dropped. For
                            // example, {"a": 1, 2: "x", "b": null} is saved as {"a": 1}.
                            if ((key is String) && (value != null)) {
                                callIdSettings[key] = value
                            }
                        }
                    }

                    SettingsStore.save(callIdx, callIdSettings)
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            13 -> {
                val wrapperList = try {
                    // The runnable is only queued on the main looper, so the success reply is sent
                    // before it runs, and any failure inside it never reaches this reply.
                    Handler(Looper.getMainLooper()).post(com.idlefish.flutterboost.containers.a_2(6))
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            14 -> {
                val call = message as List<Any?>
                val siteId = call[0] as String
                Log.d("WysInsDevsMgrPlugin", "deleteSite :: ".plus(siteId))
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                // The device manager's coroutine scope is never set, so the request fails here.
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            15 -> {
                val call = message as List<Any?>
                val keyword = call[0] as String
                Log.d("WysInsDevsMgrPlugin", "searchDevice :: ".plus(keyword))
                DeviceManagerHolder.deviceManager
                TODO("Not yet implemented")
            }

            16 -> {
                val call = message as List<Any?>
                val deviceId = call[0] as String
                Log.d("WysInsDevsMgrPlugin", "removeDevice :: ".plus(deviceId))
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            17 -> {
                val call = message as List<Any?>
                val deviceId = call[0] as String
                Log.d("WysInsDevsMgrPlugin", "requestDeviceBasicInfo :: ".plus(deviceId))
                DeviceManagerHolder.deviceManager
                ResultWrapper.wrap(Md5Utils.hash(deviceId))
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            18 -> {
                val call = message as List<Any?>
                // Element 0 is cast to List<String> without checking its elements. A non-String
                // entry fails only when that entry is used as a String, which the log line here
                // never does.
                val deviceIds = call[0] as List<String>
                Log.d("WysInsDevsMgrPlugin", "requestDevicesBasicInfo :: ".plus(deviceIds))
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            19 -> {
                val call = message as List<Any?>
                val deviceIdIndex = 0
                val deviceId = call[deviceIdIndex] as String
                Log.d("WysInsDevsMgrPlugin", "refreshDeviceDetail :: ".plus(deviceId))
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            20 -> {
                Log.d("WysInsDevsMgrPlugin", "clearUserDevices :: $")
                val getDm = DeviceManagerHolder.deviceManager
                // The user key is reset before any job or driver is touched.
                SessionState.userKey = ""
                val dmJobs = getDm.jobs
                // Each job is cancelled before the map is cleared, so no job is dropped from the
                // map while still running.
                for (entry in dmJobs.entries) {
                    entry.value.cancel()
                }
                dmJobs.clear()
                for (driver in getDm.dmDrivers) {
                    driver.clearDevices()
                    // The latch is counted down once per driver. With an empty driver list it is
                    // not counted down here at all.
                    getDm.readyLatch.countDown()
                }
                // The device manager's context is never set, so clearing fails here.
                throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
            }

            21 -> {
                val addWithIpDomainCallbackMessage = "addDeviceWithIpDomain :: "
                val typeIdx = 0
                val valueIdx = 1
                val nameIdx = 2
                val passwordIdx = 3
                val call = message as List<Any?>
                val deviceName = call[typeIdx] as String
                val deviceType = call[valueIdx]
                // The standard message codec sends a Dart int as Int when it fits in 32 bits and
                // as Long otherwise. Both are normalized to Long here, so 5 and 5000000000 are
                // both accepted.
                val type = when (deviceType) {
                    is Int -> deviceType.toLong()
                    else -> deviceType as Long
                }
                val ipDomain = call[nameIdx] as String
                val name = call[passwordIdx] as String
                // valueIdx + passwordIdx is 1 + 3 = 4, so the password is element 4 and extraInfo
                // is element 5. The list needs at least six elements.
                val password = call[valueIdx + passwordIdx] as String
                val extraInfo = call[5] as String
                // The password is left out of the log line.
                Log.d(
                    "WysInsDevsMgrPlugin",
                    "$addWithIpDomainCallbackMessage$deviceName :: $type :: $ipDomain :: $name :: $extraInfo"
                )
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            22 -> {
                val call = message as List<Any?>
                val deviceName = call[0] as String
                val wrapperList = try {
                    val deviceList = WysInstallerDeviceManagerPlugin.deviceList
                    // The contains check keeps deviceList free of duplicates. Adding the same name
                    // twice leaves one entry and still replies success.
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
                val addWithSnCallbackMessage = "addDeviceWithSn :: "
                val nameIdx = 0
                val snIdx = 1
                val passwordIdx = 2
                val deviceTypeIdx = 3
                val typeIdx = 4
                val call = message as List<Any?>
                val name = call[nameIdx] as String
                val sn = call[snIdx] as String
                // Element 2 is read into deviceName and kept out of the log line.
                val deviceName = call[passwordIdx] as String
                val deviceType = call[deviceTypeIdx] as String
                val type = call[typeIdx] as String
                Log.d(
                    "WysInsDevsMgrPlugin",
                    "$addWithSnCallbackMessage$name :: $sn :: $deviceType :: $type"
                )
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            24 -> {
                val call = message as List<Any?>
                val sharedList = call[0] as List<String>
                Log.d("WysInsDevsMgrPlugin", "addDeviceWithShareIDs :: ".plus(sharedList))
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            25 -> {
                val call = message as List<Any?>
                val deviceId = call[0] as String
                val apiVersion = call[1] as String
                val clientId = call[2] as String
                val token = call[3] as String
                // The token is read and cast but kept out of the log line.
                Log.d("WysInsDevsMgrPlugin", "addDeviceWithCode :: $deviceId :: $apiVersion $clientId")
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            26 -> {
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
                // The as? casts turn a missing key or a non-String value into null instead of
                // throwing.
                val deviceTypeIsStr = keyword["deviceName"] as? String
                val nameIsStr = keyword["securityCode"] as? String
                val userNameIsStr = keyword["userName"] as? String
                val password1IsStr = keyword["password"] as? String

                DeviceManagerHolder.deviceManager
                // Every field the map does not supply as a String is passed as an empty string.
                DeviceModifyKey(deviceTypeIsStr ?: "", nameIsStr ?: "", userNameIsStr ?: "", password1IsStr ?: "")
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            27 -> {
                val call = message as List<Any?>
                val deviceType = 0
                val deviceId = 1
                val deviceTypeStr = call[deviceType] as String
                val deviceIdStr = call[deviceId] as String
                Log.d(
                    "WysInsDevsMgrPlugin",
                    "getCanTransferDeviceList :: $deviceTypeStr :: $deviceIdStr"
                )
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            28 -> {
                val deviceType = 0
                val deviceId = 1
                val call = message as List<Any?>
                val deviceIds = call[deviceType] as String
                val deviceIdsIsStr = call[deviceId] as List<String>
                Log.d(
                    "WysInsDevsMgrPlugin",
                    "transferDeviceList :: $deviceIds :: $deviceIdsIsStr"
                )
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

            else -> {
                val deviceType = 0
                val deviceId = 1
                val call = message as List<Any?>
                val deviceIds = call[deviceType] as String
                val deviceIdsIsStr = call[deviceId] as List<String>
                Log.d("WysInsDevsMgrPlugin", "getCanShareDeviceList :: $deviceIds :: $deviceIdsIsStr")
                DeviceManagerHolder.deviceManager
                UUID.randomUUID()
                throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
            }

        }
    }
}
