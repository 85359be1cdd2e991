/*
 * Routes messages from a Flutter BasicMessageChannel to one device-manager operation, chosen by
 * the caseIndex fixed when the router is built, so each channel needs its own instance. Each
 * branch unpacks a positional argument list, converts numbers through asLong, and calls into the
 * plugin, its deviceSearcher, or mergedPlaybackRecEvent. Outcomes arrive as Kotlin Result values
 * and become the reply: a one-element list on success, or the list built by
 * describeInstallerDeviceManagerError on failure. Most branches reply from a callback that runs
 * later, while the search start, search stop, search-key and device-entry branches reply before
 * onMessage returns.
 */
package unnamed

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.PlayBackFilterInfo
import com.zalvolio.searchdevice.bean.IpConfigBean
import com.zalvolio.searchdevice.internal.DeviceActiveInfo
import com.zalvolio.wys_installer_device_manager.LocalSearchObserver
import com.zalvolio.wys_installer_device_manager.ReplyCallback
import com.zalvolio.wys_installer_device_manager.ReplyErrorHelper
import com.zalvolio.wys_installer_device_manager.WysInstallerDeviceManagerPlugin
import com.zalvolio.wys_installer_device_manager.mergedPlaybackRecEvent
import app.media.ByteUtils
import io.flutter.plugin.common.BasicMessageChannel
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Holds no mutable state of its own; every branch reaches shared state, such as the searcher, the
 * coroutine scope and the callbacks map, only through plugin.
 */
