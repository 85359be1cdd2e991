/*
 * Adds, edits, refreshes and removes devices that are bound to the cloud by serial number, keeping
 * them in the cache inherited from BaseDeviceManager. addDevice hashes the plain serial and marks
 * it pending in bindingStates. It then binds through cloudApi and waits in checkBindState, which
 * polls both the cloud and the results that updateDeviceStatus writes into that map. Once the bind
 * is confirmed, tryUpdateDevDetail fetches the detail and stores a new DeviceInfo. Detail updates
 * and list replacement change cached devices inside withLock, and edits and unbinds go to the
 * cloud before the cache is touched.
 */
package com.sdk.func.installerdevicemanager.impl.devices

import ability.ListUtils
import access.DeviceAccessFactory
import com.sdk.devicemanager.intf.ResultCallback
import com.sdk.devicemanager.intf.ResultCallback2
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.utils.GsonUtils
import com.sdk.func.installerdevicemanager.bean.AddDeviceResp
import com.sdk.func.installerdevicemanager.bean.ChannelInfo
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod
import com.sdk.func.installerdevicemanager.bean.DeviceModifyKey
import com.sdk.func.installerdevicemanager.bean.OnlineStatus
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.sdk.func.installerdevicemanager.impl.CloudOperater
import com.sdk.func.installerdevicemanager.impl.RemoveDeviceReplyTypeToken
import com.sdk.func.installerdevicemanager.intf.BaseDeviceManager
import com.sdk.func.installerdevicemanager.intf.DeviceFilter
import com.sdk.func.installerdevicemanager.net.NetRequester
import com.sdk.func.installerdevicemanager.net.rpyBean.DevDetailInfo
import com.sdk.func.installerdevicemanager.net.rpyBean.DeviceDetailInfoRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy
import app.imageio.Md5Utils
import logging2.AppLogger
import cm.ResultWrapper
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay

internal open class BindDeviceManager : BaseDeviceManager() {

    private val tag: String = "BindDeviceManager"
    /**
     * Pending bind results keyed by the MD5 of the plain serial. addDevice puts -1 before binding,
     * updateDeviceStatus overwrites only keys that already exist, and addDevice removes the key
     * once polling ends. The concurrent map lets those writes happen while checkBindState reads.
     */
    private val bindingStates = ConcurrentHashMap<String, Int>()

    /**
     * Runs three stages in order, and each stage ends the call on error: cloud bind, bind
     * confirmation, then detail fetch. The fetch result is only logged, so after confirmation the
     * callback gets the success code plus the stored device type, or DeviceType.unknown if every
     * fetch failed.
     */
    override suspend fun addDevice(deviceFilter: DeviceFilter, callback: (Int, AddDeviceResp) -> Unit) {
        if (deviceFilter !is DeviceSnParams) {
            // Any other filter kind is rejected with 100999 and an empty response, matching
            // isReady.
            callback.invoke(100999, AddDeviceResp())
            return
        }
        // The hashed serial is the key for bindingStates and for the later cloud calls; the !!
        // throws if md5 returns null.
        val sn = Md5Utils.md5(deviceFilter.snPlain)!!
        // Setting -1 lets updateDeviceStatus start accepting results for this serial; -1 is not
        // positive, so checkBindState keeps waiting.
        bindingStates[sn] = -1

        val bindRes = cloudApi.bindDevice(deviceFilter.snPlain, sn, deviceFilter.code, deviceFilter.devName, deviceFilter.siteId)
        val bindCode = bindRes.first
        if (bindCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // Device type 0 is returned together with the cloud's extra data, cast to a map.
            callback.invoke(bindCode, AddDeviceResp(sn, 0, bindRes.second as Map<String, Any>))
            return
        }

        val checkBind = checkBindState(sn)
        // The key is removed right after polling, so later device callbacks for this serial are
        // ignored.
        bindingStates.remove(sn)
        AppLogger.logInfo(tag, "addDevice---checkBind:$checkBind")
        if (checkBind != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            callback.invoke(checkBind, AddDeviceResp(sn))
            return
        }

        // The AtomicInteger lets tryUpdateDevDetail hand back the type of the device it stored.
        val devType = AtomicInteger(DeviceType.unknown.num)
        val getBindDevDetail = tryUpdateDevDetail(sn, devType)
        AppLogger.logInfo(tag, "addDevice---getBindDevDetail:$getBindDevDetail")
        callback.invoke(checkBind, AddDeviceResp(sn, devType.get()))
    }

