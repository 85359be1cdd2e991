/*
 * Keeps the list of cloud-bound devices and runs their lifecycle: binding by serial number,
 * polling for the bind result, loading detail and channels, subscribing, renaming, changing the
 * security code and unbinding. It also sends a few direct commands to doorbell devices. addDevice
 * drives the bind path: bindDevice, then checkBindState, then tryUpdateDevDetail (which calls
 * handleBindDeviceDetail and onUpdateDeviceDetail), then trySubscribeDevice. The pendingResults
 * map is shared by addDevice, checkBindState and updatePendingState, so a result passed to
 * updatePendingState can end the polling early. Device records live in the base class's
 * deviceList, are changed under runLocked and are persisted with saveDevicesToStorage, and results
 * go back through callbacks as integer codes with 200 as success.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.devicemanager.intf.ResultCallback
import com.sdk.devicemanager.intf.ResultCallback2
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccess.bean.DeviceNetInfo
import app.imageio.Md5Utils
import com.sdk.devicemanager.bean.AddDeviceResp
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.bean.CommonKey
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.bean.DeviceModifyKey
import com.sdk.devicemanager.bean.OnlineStatus
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.impl.CloudOperater
import com.sdk.devicemanager.impl.CloudOperater.Companion.maskPassword
import com.sdk.devicemanager.impl.UnbindDeviceReplyTypeToken
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.intf.DeviceManagerListener
import com.sdk.devicemanager.intf.DeviceManagerObserver
import com.sdk.devicemanager.net.NetRequester
import com.sdk.devicemanager.net.netRequest
import com.sdk.devicemanager.net.rpyBean.DeviceDetailInfoRpy
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy
import com.sdk.devicemanager.utils.CapabilityCache
import com.sdk.devicemanager.utils.DeviceAbilityKeys
import com.sdk.devicemanager.utils.DeviceCapHelper
import com.sdk.devicemanager.utils.DeviceUtils
import access.DeviceAccessFactory
import devicecommand.GetDateAndTimeRequest
import devicecommand.GetWifiInfoConfigRequest
import devicecommand.GetWifiSignalLevelRequest
import devicecommand.SetDateAndTimeRequest
import kotlinx.coroutines.delay
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger.logDebug
import logging2.AppLogger.logException
import logging2.AppLogger.logInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds only devices whose addType is BIND: saveDevices filters the rest out, and
 * handleBindDeviceDetail tags new records as BIND.
 */
