/*
 * Manages devices that other accounts have shared with the current user, on top of
 * BaseDeviceManager's stored device list, listeners and lastSeenTimes map. saveDevices hands the
 * accepted-share entries to refreshShareDevices, which pulls the share list from rpcClient, merges
 * the entries per device serial, fills in details and abilities, and replaces the stored list
 * under runLocked. refreshDeviceDetail later refreshes one device's capability and per-channel
 * detail over netRequest, then writes back through saveDeviceAbility, filterChannelList and
 * saveDevicesToStorage. Abilities are cut back according to the share's auth tokens, and several
 * overrides deliver a fixed code without sending any request.
 */
package com.sdk.devicemanager.impl.devices

import app.util.ConcatAndCallUtils
import com.sdk.devicemanager.intf.ResultCallback
import com.sdk.devicemanager.intf.ResultCallback2
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.utils.GsonUtils
import com.sdk.devicemanager.bean.AcceptStatus
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.bean.DeviceModifyKey
import com.sdk.devicemanager.bean.OnlineStatus
import com.sdk.devicemanager.bean.ShareDevResTypes
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.dao.canRequestDevice
import com.sdk.devicemanager.impl.ChannelDetailTypeToken
import com.sdk.devicemanager.impl.CloudOperater
import com.sdk.devicemanager.impl.CloudOperater.Companion.maskPassword
import com.sdk.devicemanager.impl.DeviceCapabilityRpyTypeToken
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.intf.DeviceManagerObserver
import com.sdk.devicemanager.net.NetRequester
import com.sdk.devicemanager.net.netRequest
import com.sdk.devicemanager.net.rpyBean.ChannelDetail
import com.sdk.devicemanager.net.rpyBean.DeviceCapability
import com.sdk.devicemanager.net.rpyBean.DeviceCapabilityRpy
import com.sdk.devicemanager.net.rpyBean.DeviceDetailInfoRpy
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy
import com.sdk.devicemanager.utils.CapabilityCache
import com.sdk.devicemanager.utils.DeviceAbilityKeys
import com.sdk.devicemanager.utils.DeviceCapHelper
import com.sdk.devicemanager.utils.DeviceUtils
import logging2.AppLogger

import java.util.ArrayList

/**
 * Stored under its own storage key, so shared devices are persisted apart from whatever other
 * BaseDeviceManager subclasses keep.
 */
class ShareDeviceManager(devicesHook: DeviceManagerObserver) : BaseDeviceManager(devicesHook) {
    override fun getStorageKey(): String = "ShareDeviceItems"

    /**
     * Auth tokens looked up with contains() in a device's deviceShareAuth; a missing or null auth
     * counts as not granted.
     */
    private val authConfig = "config"
    private val authArm = "arm"
    private val authTalk = "talk"
    /**
     * Eleven abilities withheld from shared devices and channels whose auth lacks the config
     * token, both in updateDeviceAbility and in the per-channel filtering of refreshDeviceDetail.
     */
    private val restrictedAbilities = listOf(
        DeviceAbility.upgrade,
        DeviceAbility.fishEye,
        DeviceAbility.manualAlarm,
        DeviceAbility.audioAlarm,
        DeviceAbility.lightAlarm,
        DeviceAbility.wiper,
        DeviceAbility.supportSearchNewProto,
        DeviceAbility.Sound,
        DeviceAbility.supportPm,
        DeviceAbility.supportFm,
        DeviceAbility.supportAcuSeek
    )

    /**
     * Sends no request and always reports 100999.
     */
    override suspend fun setDeviceTimeZone(sn: String, account: String, resultCallback: ResultCallback) {
        ConcatAndCallUtils.deliverCode(100999, resultCallback)
    }

    /**
     * Builds the string locally from the account without any network call, e.g. "u1" gives
     * "noBind-u1".
     */
    override suspend fun fetchDeviceBindInfo(userAccount: String): String {
        return "noBind-$userAccount"
    }

    /**
     * Like fetchDeviceNetInfo below, answers 100999 with a null payload and sends no request.
     */
    override suspend fun fetchDeviceTimeZoneInfo(deviceId: String, resultCallback: ResultCallback2) {
        resultCallback(100999, null)
    }

    override suspend fun fetchDeviceNetInfo(deviceId: String, resultCallback: ResultCallback2) {
        resultCallback(100999, null)
    }

