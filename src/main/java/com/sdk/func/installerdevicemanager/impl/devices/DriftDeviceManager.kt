/*
 * Manages devices that are added directly by network address and port or by serial number, without
 * binding. Adding one checks that the device can be reached, fills a DeviceInfo from the device's
 * reply, registers it with cloudApi and, on success, caches it locally and loads its details.
 * Other methods edit, refresh and remove these cached records, with each change reported through a
 * callback carrying a numeric code. Cloud edits and refreshes go through updateDevices, which
 * shares the device cache that findDevice and getDevices read.
 */
package com.sdk.func.installerdevicemanager.impl.devices

import ability.ListUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.func.installerdevicemanager.bean.AddDeviceResp
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod
import com.sdk.func.installerdevicemanager.bean.DeviceModifyKey
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.sdk.func.installerdevicemanager.intf.BaseDeviceManager
import com.sdk.func.installerdevicemanager.intf.DeviceFilter
import access.DeviceAccessFactory
import app.imageio.Md5Utils
import java.util.UUID

class DriftDeviceManager : BaseDeviceManager() {
    override suspend fun addDevice(params: DeviceFilter, callback: (Int, AddDeviceResp) -> Unit) {
        // Only DeviceIpParams can be added, so any other filter type fails at once with 100999.
        if (params !is DeviceIpParams) {
            callback.invoke(100999, AddDeviceResp())
            return
        }
        // An address counts only when it is not blank and the port is above zero; a blank address
        // with port 8000 still needs a serial.
        val hasDomainOrIp = params.ip.isNotBlank() && params.port > 0
        val hasSn = params.snPlain.isNotBlank()
        if (!hasDomainOrIp && !hasSn) {
            callback.invoke(100999, AddDeviceResp())
            return
        }

        // A fresh random ID serves as both deviceId and installerDeviceId, with a UUID used when
        // the GUID string is null.
        val installerDeviceId = GUID.GetRandomGUID().GetGuidPureString()
            ?: UUID.randomUUID().toString()
        // The sn field keeps the 32-character MD5 of the serial, while plainSn keeps the text
        // itself; both stay blank when no serial was given.
        val pwdSNMd5 = if (hasSn) Md5Utils.get32MD5(params.snPlain) else ""
        val pwdSNPlain = if (hasSn) params.snPlain else ""
        val mDeviceInfo = DeviceInfo(
            siteId = params.siteId,
            deviceId = installerDeviceId,
            installerDeviceId = installerDeviceId,
            sn = pwdSNMd5,
            plainSn = pwdSNPlain,
            name = params.devName,
            createTime = System.currentTimeMillis().toString(),
            address = params.ip,
            port = params.port,
            userName = params.userName,
            password = params.password,
            addMethod = if (hasDomainOrIp) DeviceAddMethod.IP.method else DeviceAddMethod.SN.method,
            addType = if (hasDomainOrIp) DeviceAddMethod.IP else DeviceAddMethod.SN,
        )
        // When both an address and a serial are given, the reachability check goes by serial,
        // while addMethod and addType above still record IP.
        val pwdFetchResponse = when{
            hasSn -> {
                netHelper.checkSnAddConnect(mDeviceInfo.plainSn, mDeviceInfo.userName, mDeviceInfo.password)
            }
            else -> {
                netHelper.checkIpDomainAddConnect(mDeviceInfo.address, mDeviceInfo.port, mDeviceInfo.userName, mDeviceInfo.password)
            }
        }.data
        if(pwdFetchResponse != null) {
            val pwdFetchData = pwdFetchResponse.content
            val code = pwdFetchResponse.code
            // 连接设备错误返回，通知错误返回
            if (code != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                callback.invoke(code, AddDeviceResp(mDeviceInfo.deviceId))
                return
            }
            // The creation time is reset to the moment the device answered, not the moment the
            // record was built.
            mDeviceInfo.createTime = System.currentTimeMillis().toString()
            // A missing device type leaves the type already set on the DeviceInfo.
            pwdFetchResponse.deviceType?.let {
                mDeviceInfo.type = it.num
            }
            if (pwdFetchData != null) {
                mDeviceInfo.mode = pwdFetchData.model
                mDeviceInfo.version = pwdFetchData.softVer
                // A serial reported by the device replaces the entered one, and its hash is
                // recomputed so sn and plainSn stay matched.
                if(pwdFetchData.plainSn.isNotBlank()){
                    mDeviceInfo.plainSn = pwdFetchData.plainSn
                    mDeviceInfo.sn = Md5Utils.get32MD5(pwdFetchData.plainSn)
                }
            }
        }else{
            val code = 100999
            if (code != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                callback.invoke(code, AddDeviceResp(mDeviceInfo.deviceId))
                return
            }
            mDeviceInfo.createTime = System.currentTimeMillis().toString()
            mDeviceInfo.type = DeviceType.unknown.num
        }
        // The returned code is passed to the caller unchanged, so a cloud failure reaches the
        // caller even though the device answered.
        val netCode =
            cloudApi.addNoBindDevice(mDeviceInfo)
        // Only a cloud-accepted device is cached, and its detail refresh runs with an empty
        // callback, so refresh errors are not reported to the add caller.
        if (netCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // 缓存记录
            this.addLocalDevice(mDeviceInfo)
            refreshDeviceDetail(mDeviceInfo.deviceId) { }
        }
        callback.invoke(netCode, AddDeviceResp(mDeviceInfo.deviceId, mDeviceInfo.type))
    }