class ChannelMessageRouter(
    val plugin: WysInstallerDeviceManagerPlugin,
    val caseIndex: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    /**
     * Each branch reads arguments by index, so the sender must keep exactly this order per case.
     * All argument casts sit outside any try, so a malformed message throws out of onMessage
     * before reply is called.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (caseIndex) {
            0 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val sdkHandle = args[1].asLong()
                // The reply is sent only when the plugin invokes this lambda, which can happen
                // after onMessage has already returned.
                plugin.getPTZPresetList(deviceId, sdkHandle) { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        // Success is always replied as a one-element list, so a null result still
                        // sends [null]. Failures go through describeInstallerDeviceManagerError instead.
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
            }

            1 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val sdkHandle = args[1].asLong()
                // Same argument pair and reply handling as case 0, forwarded to getPTZCruiseList.
                plugin.getPTZCruiseList(deviceId, sdkHandle) { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
            }

            2 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val sdkHandle = args[1].asLong()
                // Cases 2 and 3 differ only in which stream's resolution is asked for.
                plugin.getMainStreamResolution(deviceId, sdkHandle) { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
            }

            3 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val sdkHandle = args[1].asLong()
                plugin.getSubStreamResolution(deviceId, sdkHandle) { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
            }

            4 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                // Unlike the PTZ and resolution cases, this query takes no sdkHandle, so only
                // args[0] is read.
                plugin.queryDeviceInfo(deviceId) { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
            }

            5 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                // Six arguments, in order: deviceId, two masks, start and end times, then the
                // handle, which getPlaybackRecEvent receives in the same order.
                val recordTypeMask = args[1].asLong()
                val recordInfoTypeMask = args[2].asLong()
                val startTimeMillis = args[3].asLong()
                val endTimeMillis = args[4].asLong()
                val sdkHandle = args[5].asLong()
                plugin.getPlaybackRecEvent(
                    deviceId,
                    recordTypeMask,
                    recordInfoTypeMask,
                    startTimeMillis,
                    endTimeMillis,
                    sdkHandle,
                ) { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
            }

            6 -> {
                val args = message as List<Any?>
                // Each map must hold deviceId as a String, channel as an Int and isSupportTarget
                // as a Boolean. These values are cast directly, without asLong, so a channel that
                // arrives as a Long fails the Int cast.
                val addressList = args[0] as List<Map<Any, Any?>>
                val recordTypeMask = args[1].asLong()
                val playTime = args[2].asLong()
                val sdkHandle = args[3].asLong()
                // Built as a named lambda because two paths below can reach it: the immediate
                // default result and the merged query.
                val callback: (Result<Map<String, Any?>>) -> Unit = { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
                val filterInfos = ArrayList<PlayBackFilterInfo>()
                // map is used only to fill filterInfos, and the list it returns is discarded.
                addressList.map { address ->
                    filterInfos.add(
                        PlayBackFilterInfo(
                            address["deviceId"] as String,
                            address["channel"] as Int,
                            address["isSupportTarget"] as Boolean,
                        )
                    )
                }
                // A single unsupported entry is enough to skip the query for the whole list. An
                // empty addressList gives null here, so it takes the merged-query path with no
                // filter entries.
                val unsupported = filterInfos.firstOrNull { !it.isSupportTarget }
                if (unsupported != null) {
                    // Any device without target support gets a default result instead of a query.
                    val result = LinkedHashMap<String, Any?>()
                    result["errorCode"] = DeviceErrorCode.ERRCODE_SUCCESS_200.code
                    val dataList = ArrayList<Long>()
                    // dataList ends up with exactly one element, whatever
                    // ByteUtils().toUnsignedLong returns for -1.
                    listOf(ByteUtils().toUnsignedLong(-1)).forEach { dataList.add(it) }
                    result["dataList"] = dataList
                    // Called synchronously, so in this path the reply goes out before onMessage
                    // returns.
                    callback(Result.success(result))
                } else {
                    // A fresh UUID keys this query's job in plugin.callbacks, so concurrent merged
                    // queries get separate entries.
                    val uuid = UUID.randomUUID()
                    // launch runs on plugin.scope and returns at once. callback is handed to
                    // mergedPlaybackRecEvent, which takes over delivering the reply.
                    val job = plugin.scope.launch {
                        try {
                            mergedPlaybackRecEvent(
                                plugin,
                                uuid,
                                filterInfos,
                                callback,
                                recordTypeMask,
                                playTime,
                                sdkHandle,
                            )
                        } finally {
                            // Runs whether mergedPlaybackRecEvent returns, throws or is cancelled,
                            // so the entry is removed when the job ends.
                            plugin.callbacks.remove(uuid)
                        }
                    }
                    // Stored under the same uuid that the finally block removes.
                    plugin.callbacks[uuid] = job
                }
            }

            7 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val startTimeMillis = args[1].asLong()
                val endTimeMillis = args[2].asLong()
                val playTime = args[3].asLong()
                // getPlaybackRecDate takes deviceId last, although it arrives first in the
                // argument list.
                plugin.getPlaybackRecDate(
                    startTimeMillis,
                    endTimeMillis,
                    playTime,
                    deviceId,
                ) { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
            }

            8 -> {
                val args = message as List<Any?>
                val deviceType = args[0].asLong()
                // Arrives as a list of Long values, each narrowed to Int before startSearch is
                // called.
                val channelCount = args[1] as List<Long>
                val callback: (Result<Unit>) -> Unit = { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        // A Unit success is replied as [null], the same shape as a null success in
                        // the query branches.
                        reply.reply(listOf(null))
                    }
                }
                val context = plugin.context
                val searchDevice = plugin.deviceSearcher
                // The searcher is set up, started and given a LocalSearchObserver before
                // startSearch, so devices it finds go to that observer and never through this
                // channel's reply.
                searchDevice.init(context)
                searchDevice.start()
                searchDevice.setOnFindDeviceListener(LocalSearchObserver(plugin))
                searchDevice.startSearch(deviceType.toInt(), channelCount.map { it.toInt() })
                // Success is reported as soon as the search has started, without waiting for any
                // device to be found.
                callback(Result.success(Unit))
            }

            9 -> {
                // Takes no arguments, so message is never cast or read in this branch.
                val callback: (Result<Unit>) -> Unit = { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(null))
                    }
                }
                val searchDevice = plugin.deviceSearcher
                // The listener is detached before the search is stopped, so the
                // LocalSearchObserver set in case 8 is no longer registered while stopSearch, stop
                // and quit run.
                searchDevice.setOnFindDeviceListener(null)
                searchDevice.stopSearch()
                searchDevice.stop()
                searchDevice.quit()
                callback(Result.success(Unit))
            }

            10 -> {
                val args = message as List<Any?>
                val ipAddress = args[0] as String
                val cmsPassword = args[1] as String
                // Later narrowed to Short, which keeps only the low 16 bits: 8080 passes through
                // unchanged, but 40000 becomes -25536 and 65536 becomes 0.
                val port = args[2].asLong()
                val region = args[3].asLong()
                plugin.deviceSearcher.deviceLocalNetActive(
                    ipAddress,
                    cmsPassword,
                    port.toInt().toShort(),
                    region.toInt(),
                    ReplyCallback(1) { result ->
                        val error = result.exceptionOrNull()
                        // Failure and success are shaped the same way as in the plugin query
                        // branches, only wrapped in a ReplyCallback that the searcher holds.
                        if (error != null) {
                            reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                        } else {
                            reply.reply(listOf(result.getOrNull()))
                        }
                    },
                )
            }

            11 -> {
                val args = message as List<Any?>
                val ipAddress = args[0] as String
                val region = args[1].asLong()
                val password = args[2] as String
                val frequency = args[3] as String
                val timeZone = args[4] as String
                val dateFormat = args[5] as String
                val timeFormatMode = args[6] as String
                val calendarType = args[7] as String
                val deviceType = args[8].asLong()
                // The only nullable argument in this branch; when it is null, info.sira is set to
                // false.
                val isMode = args[9] as Boolean?
                val info = DeviceActiveInfo()
                info.ipAddress = ipAddress
                // region and deviceType arrive as Long and are narrowed to Int for
                // DeviceActiveInfo, which keeps the low 32 bits.
                info.region = region.toInt()
                info.password = password
                info.frequency = frequency
                info.timeZone = timeZone
                info.dateFormat = dateFormat
                info.timeFormatMode = timeFormatMode
                info.calendarType = calendarType
                info.deviceType = deviceType.toInt()
                info.sira = isMode ?: false
                // deviceHttpActive receives the filled DeviceActiveInfo plus a ReplyCallback built
                // with 0, where the LAN activation in case 10 uses 1.
                plugin.deviceSearcher.deviceHttpActive(
                    info,
                    ReplyCallback(0) { result ->
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                        } else {
                            reply.reply(listOf(result.getOrNull()))
                        }
                    },
                )
            }

            12 -> {
                val args = message as List<Any?>
                val searchType = args[0].asLong()
                val ipAddress = args[1] as String
                val subnetMask = args[2] as String
                val gateway = args[3] as String
                val dns = args[4] as String
                val dns2 = args[5] as String
                val editPort = args[6].asLong()
                val activeFlag = args[7] as Boolean
                val password = args[8] as String
                val randomSafeCode = args[9] as String
                // searchType is narrowed to Int and then to Byte, which keeps the low 8 bits: 3
                // stays 3, 200 becomes -56 and 300 becomes 44.
                val bean = IpConfigBean(
                    searchType.toInt().toByte(),
                    ipAddress,
                    subnetMask,
                    gateway,
                    dns,
                    dns2,
                    editPort.toInt(),
                    activeFlag,
                    password,
                    randomSafeCode,
                )
                // Uses ReplyErrorHelper rather than ReplyCallback, but the reply shape sent back
                // is the same.
                plugin.deviceSearcher.changeIP(
                    bean,
                    ReplyErrorHelper { result ->
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                        } else {
                            reply.reply(listOf(result.getOrNull()))
                        }
                    },
                )
            }

            13 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                plugin.getChannelList(deviceId) { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
            }

            14 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val objectId = args[1].asLong()
                plugin.getDeviceAbilities(deviceId) { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
            }

            15 -> {
                val args = message as List<Any?>
                val safeCode = args[0] as String
                val region = args[1].asLong()
                val deviceType = args[2].asLong()
                // region and deviceType are narrowed to Int, and the reply flows through
                // ReplyErrorHelper as in case 12.
                plugin.deviceSearcher.queryPasswordSecurity(
                    safeCode,
                    region.toInt(),
                    deviceType.toInt(),
                    ReplyErrorHelper { result ->
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            reply.reply(ChannelErrors.describeInstallerDeviceManagerError(error))
                        } else {
                            reply.reply(listOf(result.getOrNull()))
                        }
                    },
                )
            }

            16 -> {
                val args = message as List<Any?>
                val searchKey = args[0] as String
                // Only the assignment to plugin.searchKey sits inside try, so any Throwable it
                // raises becomes an error reply and reply is called exactly once.
                val wrapped: List<Any?> = try {
                    plugin.searchKey = searchKey
                    listOf<Any?>(null)
                } catch (e: Throwable) {
                    ChannelErrors.describeInstallerDeviceManagerError(e)
                }
                reply.reply(wrapped)
            }

            else -> {
                // Any caseIndex not matched above lands here, including negative values and values
                // over 16, and is handled as a device-entry update.
                val args = message as List<Any?>
                val devices = args[0] as List<*>
                val wrapped: List<Any?> = try {
                    // The cast to a list of maps is unchecked, so wrong element types fail only
                    // when updateDeviceEntries reads them. That failure happens inside try and is
                    // replied as an error.
                    plugin.updateDeviceEntries(devices as List<Map<String?, Any?>>)
                    listOf<Any?>(null)
                } catch (e: Throwable) {
                    ChannelErrors.describeInstallerDeviceManagerError(e)
                }
                reply.reply(wrapped)
            }
        }
    }

}

// Flutter sends small integers as Int and larger ones as Long.
private fun Any?.asLong(): Long = if (this is Int) toLong() else this as Long
