/*
 * Fetches a device's channel list and turns each reported channel into a ChannelInfo carrying the
 * device ID, channel name, index and abilities. It then resumes the suspended caller with the
 * error code and the built list.
 */
package com.sdk.devicemanager.impl

import access.DeviceAccessFactory
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceChannel
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.utils.DeviceAbilityKeys
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun DevicePrivateOperator.refreshChannelListRespData(
    deviceId: String,
    deviceType: DeviceType,
    requester: DeviceOperatorRequester
): DeviceRespData<ArrayList<ChannelInfo>> =
    suspendCancellableCoroutine { continuation ->
        val devAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        devAccess.queryChannelList { errorCode: Int, data: Any? ->
            val channel = data as DeviceChannel?
            val channelInfoList = ArrayList<ChannelInfo>()
            // A null result or null channel list leaves the list empty, so the caller gets a
            // non-null list even when the error code signals failure.
            channel?.channelList?.forEach {
                val singleInfo = ChannelInfo()
                singleInfo.deviceId = deviceId
                singleInfo.chlName = it.chlName
                singleInfo.chlIndex = it.chlIndx
                val allAbility = DeviceAbilityKeys.abilityByKey
                // A channel without a capacity list maps through an empty list, so
                // abilitiesForKeys never receives null. The abilities it returns depend on both
                // the channel's keys and the device type.
                val ch = it.capacityList ?: emptyList()
                singleInfo.abilityList = DeviceAbilityKeys.abilitiesForKeys(
                    ch,
                    deviceType
                )
                channelInfoList.add(singleInfo)
            }
            requester.resumeSafely(continuation, DeviceRespData(errorCode, data = channelInfoList))
        }
    }