    /**
     * Readiness depends only on the parameter type, the same check addDevice makes first.
     */
    override fun isReady(params: DeviceFilter) =
        params is DeviceIpParams

    override fun getDeviceCacheKey(): String {
        // This fixed name is the key this manager's device list is cached under.
        return "DriftDeviceItems"
    }

    /**
     * Main and sub stream both ask the same channel ability query, and the result is passed
     * through untouched.
     */
    override fun getMainStreamResolution(channel: Int, devId: String, callback: (Int, Any?) -> Unit) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(devId)
        deviceAccess.queryChannelAbility(channel) { code, resolution ->
            callback(code, resolution)
        }
    }

    override fun getSubStreamResolution(channel: Int, devId: String, callback: (Int, Any?) -> Unit) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(devId)
        deviceAccess.queryChannelAbility(channel) { code, resolution ->
            callback(code, resolution)
        }
    }

    override suspend fun modifyDeviceInfo(deviceId: String, key: DeviceModifyKey, callback: (Int) -> Unit) {
        // A key with every editable field empty is refused with 100001 before any lookup.
        if (key.isAllNoBindEmpty()) {
            callback(100001)
            return
        }
        val devInfo = findDevice(deviceId)
        if (devInfo == null) {
            callback(100003)
            return
        }
        var editName = devInfo.name
        var editUserName = devInfo.userName
        var editPassword = devInfo.password
        // Empty fields in the key keep the stored value, so a caller may change just one of name,
        // user name or password.
        if (key.name.isNotEmpty()) {
            editName = key.name
        }
        if (key.userName.isNotEmpty()) {
            editUserName = key.userName
        }
        if (key.password.isNotEmpty()) {
            editPassword = key.password
        }
        val nameNoModify = devInfo.name == editName
        val pwdNoModify = devInfo.password == editPassword
        val userNoModify = devInfo.userName == editUserName
        // For example, a key with name "Gate" for a device already named "Gate" and the other
        // fields empty reports success without calling the cloud.
        if (nameNoModify && pwdNoModify && userNoModify) {
            callback(DeviceErrorCode.ERRCODE_SUCCESS_200.code)
            return
        }
        devInfo.name = editName
        devInfo.userName = editUserName
        devInfo.password = editPassword
        // The record is changed in memory and saved locally whatever code the cloud returns.
        val code = cloudApi.modifyNoBindDeviceInfo(devInfo)
        updateDevices(listOf(devInfo))
        callback.invoke(code)
    }

    override fun onUpdateDevices(list: List<DeviceInfo>) {
        // Only the devices added by address or serial number are this provider's.
        withLock {
            updateDevices(list.filter { it.addType == DeviceAddMethod.IP || it.addType == DeviceAddMethod.SN })
        }
    }

    override suspend fun refreshDeviceDetail(deviceId: String, callback: (Int) -> Unit) {
        // While the status is still fresh, no network call is made and success is reported.
        if (!isStatusExpired(deviceId)) {
            callback(DeviceErrorCode.ERRCODE_SUCCESS_200.code)
            return
        }
        // Only the first cached device with this ID is refreshed.
        val matchedDevices = getDevices().filter { it.deviceId == deviceId }
        if (matchedDevices.isEmpty()) {
            callback(100999)
            return
        }
        val devInfo = matchedDevices[0]
        var resultCode = 100999
        val capacityResult = netHelper.refreshDevCapacityList(deviceId).data
        if (capacityResult != null) {
            val capacityList = capacityResult.content
            if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                resultCode = capacityResult.code
            }
            // The ability list is derived from the raw capacity list; a null capacity list clears
            // both.
            val abilityList = capacityList?.let { ListUtils.toAbilityList(it) }
            devInfo.innerDeviceAbility = capacityList
            devInfo.deviceAbility = abilityList
        } else {
            if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                resultCode = 100999
            }
            devInfo.innerDeviceAbility = null
            devInfo.deviceAbility = null
        }
        // The channel code replaces the result only when the capacity step left it at success.
        val channelResult = netHelper.refreshChannelList(deviceId).data
        if (channelResult != null) {
            val channelList = channelResult.content
            if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                resultCode = channelResult.code
            }
            devInfo.channelList = channelList
        } else {
            if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                resultCode = 100999
            }
            devInfo.channelList = null
        }
        // On any failure, the partly changed record is not saved, and neither the online state nor
        // the timestamp is updated.
        if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            callback(resultCode)
            return
        }
        // Recording the time marks the status fresh, so an early call to refreshDeviceDetail
        // returns at once through isStatusExpired.
        onlineTimestamps[deviceId] = System.currentTimeMillis()
        devInfo.onlineStatus = 1
        updateDevices(listOf(devInfo))
        callback(resultCode)
    }

    override suspend fun removeDevice(deviceId: String, callback: (Int) -> Unit) {
        val devInfo = findDevice(deviceId)
        if (devInfo == null) {
            callback(100003)
            return
        }
        // The cloud is addressed by installerDeviceId and the local cache by deviceId, which
        // addDevice sets to the same value.
        val netCode = cloudApi.deleteNoBindDevice(devInfo.installerDeviceId)
        // 7040 is treated like a successful removal
        if (netCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code || netCode == 7040) {
            removeLocalDevice(deviceId)
        }
        // The cloud code is reported as is, so callers see 7040 rather than the success code even
        // though the device was removed locally.
        callback(netCode)
    }

}