    /**
     * Accepts exactly the filter type that addDevice can handle.
     */
    override fun isReady(deviceFilter: DeviceFilter): Boolean = deviceFilter is DeviceSnParams

    override fun getDeviceCacheKey(): String = "BindDeviceItems"

    override fun getMainStreamResolution(type: Int, devId: String, callback: ResultCallback2) {
        // devId selects the device access, and type is passed to queryChannelAbility; code and
        // resolution are forwarded unchanged.
        DeviceAccessFactory.createDeviceAccess(devId).queryChannelAbility(type) { code, resolution ->
            callback.invoke(code, resolution)
        }
    }

    override fun getSubStreamResolution(type: Int, devId: String, callback: ResultCallback2) {
        // Sends the same query as getMainStreamResolution; apart from devId, only type differs
        // between the two requests.
        DeviceAccessFactory.createDeviceAccess(devId).queryChannelAbility(type) { code, resolution ->
            callback.invoke(code, resolution)
        }
    }

    override suspend fun modifyDeviceInfo(id: String, deviceModifyKey: DeviceModifyKey, callback: ResultCallback) {

        // With nothing to change it answers 100001 before any lookup.
        if (deviceModifyKey.isAllBindEmpty()) {
            callback(100001)
            return
        }

        val oldDevInfo = findDevice(id)
        if (oldDevInfo == null) {
            // Answers 100003 when no cached device has this id.
            callback(100003)
            return
        }

        var newName = oldDevInfo.name
        val oldPwd = oldDevInfo.deviceCode
        val oldName = oldDevInfo.name
        var newPwd = oldPwd

        // Empty fields mean the current value is kept, so name and code can be changed separately.
        if (deviceModifyKey.name.isNotEmpty()) {
            newName = deviceModifyKey.name
        }
        if (deviceModifyKey.securityCode.isNotEmpty()) {
            newPwd = deviceModifyKey.securityCode
        }

        val isNameEqual = oldDevInfo.name == newName
        val isPwdEqual = oldDevInfo.deviceCode == newPwd

        // Skips the cloud call when the effective values match the stored ones, e.g. a new name
        // equal to the old one with an empty code.
        if (isNameEqual && isPwdEqual) {
            callback(DeviceErrorCode.ERRCODE_SUCCESS_200.code)
            return
        }

        // The cached object is edited before the call because modifyBindDeviceCode receives the
        // whole DeviceInfo.
        oldDevInfo.name = newName
        oldDevInfo.deviceCode = newPwd

        val operatorResult = cloudApi.modifyBindDeviceCode(oldDevInfo)

        // On cloud failure the previous name and code are put back before the error is returned.
        if (operatorResult != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            oldDevInfo.name = oldName
            oldDevInfo.deviceCode = oldPwd
        }

        val responseCode = if (operatorResult != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            operatorResult
        } else {
            DeviceErrorCode.ERRCODE_SUCCESS_200.code
        }

        if (responseCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            callback(responseCode)
            return
        }

        // Only on success is the edited device written back through updateDevices.
        updateDevices(listOf(oldDevInfo))
        callback(DeviceErrorCode.ERRCODE_SUCCESS_200.code)
    }

    override fun updateDeviceStatus(callbackCode: Int, id: String) {
        // Only 100006 and the success code are recorded; any other code is dropped.
        if (callbackCode != 100006 &&
            callbackCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            return
        }
        // Ids with no pending bind are ignored, so callbacks that arrive outside addDevice, or
        // after its key was removed, create no entry.
        if (bindingStates[id] == null) {
            return
        }
        bindingStates[id] = callbackCode
    }

    override fun onUpdateDevices(list: List<DeviceInfo>) {
        // Replaces the bound devices under the same lock that onUpdateDeviceDetail uses.
        withLock {
            DeviceListUpdateCallback(this, list).invoke()
        }
    }

