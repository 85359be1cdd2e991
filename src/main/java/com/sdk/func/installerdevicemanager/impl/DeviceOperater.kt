package com.sdk.func.installerdevicemanager.impl

import ability.ListUtils
import access.DeviceAccessFactory
import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.DeviceCapacity
import com.sdk.deviceaccess.bean.DeviceChannel
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.impl.DeviceConnectCheckImpl
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

/**
 * Turns callback-based device access calls into suspend functions. Each function returns one
 * DeviceResponseResult.
 */
class DeviceOperater {

    /**
     * Checks a connection by IP or domain and port. errorCode is passed through unchecked, so
     * callers must test it.
     */
    private suspend fun ipDomainConnectResult(
            ipOrDomain: String,
            port: Int,
            name: String,
            pwd: String,
    ): DeviceResponseResult {
        return suspendCancellableCoroutine { con ->


            val connectInfo = IpDomainConnectInfo(
                    ipDomain = ipOrDomain,
                    port = port,
                    userName = name,
                    pwd = pwd
            )

            DeviceAccessFactory.createRandomSessionAccess(connectInfo)
                    .beginCheck { errorCode: Int,
                         deviceType: com.sdk.common.datadefine.device.cons.DeviceType?,
                         deviceInfo: DeviceConfigInfo? ->
                        val res = DeviceResponseResult(errorCode, deviceType, deviceInfo)

                        // resume throws if the continuation was already resumed, for example by a
                        // second callback. The exception is logged so it does not escape into the
                        // caller of the callback.
                        try {
                            con.resume(res)
                        } catch (e: Exception) {
                            AppLogger.logException(e)
                        }
                    }
        }
    }

    /**
     * Runs the same check as ipDomainConnectResult, but by serial code through a
     * DeviceConnectCheckImpl built here.
     */
    private suspend fun snConnectResult(
            snCode: String,
            mUserName: String,
            mPwd: String
    ): DeviceResponseResult {
        return suspendCancellableCoroutine { con ->

            val connectInfo = SnConnectInfo(
                    snCode = snCode,
                    userName = mUserName,
                    pwd = mPwd
            )

            // GetGuidString may return null. A random UUID is used instead, so the controller id
            // is never null.
            val deviceAccess =
                    DeviceAccessFactory.getController(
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

                try {
                    con.resume(res)
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            }

        }
    }

    /**
     * Maps each reported channel to a ChannelInfo tagged with the requested deviceId.
     */
    private suspend fun channelListResult(deviceId: String): DeviceResponseResult {
        return suspendCancellableCoroutine { con ->

            val deviceAccess =
                    DeviceAccessFactory.createDeviceAccess(deviceId)
            deviceAccess.requestChannelList { errorCode: Int, info: DeviceChannel? ->
                val channelList = ArrayList<com.sdk.func.installerdevicemanager.bean.ChannelInfo>()
                // Null info or a null channelList gives an empty list, which is still returned
                // with errorCode.
                info?.channelList?.forEach {
                    channelList.add(com.sdk.func.installerdevicemanager.bean.ChannelInfo().apply {
                        this.deviceId = deviceId
                        this.chlName = it.chlName
                        this.chlIndex = it.chlIndx
                        this.innerAbilityList = it.capacityList
                        // A null capacityList becomes an empty ability list, while
                        // innerAbilityList keeps the null.
                        this.abilityList = ListUtils.toAbilityList(it.capacityList ?: emptyList())
                    })
                }

                val res = DeviceResponseResult(errorCode, data = channelList)

                try {
                    con.resume(res)
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            }
        }
    }

    private suspend fun devCapacityListResult(deviceId: String): DeviceResponseResult {
        return suspendCancellableCoroutine { con ->

            val deviceAccess =
                    DeviceAccessFactory.createDeviceAccess(deviceId)
            // data is null when no DeviceCapacity is returned.
            deviceAccess.requestCapacityList { errorCode: Int, info: DeviceCapacity? ->
                val res = DeviceResponseResult(errorCode, data = info?.capacityList)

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
