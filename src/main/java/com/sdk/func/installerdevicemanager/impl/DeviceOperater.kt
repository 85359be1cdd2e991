/*
 * Turns callback-based device SDK calls into suspend functions that each return a
 * DeviceResponseResult. Each public method hands a private helper to doJNITimeOutRequest,
 * inherited from BaseRequester. Each helper opens suspendCancellableCoroutine, starts one
 * asynchronous SDK call, and resumes the coroutine from that call's callback with the error code
 * and whatever data came back. Connection checks run on a newly made session, while channel and
 * capability queries use an access object from DeviceAccessFactory for the given device id.
 */
package com.sdk.func.installerdevicemanager.impl

import ability.ListUtils
import com.zalvolio.module.repository.requester.BaseRequester
import access.DeviceAccessFactory
import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.DeviceCapacity
import com.sdk.deviceaccess.bean.DeviceChannel
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.control.DeviceSession
import com.sdk.deviceaccess.impl.DeviceConnectCheckImpl
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

/**
 * Keeps no fields; every helper gets its session or device access anew on each call.
 */
class DeviceOperater : BaseRequester() {

    /** Logs in to the device by its serial number, as a device is added by it; content is its config info. */
    suspend fun checkSnAddConnect(snCode: String, userName: String, pwd: String) =
        doJNITimeOutRequest { snConnectResult(snCode, userName, pwd) }

    /** Logs in to the device at an address and port; content is its config info. */
    suspend fun checkIpDomainAddConnect(ipOrDomain: String, port: Int, userName: String, pwd: String) =
        doJNITimeOutRequest { ipDomainConnectResult(ipOrDomain, port, userName, pwd) }

    /** The device's channels; content is the ChannelInfo list. */
    suspend fun refreshChannelList(deviceId: String) = doJNITimeOutRequest { channelListResult(deviceId) }

    /** The device's capability keys; content is their list. */
    suspend fun refreshDevCapacityList(deviceId: String) = doJNITimeOutRequest { devCapacityListResult(deviceId) }


    /**
     * Builds IpDomainConnectInfo from the arguments and starts a connection check on a session
     * from createRandomSessionAccess; the callback's error code, device type and config info
     * become the result.
     */
    private suspend fun ipDomainConnectResult(
            ipOrDomain: String,
            port: Int,
            name: String,
            pwd: String,
    ): DeviceResponseResult<DeviceConfigInfo> {
        return suspendCancellableCoroutine { con ->


            val connectInfo = IpDomainConnectInfo(
                    ipDomain = ipOrDomain,
                    port = port,
                    userName = name,
                    password = pwd
            )

            DeviceAccessFactory.createRandomSessionAccess(connectInfo)
                    .beginCheck { errorCode: Int,
                         deviceType: com.sdk.common.datadefine.device.cons.DeviceType?,
                         deviceInfo: DeviceConfigInfo? ->
                        val res = DeviceResponseResult(errorCode, deviceType, deviceInfo)

                        // Resuming a continuation that was already resumed throws, so the
                        // exception is logged here instead of escaping into the SDK's callback.
                        try {
                            con.resume(res)
                        } catch (e: Exception) {
                            AppLogger.logException(e)
                        }
                    }
        }
    }

    /**
     * Builds the SN connect info, runs DeviceConnectCheckImpl against a fresh DeviceSession with a
     * new ApiTaskCmdController, and returns the same error code, device type and config triple as
     * the address path.
     */
    private suspend fun snConnectResult(
            snCode: String,
            mUserName: String,
            mPwd: String
    ): DeviceResponseResult<DeviceConfigInfo> {
        return suspendCancellableCoroutine { con ->

            val connectInfo = SnConnectInfo(
                    plainSn = snCode,
                    userName = mUserName,
                    password = mPwd
            )

            // The session id is a random GUID string, or a UUID.randomUUID() string when
            // GetGuidString() gives null.
            val deviceAccess =
                    DeviceSession(
                            GUID.GetRandomGUID().GetGuidString()
                                    ?: UUID.randomUUID()
                                            .toString()
                    )

            val deviceCheck = DeviceConnectCheckImpl(
                    deviceAccess.deviceId,
                    connectInfo,
                    ApiTaskCmdController()
            )

            deviceCheck.beginCheck { errorCode: Int,
                                     deviceType: com.sdk.common.datadefine.device.cons.DeviceType?,
                                     deviceInfo: DeviceConfigInfo? ->
                val res = DeviceResponseResult(errorCode, deviceType, deviceInfo)

                // Logged rather than rethrown so a repeated callback cannot throw inside the SDK's
                // code.
                try {
                    con.resume(res)
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            }

        }
    }

    /**
     * Queries the channel list through createDeviceAccess(deviceId) and converts each SDK channel
     * into a ChannelInfo for this module.
     */
    private suspend fun channelListResult(deviceId: String): DeviceResponseResult<List<com.sdk.func.installerdevicemanager.bean.ChannelInfo>> {
        return suspendCancellableCoroutine { con ->

            val deviceAccess =
                    DeviceAccessFactory.createDeviceAccess(deviceId)
            // data must be null or a DeviceChannel; any other type makes the cast throw inside
            // this callback.
            deviceAccess.queryChannelList { errorCode: Int, data: Any? ->
                val info = data as DeviceChannel?
                val channelList = ArrayList<com.sdk.func.installerdevicemanager.bean.ChannelInfo>()
                // A null DeviceChannel or null channelList leaves the list empty, so the content
                // is never null, even on error. For each channel, chlIndx becomes chlIndex,
                // capacityList is kept raw as innerAbilityList, and a null capacityList gives
                // toAbilityList an empty list.
                info?.channelList?.forEach {
                    channelList.add(com.sdk.func.installerdevicemanager.bean.ChannelInfo().apply {
                        this.deviceId = deviceId
                        this.chlName = it.chlName
                        this.chlIndex = it.chlIndx
                        this.innerAbilityList = it.capacityList
                        this.abilityList = ListUtils.toAbilityList(it.capacityList ?: emptyList())
                    })
                }

                // errorCode is passed through whatever the list holds, so callers must check it
                // rather than the list's size.
                val res = DeviceResponseResult<List<com.sdk.func.installerdevicemanager.bean.ChannelInfo>>(errorCode, content = channelList)

                try {
                    con.resume(res)
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            }
        }
    }

    /**
     * Reads capability keys through the queryDeviceTime callback, whose data arrives as
     * DeviceCapacity.
     */
    private suspend fun devCapacityListResult(deviceId: String): DeviceResponseResult<List<String>> {
        return suspendCancellableCoroutine { con ->

            val deviceAccess =
                    DeviceAccessFactory.createDeviceAccess(deviceId)
            // Content is null when info or its capacityList is null, unlike channelListResult,
            // which always yields a list.
            deviceAccess.queryDeviceTime { errorCode: Int, info: DeviceCapacity? ->
                val res = DeviceResponseResult(errorCode, content = info?.capacityList)

                try {
                    con.resume(res)
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            }
        }
    }

    companion object
}