    override suspend fun refreshDeviceDetail(deviceId: String, callback: ResultCallback) {
        // Within the freshness window the cached detail is kept and success is reported without a
        // cloud call.
        if (!isStatusExpired(deviceId)) {
            callback(DeviceErrorCode.ERRCODE_SUCCESS_200.code)
            return
        }
        var callbackCode = 100999
        val tResponse = cloudApi.getBindDevDetail(deviceId, true)
        // A response that carries a code decides the result; a non-success code ends the call
        // without touching cached data or the timestamp.
        if ((tResponse != null) && (tResponse.basic != null) && (tResponse.basic!!.code != null)) {
            callbackCode = tResponse.basic!!.code!!.toInt()
            if (callbackCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                callback(callbackCode)
                return
            }
        }
        // Data is applied even when no code came back, and in that case the callback still gets
        // 100999.
        if (tResponse != null && tResponse.data != null) {
            onUpdateDeviceDetail(deviceId, tResponse.data!!)
        }

        // The timestamp is set on every path that reaches this line, including a null response.
        onlineTimestamps[deviceId] = System.currentTimeMillis()
        callback(callbackCode)
    }

    override suspend fun removeDevice(deviceId: String, callback: ResultCallback) {
        val allDevices = getDevices()
        val devFilter = allDevices.filter { it.deviceId == deviceId }
        // The unbind request needs the serial, so a missing device or an empty sn gives 100003.
        if (devFilter.isEmpty() || devFilter[0].sn.isEmpty()) {
            callback(100003)
            return
        }
        val deviceSnParam = devFilter[0].sn
        var callbackCode = 100999
        val params = CloudOperater.buildJsonBody("sn" to deviceSnParam)
        val response = NetRequester.netRequest("/partner-api/device/unbind", params)
        AppLogger.logInfo(
            "CloudOperater",
            "unBindDevice $deviceSnParam response: ${CloudOperater.maskPassword(response.data)}"
        )
        val responseData = response.data
        // Without a response body the code stays 100999 and the local device is kept.
        if (responseData != null) {
            val type: Type = RemoveDeviceReplyTypeToken().type
            val toModifyRegion = GsonUtils.gson.fromJson<ResponseResultRpy<Any>?>(responseData, type)
            if (toModifyRegion != null && toModifyRegion.basic != null && toModifyRegion.basic!!.code != null) {
                callbackCode = toModifyRegion.basic!!.code!!.toInt()
            }
            // 7040: the device is already unknown to the cloud, so drop it locally as well
            if (callbackCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code || callbackCode == 7040) {
                removeLocalDevice(deviceId)
            }
        }
        callback(callbackCode)
    }

    /**
     * Clears cached data and pending bind states.
     */
    override fun clearDevices() {
        super.clearDevices()
        // After this, an addDevice that is still polling finds no entry, so updateDeviceStatus
        // ignores its results and only the cloud checks remain.
        bindingStates.clear()
    }

    /**
     * Polls the cloud for the bind result, returning early when a device callback
     * has already reported a positive state for [sn].
     */
    private suspend fun checkBindState(sn: String): Int {
        // The first wait gives the device time to report before the cloud is asked.
        delay(1000)
        var retryCount = 0
        val cachedState: Int? = bindingStates[sn]
        if (cachedState != null && cachedState > 0) {
            return cachedState
        }
        var checkBind = cloudApi.checkBindDevice(sn)
        // The check retryCount++ < 2 allows two more rounds, and each waits up to ten one-second
        // steps for a positive local state before asking the cloud again. In total that is at most
        // three cloud checks and about 21 seconds of delay. A success code skips the loop without
        // incrementing the counter.
        while (checkBind != DeviceErrorCode.ERRCODE_SUCCESS_200.code && retryCount++ < 2) {
            for (i in 1..10) {
                val localState = bindingStates[sn]
                if (localState != null && localState > 0) {
                    return localState
                } else {
                    delay(1000)
                }
            }
            val localState = bindingStates[sn]
            if (localState != null && localState > 0) {
                return localState
            }
            checkBind = cloudApi.checkBindDevice(sn)
        }
        // Returns the last cloud code when no positive local state arrived.
        return checkBind
    }