    /**
     * Reads only the cached channelList, so an unknown device or channel index still yields
     * success 200 with an empty list.
     */
    override fun fetchMainStreamResolution(
        channelIndex: Int,
        deviceId: String,
        resultCallback: ResultCallback2
    ) {
        val resolutions = mutableListOf<String>()
        getDeviceListWithDefense().firstOrNull { it.deviceId == deviceId }?.let { deviceInfo ->
            deviceInfo.channelList?.firstOrNull { it.chlIndex == channelIndex }?.let { channel ->
                channel.mainResolution?.forEach {
                    // Resolution entries whose value is null are skipped rather than passed on as
                    // null strings.
                    it.value?.let { res ->
                        resolutions.add(res)
                    }
                }
            }
        }
        resultCallback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, resolutions)
    }

    /**
     * Mirrors fetchMainStreamResolution but reads subResolution; the same empty-list-on-miss rule
     * applies.
     */
    override fun fetchSubStreamResolution(
        channelIndex: Int,
        deviceId: String,
        resultCallback: ResultCallback2
    ) {
        val resolutions = mutableListOf<String>()
        getDeviceListWithDefense().firstOrNull { it.deviceId == deviceId }?.let { deviceInfo ->
            deviceInfo.channelList?.firstOrNull { it.chlIndex == channelIndex }?.let { channel ->
                channel.subResolution?.forEach {
                    it.value?.let { res ->
                        resolutions.add(res)
                    }
                }
            }
        }
        resultCallback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, resolutions)
    }



    /**
     * Lists channel indexes whose onlineStatus is 1, taken from the cached list only.
     */
    override fun fetchOnlineChannels(deviceId: String, it: ResultCallback2) {
        val channels = mutableListOf<Int>()
        getDeviceListWithDefense()
            .filter { it.deviceId == deviceId }.let { devices ->
                if (devices.isEmpty()) {
                    // The return inside the inline let leaves the whole method, so the final
                    // invoke below is skipped and the callback fires only once.
                    it(100003, emptyList<String>())
                    return
                }
                // A device whose onlineStatus is 0 answers 200 with no channels, even if some
                // channels are flagged online.
                if (devices[0].onlineStatus == 0) {
                    it(200, emptyList<String>())
                    return
                } else {
                    devices[0].channelList?.forEach { channel ->
                        if (channel.onlineStatus == 1)
                            channels.add(channel.chlIndex)
                    }
                }
            }
        it.invoke(200, channels)
    }


    override suspend fun refreshDeviceDetail(
        deviceId: String,
        queryType: DeviceType,
        resultCallback: ResultCallback
    ) {
        // When isOfflineTimeout reports false, the call is throttled: success is delivered with no
        // network request and no change to the stored data.
        if (!isOfflineTimeout(deviceId)) {
            AppLogger.logInfo(
                javaClass.simpleName,
                "Interval too short, reject RefreshDetail"
            )
            ConcatAndCallUtils.deliverCode(DeviceErrorCode.ERRCODE_SUCCESS_200.code, resultCallback)
            return
        }

        val device = findByDeviceId(deviceId)
        if (device == null) {
            ConcatAndCallUtils.deliverCode(100003, resultCallback)
            return
        }

        // Filled only when the capability reply parses and its basic code is 200; it is used after
        // the channel loop via saveDeviceAbility.
        var capabilityRpy: DeviceCapabilityRpy? = null
        val sn = device.sn
        val params = CloudOperater.buildJsonParams(
            "sn" to sn
        )
        val response = netRequest("/resource/dev/capability/get", params, NetRequester.instance)
        AppLogger.logInfo(
            "CloudOperater",
            "getDeviceAbility $sn response: ${response.data.maskPassword()}"
        )
        val capabilityCode = response.data?.let {
            val type = DeviceCapabilityRpyTypeToken().type
            val responseResult: ResponseResultRpy<DeviceCapabilityRpy>? =
                GsonUtils.gson.fromJson(it, type)
            if (responseResult?.basic?.code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                responseResult.data?.let { data ->
                    capabilityRpy = data
                }
            }
            responseResult?.basic?.code ?: 100999
        } ?: 100999

        // Starts at 100999, so a device with no channels ends the refresh with 100999 and skips
        // the channel write-back.
        var chlCode: Int = 100999
        device.channelList?.forEach { channel ->
            val detailParam = CloudOperater.buildJsonParams(
                "sn" to sn,
                "chlIndex" to channel.chlIndex
            )
            val detailResponse = netRequest("/resource/channel/detail", detailParam, NetRequester.instance)
            AppLogger.logInfo(
                "CloudOperater",
                "getChannelDetail $sn response: ${detailResponse.data.maskPassword()}"
            )
            val channelCode = detailResponse.data?.let {
                val type = ChannelDetailTypeToken().type
                val detailResponse: ResponseResultRpy<ChannelDetail>? =
                    GsonUtils.gson.fromJson(it, type)
                if (detailResponse?.basic?.code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    detailResponse.data?.let { data ->
                        channel.model = data.model
                        // Keeps the enum status and the raw status number in step from the same
                        // reply value.
                        channel.status =
                            OnlineStatus.getOnlineStatusEnum(data.status)
                        channel.onlineStatus = data.status

                        data.capability?.supportFun?.let { supportFun ->
                            val abilities = DeviceAbilityKeys.abilitiesForKeys(supportFun, queryType).toMutableList()
                            // Without the config token the channel's ability list drops every
                            // entry of restrictedAbilities; with it, the list from
                            // DeviceAbilityKeys is kept whole.
                            if (device.deviceShareAuth?.contains(authConfig) != true) {
                                abilities.removeAll(restrictedAbilities)
                            }
                            channel.abilityList = abilities
                        }
                        // Stream capabilities are matched by the names "mainCaps" and "subCaps"; a
                        // missing stream leaves the resolution list null, which the fetch methods
                        // treat as empty.
                        channel.mainResolution = data.capability?.stream?.find { it -> it.name == "mainCaps" }?.res
                        channel.subResolution = data.capability?.stream?.find { it -> it.name == "subCaps" }?.res
                    }
                }
                detailResponse?.basic?.code ?: 100999
            } ?: 100999
            // once one channel succeeded the whole refresh counts as successful
            if (chlCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) chlCode = channelCode
        }

        // The device is looked up again after the network calls; if it has been removed meanwhile,
        // 100003 is delivered and nothing is written.
        findByDeviceId(deviceId)?.let {
            capabilityRpy?.let { it1 -> saveDeviceAbility(it, it1) }
            if (chlCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                // Channels are taken from the first lookup's device object, which the loop above
                // updated in place, then sorted by chlIndex; filterChannelList returns an empty
                // list if the device is gone.
                val filteredChannels = filterChannelList(deviceId, device.channelList)
                it.channelList = filteredChannels
                    .sortedBy { item -> item.chlIndex }
                    .toTypedArray()
                    .toList()
                saveDevicesToStorage(listOf(it))
                // Recording the time here feeds the interval check at the top of the next refresh.
                lastSeenTimes[deviceId] = System.currentTimeMillis()
            }
            ConcatAndCallUtils.deliverCode(chlCode, resultCallback)
        } ?: run {
            ConcatAndCallUtils.deliverCode(100003, resultCallback)
        }
    }

    /**
     * Accepts every modification request as success without changing anything.
     */
    override suspend fun modifyDevice(
        deviceId: String,
        type: DeviceModifyKey,
        resultCallback: ResultCallback
    ) {
        ConcatAndCallUtils.deliverCode(DeviceErrorCode.ERRCODE_SUCCESS_200.code, resultCallback)
    }

    /**
     * Returns the code of the share refresh; listeners hear onDeviceListChanged only when it is
     * 200.
     */
    override suspend fun saveDevices(items: List<DeviceInfo>, shouldDiscard: Boolean): Int {
        val errCode: Int
        val shareDeviceList = items.filter { it.addType == DeviceAddMethod.ACCEPTSHARE }
        // With no accepted-share items, every stored device id is passed to replaceDevices with an
        // empty replacement, and the result is 200 without a server call.
        if (shareDeviceList.isEmpty()) {
            val deviceList = getDeviceListWithDefense().map { it.deviceId }
            replaceDevices(deviceList, emptyList())
            errCode = DeviceErrorCode.ERRCODE_SUCCESS_200.code
        } else {
            errCode = refreshShareDevices(ArrayList(shareDeviceList))
        }
        if (errCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            if (shouldDiscard) {
                // Zeroing lastSeenTimes for each stored device resets the timestamps that
                // refreshDeviceDetail sets on success.
                getDeviceListWithDefense().forEach { device ->
                    run {
                        lastSeenTimes[device.deviceId] = 0
                    }
                }
            }

            listeners.forEach { listener ->
                listener.onDeviceListChanged()
            }
        }
        return errCode
    }

    /**
     * Deletes the share on the server by the device's sn; an unknown id sends an empty sn list.
     */
    override suspend fun unbindDevice(deviceId: String, resultCallback: ResultCallback) {
        val deviceList = getDeviceListWithDefense().filter { it.deviceId == deviceId }
        val errCode = rpcClient.deleteShareDevBySn(deviceList.map { it.sn })
        // Codes 200, 7040 and 21109 each remove the device locally; any other code leaves it
        // stored, and the code is delivered either way.
        if (errCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code || errCode == 7040 || errCode == 21109) {
            removeDevice(deviceId)
        }
        ConcatAndCallUtils.deliverCode(errCode, resultCallback)
    }

    /**
     * Fetches both channel shares and whole-device shares in one request, ignores entries not in
     * the ACCEPTED status, and merges entries with the same deviceSN into one DeviceInfo.
     */
    private suspend fun refreshShareDevices(items: ArrayList<DeviceInfo>): Int {
        val resource = arrayOf(ShareDevResTypes.CHANNEL_SHARE.value, ShareDevResTypes.DEVICE_SHARE.value).toList()
        val (errcode, acceptedDevices) = rpcClient.requestShareFromOtherDevices(resource, false)
        val deviceSnMap = mutableListOf<DeviceInfo>()
        acceptedDevices?.filter { AcceptStatus.getAcceptStatusEnum(it.status) == AcceptStatus.ACCEPTED }?.run {
            forEach { acceptedDevice ->
                val device =
                    deviceSnMap.filter { it.deviceId == acceptedDevice.deviceSN }
                val deviceInfo: DeviceInfo
                // A second entry for the same serial reuses the first DeviceInfo, so its scalar
                // fields are overwritten by whichever entry comes last.
                if (device.isNotEmpty()) {
                    deviceInfo = device[0]
                } else {
                    deviceInfo = DeviceInfo().apply {
                        isHasConfig = false
                    }
                    deviceSnMap.add(deviceInfo)
                }
                val isChannelShare =
                    acceptedDevice.resourceType == ShareDevResTypes.CHANNEL_SHARE.value

                deviceInfo.deviceId = acceptedDevice.deviceSN
                deviceInfo.sn = acceptedDevice.deviceSN
                deviceInfo.name = acceptedDevice.deviceName
                deviceInfo.mode = acceptedDevice.deviceMode
                deviceInfo.type = acceptedDevice.deviceType
                deviceInfo.createTime = acceptedDevice.acceptTime ?: ""
                deviceInfo.version = acceptedDevice.ver
                    ?: acceptedDevice.devInfo?.ver ?: ""
                deviceInfo.kernelVersion =
                    acceptedDevice.kernelVer ?: acceptedDevice.devInfo?.kernelVer ?: ""
                deviceInfo.hardwareVersion =
                    acceptedDevice.hVer ?: acceptedDevice.devInfo?.hVer ?: ""
                deviceInfo.mcuVersion = acceptedDevice.MCU ?: acceptedDevice.devInfo?.MCU ?: ""
                deviceInfo.releaseDate =
                    acceptedDevice.verDate ?: acceptedDevice.devInfo?.verDate ?: ""
                // Auth is stored only from the first entry that contains the config token; once
                // isHasConfig is true, later entries leave it alone, and entries without config
                // never set it.
                if (!deviceInfo.isHasConfig) {
                    if(acceptedDevice.auth?.contains(authConfig) == true){
                        deviceInfo.deviceShareAuth = acceptedDevice.auth
                        deviceInfo.isHasConfig = true
                    }
                }
                deviceInfo.addType = DeviceAddMethod.ACCEPTSHARE
                deviceInfo.ownerType = acceptedDevice.ownerType

                // Each accepted channel share adds one ChannelInfo; a missing channelIndex becomes
                // -1, which sorts ahead of every real index.
                if (isChannelShare && deviceInfo.canRequestDevice()) {
                    val channelList = deviceInfo.channelList?.toMutableList() ?: mutableListOf()
                    val channelInfo = ChannelInfo(
                        acceptedDevice.deviceSN,
                        acceptedDevice.channelIndex ?: -1,
                        acceptedDevice.channelName ?: "",
                        shareId = acceptedDevice.shareID,
                        ownerId = acceptedDevice.ownerID,
                        recipientId = acceptedDevice.recipientID,
                        shareAuths = acceptedDevice.auth
                    )
                    channelList.add(channelInfo)
                    deviceInfo.channelList = channelList.sortedBy { it.chlIndex }
                }
            }
        }

        // A failing share request returns its code here, discarding everything merged above and
        // leaving the stored list untouched.
        if (errcode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            return errcode
        }

        // Only devices whose sn appears among the passed items are kept, so shares the caller did
        // not list are dropped.
        val refreshedDevices = deviceSnMap.filter { device ->
            items.map { it.sn }.contains(device.sn)
        }.toMutableList()

        val existDeviceSnSet = getDeviceListWithDefense()
            .filter { it.addType == DeviceAddMethod.ACCEPTSHARE }
        // reset the refresh time of devices that are not stored yet
        refreshedDevices.forEach { device ->
            if (existDeviceSnSet.find { it.deviceId == device.deviceId } == null) {
                // Setting 0 gives a newly added share the same zeroed timestamp that saveDevices
                // sets when shouldDiscard is true.
                lastSeenTimes[device.deviceId] = 0L
            }
        }

        refreshedDevices.forEach { device ->
            val detailResult = rpcClient.getBindDevDetail(device.sn, false)
            // A null basic code is treated as success; details and capability are applied only
            // when the reply data is a DeviceDetailInfoRpy with a devInfo.
            if (detailResult?.basic?.code.let { it == null || it == DeviceErrorCode.ERRCODE_SUCCESS_200.code }) {
                detailResult?.let {
                    (it.data as? DeviceDetailInfoRpy)?.let { dd ->
                        dd.devInfo?.let {
                            // The sn is overwritten with the serial from the detail reply, and
                            // later capability and channel requests use this value.
                            device.sn = it.deviceSn
                            device.plainSn = it.snPlain
                            device.mode = it.deviceMode
                            device.type = it.deviceType
                            device.onlineStatus = it.onlineStatus
                        }
                    }
                }
                detailResult?.let {
                    (it.data as? DeviceDetailInfoRpy)?.let { dd ->
                        dd.devInfo?.capability?.let { cap ->
                            updateDeviceAbility(device, cap)
                        }
                    }
                }
            }
        }

        // The whole stored list is replaced by the refreshed devices while the lock is held.
        runLocked {
            replaceDevices(getDeviceListWithDefense().map { it.deviceId }, refreshedDevices)
        }
        return errcode
    }

    /**
     * Does nothing when the capability or its supportFun is null, so the previous deviceAbility
     * stays.
     */
    private suspend fun updateDeviceAbility(device: DeviceInfo, capabilityRpy: DeviceCapability?) {
        if (capabilityRpy == null ) return
        capabilityRpy.supportFun?.let {
            val abilities = DeviceUtils.buildAbilityList(device.type, it).toMutableList()

            // This local list shadows the class field, which is reached through
            // this.restrictedAbilities two lines below.
            val restrictedAbilities = mutableListOf<DeviceAbility>()
            // Worked case: auth holding only talk keeps talk and duplexTalk but removes defense
            // plus the eleven config-only abilities.
            if (device.deviceShareAuth?.contains(authTalk) != true ){
                restrictedAbilities.add(DeviceAbility.talk)
                restrictedAbilities.add(DeviceAbility.duplexTalk)
            }

            if (device.deviceShareAuth?.contains(authArm) != true) {
                restrictedAbilities.add(DeviceAbility.defense)
            }
            if (device.deviceShareAuth?.contains(authConfig) != true) {
                restrictedAbilities.addAll(this.restrictedAbilities)
            }
            abilities.removeAll(restrictedAbilities)
            // With config granted, supportPm can still be added from
            // DeviceCapHelper.checkSupportPm even when the server's supportFun did not list it.
            if (device.deviceShareAuth?.contains(authConfig) == true && !abilities.contains(DeviceAbility.supportPm)) {
                if (DeviceCapHelper.checkSupportPm(device, context)) {
                    AppLogger.logInfo(javaClass.simpleName, "shareDev ${device.deviceId} onUpdate supportPm")
                    abilities.add(DeviceAbility.supportPm)
                }
            }

            CapabilityCache.updateSubscribeAbility(device, abilities)
            device.deviceAbility = abilities
        }
    }

    /**
     * A reply whose sn differs from the device's sn is ignored for both the ability update and the
     * storage write.
     */
    private suspend fun saveDeviceAbility(device: DeviceInfo, rpy: DeviceCapabilityRpy) {
        if (device.sn == rpy.sn) {
            updateDeviceAbility(device, rpy.getCapabilityDetail())
        }
        runLocked {
            if (device.sn == rpy.sn) {
                saveDevicesToStorage(listOf(device))
            }
        }
    }

    /**
     * Copies the channels into a fresh list under runLocked, so the presence check and the copy
     * happen within the same locked block.
     */
    private fun filterChannelList(deviceId: String, channelList: List<ChannelInfo>?): List<ChannelInfo> {
        val filteredChannels = ArrayList<ChannelInfo>()
        runLocked {
            // keep the refreshed channels only while the device is still stored
            if (getDeviceListWithDefense().any { it.deviceId == deviceId }) {
                channelList?.let { filteredChannels.addAll(it) }
            }
        }
        return filteredChannels
    }
}
