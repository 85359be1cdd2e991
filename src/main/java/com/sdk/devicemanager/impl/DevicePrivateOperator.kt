package com.sdk.devicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.net.rpyBean.CheckDeviceRpy

/**
 * Asks a device itself, over the device SDK, one suspending call a question: the connection
 * checks before a device is added or its login changed, its channels, their online state and its
 * capabilities.
 */
class DevicePrivateOperator {
    private val requester = DeviceOperatorRequester()

    suspend fun checkSnAddConnect(deviceId: String, plainSn: String, userName: String, password: String): CheckDeviceRpy =
        checkSnAddConnectRespData(plainSn, userName, password, requester).let {
            CheckDeviceRpy(it.errorCode, it.deviceType, it.data)
        }

    suspend fun checkIpDomainAddConnect(deviceId: String, address: String, port: Int, userName: String, password: String): CheckDeviceRpy =
        checkIpDomainAddConnectRespData(address, port, userName, password, requester).let {
            CheckDeviceRpy(it.errorCode, it.deviceType, it.data)
        }

    suspend fun queryChannelOnLineInfos(deviceId: String): Pair<Int, List<Int>?> =
        queryChannelOnLineInfosRespData(deviceId, requester)

    suspend fun refreshChannelList(deviceId: String, deviceType: DeviceType, onComplete: (Int, List<ChannelInfo>?) -> Unit) =
        refreshChannelListRespData(deviceId, deviceType, requester).let { onComplete(it.errorCode, it.data) }

    @Suppress("UNCHECKED_CAST")
    suspend fun refreshDevCapacityList(deviceId: String, onComplete: (Int, List<String>?) -> Unit) =
        refreshDevCapacityListRespData(deviceId, requester).let { onComplete(it.errorCode, it.data as List<String>?) }
}