    /**
     * Builds the channel list outside the lock and then applies it to the cached device under
     * withLock; if the device is no longer cached, nothing changes.
     */
    private fun onUpdateDeviceDetail(deviceId: String, devInfo: DeviceDetailInfoRpy) {
        val infoData: DevDetailInfo? = devInfo.devInfo
        val infoAbility: List<String>? = infoData?.getDeviceCapability()?.supportFun
        val abilityList = infoAbility?.let { ListUtils.toAbilityList(it) }

        val updateChannels: MutableList<ChannelInfo> = ArrayList()

        if (devInfo.chlInfos != null) {
            for (chlInfo in devInfo.chlInfos!!) {

                val chInfo = ChannelInfo()

                chInfo.deviceId = deviceId
                chInfo.chlIndex = chlInfo.chlIndex
                chInfo.chlName = chlInfo.chlName
                chInfo.model = chlInfo.model
                chInfo.status = OnlineStatus.getOnlineStatusEnum(chlInfo.status)

                // Resolutions come from the stream named mainCaps, with null entries dropped; the
                // value stays null when no such stream exists.
                val mainResolution = chlInfo.getChannelCapability()?.stream?.find {
                    it?.name == "mainCaps"
                }?.res?.filterNotNull()
                chInfo.mainResolution = mainResolution

                // Built the same way from the stream named subCaps.
                val subResolution = chlInfo.getChannelCapability()?.stream?.find {
                    it?.name == "subCaps"
                }?.res?.filterNotNull()
                chInfo.subResolution = subResolution
                // Channel abilities are set only when supportFun exists; otherwise the new
                // ChannelInfo keeps its defaults.
                chlInfo.getChannelCapability()?.supportFun?.filterNotNull()?.let {
                    chInfo.abilityList = ListUtils.toAbilityList(it)
                    chInfo.innerAbilityList = it
                }

                updateChannels.add(chInfo)
            }
        }

        withLock {
            val device = findDevice(deviceId) ?: return@withLock
            // Identity fields are overwritten only when devInfo is present.
            if (infoData != null) {
                device.sn = infoData.deviceSn
                device.plainSn = infoData.snPlain
                device.mode = infoData.deviceMode
                device.type = infoData.deviceType
                device.name = infoData.devName
            }
            // Device abilities are left as they are unless supportFun came back.
            if (abilityList != null) {
                device.deviceAbility = abilityList
                device.innerDeviceAbility = infoAbility
            }
            // The channel list is always replaced, with an empty list when chlInfos is null.
            device.channelList = updateChannels
        }
    }

    /**
     * Fetches the bound device's detail up to three times, storing it locally on success.
     */
    private suspend fun tryUpdateDevDetail(sn: String, devType: AtomicInteger): Int {
        // 100999 means that no usable detail has arrived yet.
        var callbackCode = 100999
        // Because repeat is inline, the return inside it leaves the whole function.
        repeat(3) { index ->
            val tResponse = cloudApi.getBindDevDetail(sn, true)
            if ((tResponse != null) && (tResponse.basic != null) && (tResponse.basic!!.code != null)) {
                callbackCode = tResponse.basic!!.code!!.toInt()
            }
            // A success code or a missing code both lead to parsing the data, while a non-success
            // code is kept and the attempt counts as failed. For example, attempt 1 gets a failure
            // code and waits 2 s, attempt 2 has no data and gives 100999, and attempt 3 with
            // success and data returns success.
            if ((tResponse == null) || (tResponse.basic == null) || (tResponse.basic!!.code == null) || (callbackCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code)) {
                callbackCode = 100999

                val deviceDetailInfoRpy = tResponse?.data

                val infoData = deviceDetailInfoRpy?.devInfo

                if (deviceDetailInfoRpy != null && infoData != null) {
                    val info = DeviceInfo()
                    info.sn = infoData.deviceSn
                    info.plainSn = infoData.snPlain
                    info.mode = infoData.deviceMode
                    info.type = infoData.deviceType
                    info.name = infoData.devName
                    // The serial returned by the cloud becomes the device id.
                    info.deviceId = info.sn
                    info.addType = DeviceAddMethod.BIND
                    info.createTime = System.currentTimeMillis().toString()

                    devType.getAndSet(info.type)
                    // The device is added to the cache first because onUpdateDeviceDetail only
                    // updates devices that findDevice can locate.
                    addLocalDevice(info)

                    onUpdateDeviceDetail(info.deviceId, deviceDetailInfoRpy)
                    // Records the fetch time, as refreshDeviceDetail does after a fetch.
                    onlineTimestamps[info.deviceId] = System.currentTimeMillis()
                    callbackCode = DeviceErrorCode.ERRCODE_SUCCESS_200.code
                }
            }
            // Stops after success or after the third attempt (index 2); otherwise it waits 2
            // seconds, so there are at most two waits.
            if (callbackCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code || index == 2) {
                return callbackCode
            }
            delay(2000)
        }
        return callbackCode
    }
}
