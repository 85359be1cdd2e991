/*
 * Keeps the list of devices that other users share with this account. It accepts only
 * `ShareParams` filters. Adding accepts share IDs through `cloudApi`. Removing deletes the share
 * IDs of a device's channels in the cloud, then drops the local entry. Refreshing asks the
 * channel-detail endpoint about each channel and writes model, online status and abilities into
 * the cached `DeviceInfo`. The request is skipped while `isStatusExpired` is false. Each
 * successful refresh is stamped in `onlineTimestamps`.
 */
package com.sdk.func.installerdevicemanager.impl.devices

import app.util.ConcatAndCallUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils
import com.sdk.func.installerdevicemanager.bean.AddDeviceResp
import com.sdk.func.installerdevicemanager.bean.DeviceModifyKey
import com.sdk.func.installerdevicemanager.bean.OnlineStatus
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.sdk.func.installerdevicemanager.impl.ChannelDetailTypeToken
import com.sdk.func.installerdevicemanager.intf.BaseDeviceManager
import com.sdk.func.installerdevicemanager.intf.DeviceFilter
import com.sdk.func.installerdevicemanager.net.NetRequester
import com.sdk.func.installerdevicemanager.net.rpyBean.ChannelDetail
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy
import com.zalvolio.module.repository.response.BaseResponse
import ability.ListUtils
import com.sdk.func.installerdevicemanager.impl.CloudOperater
import logging2.AppLogger

class ShareDeviceManager: BaseDeviceManager() {

    override fun isReady(param: DeviceFilter): Boolean {
        return param is ShareParams
    }

    override suspend fun refreshDeviceDetail(deviceId: String, callback: (Int) -> Unit) {
        val statusExpired = isStatusExpired(deviceId)
        if (!statusExpired) {
            ConcatAndCallUtils.deliverCode(DeviceErrorCode.ERRCODE_SUCCESS_200.code, callback)
            return
        }
        // Starts at 100999, so a missing device or a null `channelList` ends with 100999
        // delivered.
        var result = 100999
        val matched = getDevices().filter { it.deviceId == deviceId }
        if (matched.isEmpty()) {
            ConcatAndCallUtils.deliverCode(result, callback)
            return
        }
        // Only the first device with this ID is refreshed, even if the list holds duplicates.
        val target = matched[0]
        target.channelList?.forEach { channelInfo ->
            val sn = target.sn
            var channelResult = 100999
            val body = CloudOperater.buildJsonBody("sn" to sn, "chlIndex" to channelInfo.chlIndex)
            val response: BaseResponse<String> =
                NetRequester.netRequest("/resource/channel/detail", body)
            AppLogger.logError(
                "CloudOperater",
                "getChannelDetail $sn response: ${CloudOperater.maskPassword(response.data)}"
            )
            response.data?.run {
                GsonUtils.gson.fromJson<ResponseResultRpy<ChannelDetail>?>(
                    this,
                    ChannelDetailTypeToken().type
                ).run {
                    // A body that parses to null or lacks `basic` counts as 100999 for this
                    // channel.
                    channelResult = this?.basic?.code ?: 100999
                    if (channelResult == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                        this?.data?.run {
                            channelInfo.model = model
                            channelInfo.status = OnlineStatus.getOnlineStatusEnum(status)
                            // Abilities are replaced only when the capability list is present;
                            // null entries are dropped first.
                            getChannelCapability()?.supportFun?.filterNotNull()?.let { supportFun ->
                                channelInfo.abilityList = ListUtils.toAbilityList(supportFun)
                                channelInfo.innerAbilityList = supportFun
                            }
                        }
                    }
                }
            }
            if (channelResult == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                // The whole device is saved after each successful channel, so changes from earlier
                // channels are kept even if a later channel fails.
                updateDevices(listOf(target))
            }
            // once one channel succeeded, the overall result stays successful
            if (result != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                // For example, channel codes 500, 200, 500 give a result of 500, then 200, and it
                // stays 200.
                result = channelResult
            }
        }
        if (result == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // The timestamp is written only when at least one channel returned 200.
            onlineTimestamps[deviceId] = System.currentTimeMillis()
        }
        ConcatAndCallUtils.deliverCode(result, callback)
    }

    override suspend fun addDevice(param: DeviceFilter, callback: (Int, AddDeviceResp) -> Unit) {
        if (param !is ShareParams) {
            // A wrong filter type and an empty share list both report 100999 with an empty
            // `AddDeviceResp`.
            callback.invoke(100999, AddDeviceResp())
            return
        }
        if (param.shareIDs.isEmpty()) {
            callback.invoke(100999, AddDeviceResp())
            return
        }
        val result = cloudApi.acceptShareDevices(param.shareIDs)
        callback.invoke(result, AddDeviceResp())
    }

    override suspend fun removeDevice(deviceId: String, callback: (Int) -> Unit) {
        var result = DeviceErrorCode.ERRCODE_SUCCESS_200.code
        getDevices().filter { it.deviceId == deviceId }.forEach { target ->
            target.channelList?.map { it.shareId }?.takeIf { it.isNotEmpty() }?.run {
                result = cloudApi.deleteShareDevices(ArrayList(this))
            }
            // The local copy is also removed when the cloud answers 7040, not only on 200.
            if (result == DeviceErrorCode.ERRCODE_SUCCESS_200.code || result == 7040) {
                removeLocalDevice(deviceId)
            }
        }
        // Reports the code from the last matching device, or 200 if no device matched.
        ConcatAndCallUtils.deliverCode(result, callback)
    }

    override suspend fun modifyDeviceInfo(
        deviceId: String,
        modify: DeviceModifyKey,
        callback: (Int) -> Unit
    ) {
    }

    override fun queryPtzCruiseList(channel: Int, devId: String, callback: (Int, Any?) -> Unit) {

    }

    override fun queryPtzPresetList(channel: Int, devId: String, callback: (Int, Any?) -> Unit) {

    }

    override fun onUpdateDevices(devices: List<DeviceInfo>) {
    }

    override fun getDeviceCacheKey():String {
        // This is the key under which this manager's device list is cached, kept apart from other
        // managers.
        return "ShareDeviceItems"
    }

}