class BindDeviceManager(
        devicesHook: DeviceManagerObserver
) : BaseDeviceManager(devicesHook) {
 
    val tag = "BindDeviceManager"

    /**
     * Keyed by the MD5 of the plain serial. -1 marks a bind in progress; updatePendingState may
     * replace it with 200 or 100006, and any positive value makes checkBindState return that code
     * at once.
     */
    val pendingResults = ConcurrentHashMap<String, Int>()  //添加设备前占位，检查绑定状态后移除

    /**
     * Only doorbell devices in the list are handled; others, or an unknown id, get the 201 failure
     * code without contacting the device.
     */
    override suspend fun setDeviceTimeZone(deviceId: String, timeZone: String, callback: ResultCallback) {
        val info = deviceList.firstOrNull{it.deviceId == deviceId}
        if (info == null || info.type != DeviceType.ipcDoorbell.num) {
            callback.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code)
            return
        }

        // Suspends until the device's reply callback resumes it with the command's code; if no
        // reply ever arrives, the coroutine waits until it is cancelled.
        val errCode = suspendCancellableCoroutine<Int>{cont ->
            val ipc = DeviceAccessFactory.createTokenAccess(deviceId)
            ipc.cmdController.sendCmd(ipc.deviceId, SetDateAndTimeRequest(timeZone) { code: Int -> cont.resume(code) })
        }
        callback.invoke(errCode)
    }


    /**
     * Stops at the first failing step and reports its code. The final callback carries the bind
     * check code, so a failed detail fetch or subscription still reports success, with deviceType
     * falling back to unknown.
     */
    suspend fun addDevice(registerInfo: DeviceManagerListener, callback: (Int, AddDeviceResp) -> Unit) {
        // Only DeviceRegisterInfo carries the serial, code and name this needs; any other listener
        // gets 100999.
        if (registerInfo !is DeviceRegisterInfo) {
            callback.invoke(100999, AddDeviceResp())
            return
        }
        // Rejected with 100008 when the same SN is already held as an ACCEPTSHARE device.
        if (hasSameSnWithOtherAddType(registerInfo.snPlain, listOf(DeviceAddMethod.ACCEPTSHARE))) {
            callback.invoke(100008, AddDeviceResp())
            return
        }
        // The MD5 of the plain serial is both the pendingResults key and the deviceId reported
        // back.
        val sn = Md5Utils.md5(registerInfo.snPlain)
        // Set before the bind call because updatePendingState only writes to keys that already
        // exist, so a result delivered during the call is kept.
        pendingResults[sn] = -1   //提前占位
        val (errCode, msg) = rpcClient.bindDevice(registerInfo.snPlain, sn, registerInfo.code, registerInfo.devName)
        if (errCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            callback.invoke(errCode, AddDeviceResp(deviceId = sn, deviceType = 0, extendData = msg ?: ""))
            return
        }
        val checkBind = checkBindState(sn)
        pendingResults.remove(sn)  //移除结果同时也移除锁
        logInfo(tag, "addDevice---checkBind:$checkBind")
        if (checkBind != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            callback.invoke(checkBind, AddDeviceResp(deviceId = sn))
            return
        }

        val getBindDevDetail = tryUpdateDevDetail(sn)
        logInfo(tag, "addDevice---getBindDevDetail:$getBindDevDetail")
        // The detail map comes from handleBindDeviceDetail; a missing or non-Int type falls back
        // to unknown.
        val devType = (getBindDevDetail.second as? Map<*, *>)?.get(CommonKey.DEVICE_TYPE.key) as? Int ?: DeviceType.unknown.num
        if (getBindDevDetail.first == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            val list: List<*> = (getBindDevDetail.second as? Map<*, *>)?.get(CommonKey.DEVICE_SUPPORT_FUN.key) as? List<*> ?: mutableListOf<Any>()
            // A device whose ability list contains subscribe2 is subscribed with alarmInfoOnly
            // set, which only the doorbell branch of trySubscribeDevice passes on.
            val resultCode = trySubscribeDevice(sn, DeviceType.getDeviceTypeWithInt(devType), list.contains(DeviceAbility.subscribe2))
            logInfo(tag, "addDevice---SubscribeDevice:$resultCode")
        }
        callback.invoke(checkBind, AddDeviceResp(deviceId = sn, deviceType = devType))
    }

    //最多向云端查询3次，失败后等待10秒再查询，期间收到绑定结果则直接返回
    suspend fun checkBindState(sn: String): Int {
        // Worst-case timing: 1 s here, then a query, 10 polls of 1 s, a second query, 10 more
        // polls and a third query whose result is returned whatever it is, about 21 s of delay
        // plus three calls. A pushed result is checked before each query and at each poll.
        delay(1000)
        var resultCode = 0
        for (index in 0..2) {
            val lockResult = pendingResults[sn]
            if (lockResult != null && lockResult > 0) {
                return lockResult
            }

            //当前操作返回结果
            resultCode = rpcClient.checkBindDevice(sn)
            // Index 2 is the last round, so its result is returned at once instead of waiting
            // another 10 s.
            if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code || index >= 2) {
                return resultCode
            }

            for (i in 1..10) {
                val lockResult = pendingResults[sn]
                if (lockResult != null && lockResult > 0) {
                    return lockResult
                }

                delay(1000)
            }
        }

        return resultCode
    }

    /**
     * Turns a detail reply into (code, map). A non-200 code in the reply returns at once with an
     * empty map, while a reply with no code but with device info still counts as success. Without
     * device info the code stays 100999, and the map holds the unknown type and a null ability
     * list.
     */
    suspend fun handleBindDeviceDetail(rpy: ResponseResultRpy<DeviceDetailInfoRpy?>?): Pair<Int, Map<String, Any?>> {
        var resultCode = 100999
        var deviceType = DeviceType.unknown.num
        var deviceId = ""
        val code = rpy?.basic?.code
        if (code != null && code.toInt() != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            return Pair(code.toInt(), HashMap())
        }

        val rpyInf = rpy?.data?.devInfo
        if (rpy != null && rpyInf != null) {
            // The new record uses the serial as deviceId and is stamped with the current time.
            // Saving it first lets onUpdateDeviceDetail find it in deviceList and fill in its
            // channels and abilities.
            val device = DeviceInfo().apply {
                sn = rpyInf.deviceSn
                plainSn = rpyInf.snPlain
                mode = rpyInf.deviceMode
                type = rpyInf.deviceType
                name = rpyInf.devName
                this.deviceId = this.sn //默认
                addType = DeviceAddMethod.BIND
                createTime = System.currentTimeMillis().toString()
            }
            saveDevicesToStorage(listOf(device))
            onUpdateDeviceDetail(device.deviceId, rpy.data!!)
            lastSeenTimes[device.deviceId] = System.currentTimeMillis()
            resultCode = DeviceErrorCode.ERRCODE_SUCCESS_200.code
            deviceType = device.type
            deviceId = device.deviceId
        }

        // Read back after onUpdateDeviceDetail so the returned ability list is the one that call
        // built.
        val temp = getDeviceListWithDefense().firstOrNull { it.deviceId == deviceId }
        val map = mapOf(
                Pair(CommonKey.DEVICE_TYPE.key, deviceType),
                Pair(CommonKey.DEVICE_SUPPORT_FUN.key, temp?.deviceAbility)
        )
        return Pair(resultCode, map)
    }

 
    /**
     * Only 100006 and 200 are recorded, and only for a serial that addDevice has marked as
     * pending; other codes and unknown serials are dropped.
     */
    fun updatePendingState(code: Int, sn: String) {
        if (code != 100006 && code != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            return
        }
        if (pendingResults[sn] != null) {
            pendingResults[sn] =  code
        }
    }

    //根据云端返回的设备详情更新本地设备及通道信息
    suspend fun onUpdateDeviceDetail(deviceId: String, rpy: DeviceDetailInfoRpy) {
        // Channels are built first, in ascending chlIndex order. Each resolution list comes from
        // the stream entry named mainCaps or subCaps, and a channel with no stream gets null
        // resolutions.
        val channels = ArrayList<ChannelInfo>()
        rpy.chlInfos?.sortedBy { it.chlIndex }?.forEach { channel ->
            val onlineStatus = OnlineStatus.getOnlineStatusEnum(channel.status)
            val stream = channel.capability?.stream
            channels.add(ChannelInfo().apply {
                this.deviceId = deviceId
                chlIndex = channel.chlIndex
                chlName = channel.chlName
                this.model = channel.model
                status = onlineStatus
                this.onlineStatus = channel.status
                mainResolution = stream?.firstOrNull { it.name == "mainCaps" }?.res
                subResolution = stream?.firstOrNull { it.name == "subCaps" }?.res
                //保存当前通道的能力列表
                channel.capability?.supportFun?.let {
                    // Channel abilities are resolved against the stored device type, or against
                    // unknown when the device is not yet in the list.
                    val temp = getDeviceListWithDefense().filter { info -> info.deviceId == deviceId }
                    abilityList = if (temp.isEmpty()) {
                        DeviceAbilityKeys.abilitiesForKeys(it, DeviceType.unknown)
                    } else {
                        DeviceAbilityKeys.abilitiesForKeys(it, DeviceType.getDeviceTypeWithInt(temp[0].type))
                    }
                }
            })
        }
        // If the device is not in the list, nothing is saved and the channels built above are
        // dropped.
        val listWithSpecId = runLocked { deviceList.filter { it.deviceId == deviceId } }
        if (listWithSpecId.isEmpty()) {
            return
        }

        try {
            val dev = listWithSpecId[0]
            val devInfo = rpy.devInfo
            if (devInfo != null) {
                dev.plainSn = devInfo.snPlain
                dev.mode = devInfo.deviceMode
                dev.type = devInfo.deviceType
                dev.version = devInfo.version
                dev.onlineStatus = devInfo.onlineStatus

                // Missing capability values become 0.
                dev.maxCloudStorageChannels = devInfo.capability?.cloudStorageChlNum ?: 0
                dev.maxDirectStorageNum = devInfo.capability?.maxDirectStorageNum ?: 0
                dev.maxIndirectStorageNum = devInfo.capability?.maxIndirectStorageNum ?: 0
            }
            // The device's abilities are rebuilt from the reply alone, so abilities absent from it
            // are removed; with no supportFun the list starts empty.
            val temp = rpy.devInfo?.capability?.supportFun?.let { DeviceUtils.buildAbilityList(dev.type, it).toMutableList() } ?: mutableListOf()
            
            // DeviceCapHelper can grant supportPm even when the cloud list lacks it.
            if (!temp.contains(DeviceAbility.supportPm)) {
                if (DeviceCapHelper.checkSupportPm(dev, context)) {
                    logDebug(tag, "bindDev $deviceId onUpdate supportPm")
                    temp.add(DeviceAbility.supportPm)
                }
            }

            CapabilityCache.updateSubscribeAbility(dev, temp)
            dev.deviceAbility = temp
            dev.channelList = channels
            saveDevicesToStorage(listOf(dev))
        } catch (e: Throwable) {
            logException(e)
        }
    }

    /**
     * Makes up to three attempts 2 s apart and stops at the first 200; the last attempt's code is
     * returned either way. The call is chosen by device type, and alarmInfoOnly only reaches the
     * doorbell call.
     */
    suspend fun trySubscribeDevice(sn: String, deviceType: DeviceType, alarmInfoOnly: Boolean): Int {
        var resultCode = 100999
        for (index in 1..3) {
            resultCode = when (deviceType) {
                DeviceType.ipcConsumer -> {
                    rpcClient.ipcConsumerSubscribe(sn)
                }
                DeviceType.ipcDoorbell -> {
                    rpcClient.doorBellSubscribe(sn, alarmInfoOnly)
                }
                else -> {
                    rpcClient.defDeviceSubscribe(sn)
                }
            }
            if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code || index >= 3) {
                return resultCode
            }

            delay(2000)
        }
        return resultCode
    }

    /**
     * Uses the same three-attempt, 2 s retry pattern as trySubscribeDevice. Each attempt also
     * stores the device through handleBindDeviceDetail when the reply has device info.
     */
    suspend fun tryUpdateDevDetail(sn: String): Pair<Int, Map<String, Any?>> {
        var getBindDevDetail: Pair<Int, Map<String, Any?>> = Pair(100999, HashMap())
        for (index in 1..3) {
            val rpy = rpcClient.getBindDevDetail(sn, true)
            getBindDevDetail = handleBindDeviceDetail(rpy)
            if (getBindDevDetail.first == DeviceErrorCode.ERRCODE_SUCCESS_200.code || index >= 3) {
                return getBindDevDetail
            }

            delay(2000)
        }

        return getBindDevDetail
    }


    /**
     * Placeholders are cleared too, so a checkBindState that is still running sees no pushed
     * result and relies on cloud queries alone.
     */
    override fun clearDevices() {
        super.clearDevices()
        pendingResults.clear()
    }


    /**
     * The cloud call takes the stored serial, not the deviceId.
     */
    override suspend fun fetchDeviceBindInfo(deviceId: String): String {
        val info = findByDeviceId(deviceId)
        return rpcClient.getDeviceBindInfo(info?.sn ?: "")
    }

    /**
     * Runs two device commands one after the other: ssid comes from the Wi-Fi config reply, and
     * netType and signalStrength come from the signal reply. The callback gets 200 whatever codes
     * the replies carry, with fields left null where a reply had no info.
     */
    override suspend fun fetchDeviceNetInfo(deviceId: String, callback: ResultCallback2) {
        val list = deviceList.firstOrNull() { it.deviceId == deviceId }
        if (list == null || list.type != DeviceType.ipcDoorbell.num) {
            callback.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code, null)
            return
        }
        logInfo(javaClass.simpleName, "getDeviceNetInfo start")
        val deviceInfo = suspendCancellableCoroutine<Pair<Int, DeviceNetInfo?>> { cont ->
            val ipc = DeviceAccessFactory.createTokenAccess(deviceId)
            ipc.cmdController.sendCmd(ipc.deviceId, GetWifiInfoConfigRequest { code: Int, info: DeviceNetInfo? -> cont.resume(Pair(code, info)) })
        }
        val signal = suspendCancellableCoroutine<Pair<Int, DeviceNetInfo?>> { cont ->
            val ipc = DeviceAccessFactory.createTokenAccess(deviceId)
            ipc.cmdController.sendCmd(ipc.deviceId, GetWifiSignalLevelRequest { code: Int, info: DeviceNetInfo? -> cont.resume(Pair(code, info)) })
        }
        callback.invoke(
                DeviceErrorCode.ERRCODE_SUCCESS_200.code,
                DeviceNetInfo().apply {
                    ssid = deviceInfo.second?.ssid
                    netType = signal.second?.netType
                    signalStrength = signal.second?.signalStrength
                }
        )
    }


    override fun getStorageKey(): String {
        return "BindDeviceItems"
    }

    override fun fetchMainStreamResolution(channelIndex: Int, devId: String, result: ResultCallback2) {
        val dev = getDeviceListWithDefense().firstOrNull { it.deviceId == devId }
        // channelIndex is matched against chlIndex. A missing device or channel yields an empty list,
        // still with code 200.
        val channel = dev?.channelList?.firstOrNull { it.chlIndex == channelIndex }
        // mapNotNull drops entries whose value is null.
        val resolution = channel?.mainResolution?.mapNotNull {
            it.value
        } ?: emptyList()

        result.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, resolution)
    }
 
    /**
     * An unknown device gives 100003, and an offline device (onlineStatus 0) gives 200 with no
     * channels. Otherwise the indexes of channels with onlineStatus 1 are listed in channelList
     * order.
     */
    override fun fetchOnlineChannels(devId: String, result: ResultCallback2) {
        val list = getDeviceListWithDefense().filter { it.deviceId == devId }
        if (list.isEmpty()) {
            result.invoke(100003, emptyList<Int>())
            return
        }

        if (list[0].onlineStatus == 0) {
            result.invoke(200, emptyList<Int>())
        } else {
            val onlineList = ArrayList<Int>()
            list[0].channelList?.forEach {
                if (it.onlineStatus == 1) {
                    onlineList.add(it.chlIndex)
                }
            }
            result.invoke(200, onlineList)
        }
    }
 
    override fun fetchSubStreamResolution(channelIndex: Int, deviceId: String, callback: ResultCallback2) {
        // The device answers asynchronously; SubStreamResolutionCallback holds the channel index
        // and passes the result to callback.
        DeviceAccessFactory.createDeviceAccess(deviceId).queryChannelAbility(channelIndex, SubStreamResolutionCallback(channelIndex, callback))
    }
 
    /**
     * An empty name or securityCode means the current value is kept. The name is changed before
     * the code, each by its own cloud call, and a failed call restores that field in memory.
     * Example: the rename returns code E and the code change returns 200, so errCode becomes E at
     * the name step and is kept at the code step; the callback gets E and nothing is saved.
     */
    override suspend fun modifyDevice(deviceId: String, modify: DeviceModifyKey, callback: ResultCallback) {
        if (modify.isAllBindEmpty()) {
            callback.invoke(100001)
            return
        }

        val deviceInfo = findByDeviceId(deviceId)
        if (deviceInfo == null) {
            callback.invoke(100003)
            return
        }

        val oldDeviceName = deviceInfo.name
        val oldDeviceCode = deviceInfo.deviceCode
        val newDeviceName = modify.name.ifEmpty { oldDeviceName }
        val newDeviceCode = modify.securityCode.ifEmpty { oldDeviceCode }
        val isNeedModifyDeviceName = deviceInfo.name != newDeviceName
        val isNeedModifyDeviceCode = (deviceInfo.deviceCode != newDeviceCode)
        val isNeedRequest = isNeedModifyDeviceName || isNeedModifyDeviceCode
        if (!isNeedRequest) {
            callback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code)
            return
        }

        var errCode = 100001
        deviceInfo.name = newDeviceName
        deviceInfo.deviceCode = newDeviceCode
        //首先修改名字，然后修改密码
        if (isNeedModifyDeviceName) {
            val nameTempCode = rpcClient.renameBindDevice(deviceInfo.sn, deviceInfo.name)
            if (nameTempCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                deviceInfo.name = oldDeviceName
            }
            // errCode starts at 100001, so this always takes the rename result.
            errCode = if (errCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) nameTempCode else errCode
        }

        if (isNeedModifyDeviceCode) {
            val devCodeTempCode = rpcClient.modifyBindDeviceCode(deviceInfo.sn, deviceInfo.deviceCode)
            if (devCodeTempCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                deviceInfo.deviceCode = oldDeviceCode
            }
            // A rename failure takes priority; otherwise the code change's result is reported.
            errCode = if (isNeedModifyDeviceName && errCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) errCode else devCodeTempCode
        }
        if (errCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            callback.invoke(errCode)
            return
        }
        // Persisted only when every requested change succeeded.
        saveDevicesToStorage(listOf(deviceInfo))
        callback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code)
    }
 
    /**
     * Skips the cloud and reports 200 when isOfflineTimeout is false. A reply without a code still
     * has its data applied but reports 100999, and lastSeenTimes is refreshed on every path that
     * reaches the end.
     */
    override suspend fun refreshDeviceDetail(deviceId: String, type: DeviceType, callback: ResultCallback) {
        if (!isOfflineTimeout(deviceId)) {
            callback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code)
            return
        }

        var errCode = 100999
        val getBindDevDetail = rpcClient.getBindDevDetail(deviceId, true)

        val code = getBindDevDetail?.basic?.code
        if (code != null) {
            errCode = code.toInt()
            if (code.toInt() != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                callback.invoke(errCode)
                return
            }
        }
        val rpy = getBindDevDetail?.data
        if (rpy != null) {
            onUpdateDeviceDetail(deviceId, rpy)
        }
        lastSeenTimes[deviceId] = System.currentTimeMillis()
        callback.invoke(errCode)
    }

    /**
     * Only BIND devices pass the filter. The list is replaced under the lock, and listeners are
     * called after the lock is released.
     */
    override suspend fun saveDevices(list: List<DeviceInfo>, isNeedUpdateStorage: Boolean): Int {
        val newList = list.filter { it.addType == DeviceAddMethod.BIND }
        runLocked {
            UpdateBindDevicesCallback(this, newList)()
        }
        for (listener in listeners) {
            listener.onDeviceListChanged()
        }
        return DeviceErrorCode.ERRCODE_SUCCESS_200.code
    }

    /**
     * The argument is matched against deviceId, while the cloud call uses the stored sn. Codes 200
     * and 7040 both remove the local entry; with no response body the code stays 100999 and
     * nothing is removed.
     */
    override suspend fun unbindDevice(sn: String, callback: ResultCallback) {
        val list = getDeviceListWithDefense().filter { it.deviceId == sn }
        if (list.isEmpty() || list[0].sn.isEmpty()) {
            callback.invoke(100003)
            return
        }
        val thisSn = list[0].sn
        var resultCode = 100999

        val params = CloudOperater.buildJsonParams("sn" to thisSn)
        val resp = netRequest("/device/unbind", params, NetRequester.instance)
        logInfo("CloudOperater", "unBindDevice $thisSn response: ${resp.data.maskPassword()}")
        resp.data?.let {
            val decodedJson: ResponseResultRpy<*>? = GsonUtils.gson.fromJson(it, UnbindDeviceReplyTypeToken().type)
            val code = decodedJson?.basic?.code
            if (code != null) {
                resultCode = code.toInt()
            }

            if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code || resultCode == 7040) {
                removeDevice(sn)
            }
        }

        callback.invoke(resultCode)
    }


    /**
     * Like fetchDeviceNetInfo, it replies 200 with the command's info whatever the command's code
     * is, and the info is passed through untyped.
     */
    override suspend fun fetchDeviceTimeZoneInfo(deviceId: String, callback: ResultCallback2) {
        val list = deviceList.firstOrNull { it.deviceId == deviceId }
        if (list == null || list.type != DeviceType.ipcDoorbell.num) {
            callback.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code, null)
            return
        }
        val deviceInfo = suspendCancellableCoroutine<Pair<Int, Any?>> {cont ->
            val ipc = DeviceAccessFactory.createTokenAccess(deviceId)
            ipc.cmdController.sendCmd(ipc.deviceId, GetDateAndTimeRequest { code: Int, info: Any? -> cont.resume(Pair(code, info)) })
        }
        callback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, deviceInfo.second)
    }

}
