/*
 * Manages devices that are added without binding, by IP and port or by plain serial number,
 * keeping them in local storage under their own key and mirroring changes through rpcClient.
 * Adding a device, changing its credentials and refreshing its details all use the same
 * verification: a connection check through deviceOperater, chosen by add method, then an isolation
 * check of the reported customer id on the DeviceManager observer. A check that passes but hits an
 * isolated customer becomes code 100009. Channel queries first require the device to be in the
 * defended list and marked online. Features not offered here answer 100999 or success and do
 * nothing else.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.deviceaccess.bean.ChannelVideoStreamInfos
import app.util.ConcatAndCallUtils

import access.DeviceAccessFactory
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.devicemanager.bean.AddDeviceResp
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.bean.DeviceModifyKey
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.impl.DeviceManager
import com.sdk.devicemanager.impl.DevicePrivateOperator
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.intf.DeviceManagerListener
import com.sdk.devicemanager.intf.DeviceManagerObserver
import com.sdk.devicemanager.net.rpyBean.CheckDeviceRpy
import com.sdk.devicemanager.utils.DeviceUtils
import app.imageio.Md5Utils
import logging2.AppLogger
import com.sdk.devicemanager.intf.ResultCallback
import com.sdk.devicemanager.intf.ResultCallback2

import java.util.UUID

/**
 * 无绑定设备管理器
 **/
class DriftDeviceManager(
    devicesHook: DeviceManagerObserver
) : BaseDeviceManager(devicesHook) {
    /**
     * Runs every connection check and channel or capability refresh in this class, so add, modify
     * and refresh all go through this one instance.
     */
    private val deviceOperater = DevicePrivateOperator()


    /**
     * Storage key that keeps these devices apart from those saved by other BaseDeviceManager
     * subclasses.
     */
    override fun getStorageKey(): String {
        return "DriftDeviceItems"
    }

    override suspend fun modifyDevice(
        deviceId: String,
        deviceProperty: DeviceModifyKey,
        block: ResultCallback
    ) {
        // A request with every no-bind field empty is rejected before any lookup, with code
        // 100001.
        if (deviceProperty.isAllNoBindEmpty()) {
            ConcatAndCallUtils.deliverCode(100001, block)
            return
        }

        val findByDeviceId = findByDeviceId(deviceId)
        if (findByDeviceId == null) {
            ConcatAndCallUtils.deliverCode(100003, block)
            return
        }

        val oldName = findByDeviceId.name
        val oldUserName = findByDeviceId.userName
        val oldPassword = findByDeviceId.password

        // An empty field keeps the stored value. For example, a stored name "A" with a request
        // name "" stays "A", so only fields that were filled in can differ.
        var nwName = deviceProperty.name.ifEmpty { oldName }
        var nwUserName = deviceProperty.userName.ifEmpty { oldUserName }
        var nwPassword = deviceProperty.password.ifEmpty { oldPassword }

        val isNameSame = (findByDeviceId.name == nwName)

        val isPasswordSame = (findByDeviceId.password == nwPassword)

        val isUserNameSame = (findByDeviceId.userName == nwUserName)
        // If nothing differs after the merge, success is delivered with no connection check, no
        // remote call and no save.
        if (isNameSame && isPasswordSame && isUserNameSame) {
            ConcatAndCallUtils.deliverCode(DeviceErrorCode.ERRCODE_SUCCESS_200.code, block)
            return
        }

        // The new values are written into the stored object before verification, because both
        // connection checks read the credentials from findByDeviceId. The failure branch below
        // restores the old values.
        findByDeviceId.name = nwName
        findByDeviceId.userName = nwUserName
        findByDeviceId.password = nwPassword

        val rpcCode: Int
        // Only a change to user name or password needs a new connection check. A change to the
        // name alone skips straight to the remote update.
        if (!isUserNameSame || !isPasswordSame) {
            val checkDeviceRpy: CheckDeviceRpy = if (findByDeviceId.addType == DeviceAddMethod.SN) {
                deviceOperater.checkSnAddConnect(
                    findByDeviceId.deviceId,
                    findByDeviceId.plainSn,
                    findByDeviceId.userName,
                    findByDeviceId.password
                )
            } else {
                deviceOperater.checkIpDomainAddConnect(
                    findByDeviceId.deviceId,
                    findByDeviceId.address,
                    findByDeviceId.port,
                    findByDeviceId.userName,
                    findByDeviceId.password
                )
            }
            var newErrorCode: Int? = null

            // A failed check leaves newErrorCode null, so the copy below keeps the device's own
            // error code. A passed check is then tested for an isolated customer id, and an empty
            // id is used when there is no deviceConfig.
            if (checkDeviceRpy.errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                newErrorCode = null
            } else {
                val customerId = checkDeviceRpy.deviceConfig?.customerId.orEmpty()
                val checkDeviceIsolatedState = (devicesHook as DeviceManager).checkDeviceIsolated(customerId)
                if (checkDeviceIsolatedState) {
                    newErrorCode = 100009
                } else {
                    newErrorCode = checkDeviceRpy.errorCode
                }
            }

            // Example: a check that returns 200 for an isolated customer is delivered as 100009,
            // and a check that returns any other code is delivered with that code unchanged.
            val checkedDeviceRpy = checkDeviceRpy.copy(errorCode = newErrorCode ?: checkDeviceRpy.errorCode)
            if (checkedDeviceRpy.errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                findByDeviceId.name = oldName
                findByDeviceId.userName = oldUserName
                findByDeviceId.password = oldPassword
                ConcatAndCallUtils.deliverCode(checkedDeviceRpy.errorCode, block)
                return
            }
            // Reached only after the new credentials passed verification. rpcCode is handed to
            // block after the local save, without being checked here.
            rpcCode = rpcClient.modifyNoBindDeviceInfo(findByDeviceId)
        } else {
            rpcCode = rpcClient.modifyNoBindDeviceInfo(findByDeviceId)
        }

        saveDevicesToStorage(listOf(findByDeviceId))
        block.invoke(rpcCode)
    }

    override fun fetchOnlineChannels(
        deviceId: String,
        block: ResultCallback2
    ) {
        // 先校验设备是否在线
        val isDeviceOnline = isDeviceOnline(deviceId, block)
        // When isDeviceOnline returns false it has already called block, so returning here is
        // enough.
        if (!isDeviceOnline) {
            return
        }

        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        deviceAccess.queryChannelOnLineInfos(block)
    }

    override suspend fun saveDevices(items: List<DeviceInfo>, isLoginAndPull: Boolean): Int {
        // Only items added by IP or SN are kept. Other add types in items are dropped before the
        // update runs under runLocked. Success is always returned.
        val bindItems = items.filter {
            it.addType == DeviceAddMethod.IP ||
            it.addType == DeviceAddMethod.SN
        }
        runLocked {
            OnUpdateNoBindDevicesCallback(this, bindItems)()
        }
        return DeviceErrorCode.ERRCODE_SUCCESS_200.code
    }

    override suspend fun requestAccessControlConfig(deviceId: String, callback: ResultCallback): Int {
        return DeviceErrorCode.ERRCODE_SUCCESS_200.code
    }

    override suspend fun setAccessControlConfig(
        deviceId: String,
        value: Boolean,
        callback: ResultCallback
    ) {
        // 不做处理
    }

    /**
     * The bind info is built locally with no remote call. For example, "abc" gives "noBind-abc".
     */
    override suspend fun fetchDeviceBindInfo(deviceId: String): String {
        return "noBind-$deviceId"
    }

    override fun fetchSubStreamResolution(channelIndex: Int, devId: String, callback: ResultCallback2) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(devId)
        // SubStreamResolutionCallback is given channelIndex along with the caller's callback, so
        // the channel ability result can be matched to its channel.
        deviceAccess.queryChannelAbility(channelIndex, SubStreamResolutionCallback(channelIndex, callback))
    }

    override suspend fun fetchDeviceTimeZoneInfo(
        deviceId: String,
        callback: ResultCallback2
    ) {
        callback.invoke(100999, null)
    }

    suspend fun addDevice(
        dto: DeviceManagerListener,
        block: (Int, AddDeviceResp) -> Unit
    ) {

        // Only a DeviceLoginInfo carries the IP, port and serial fields read below. Any other
        // listener type gets 100999 and an empty AddDeviceResp.
        if (dto !is DeviceLoginInfo) {
            block.invoke(100999, AddDeviceResp())
            return
        }

        val loginInfo = dto
        // An IP add needs a non-blank ip and a port above 0. When both an IP and a serial are
        // given, IP wins in addType below.
        val isIpAdd = loginInfo.ip.isNotBlank() && loginInfo.port > 0
        val isSnAdd = loginInfo.snPlain.isNotBlank()
        if (!isIpAdd && !isSnAdd) {
            block.invoke(100999, AddDeviceResp())
            return
        }
        val name = loginInfo.devName
        val ip = loginInfo.ip
        val port = loginInfo.port
        val userName = loginInfo.userName
        val password = loginInfo.password
        val snPlain = loginInfo.snPlain
        // The device id is a random GUID string, and a random UUID is used if the GUID string
        // comes back null.
        val uuidDeviceId = GUID.GetRandomGUID().GetGuidPureString() ?: UUID.randomUUID().toString()
        // For an SN add, sn stores the 32-character MD5 of the plain serial and plainSn stores the
        // serial itself. For an IP add, both are empty.
        val snMD5 = if (isSnAdd) Md5Utils.get32MD5(snPlain) else ""
        val snValue = if (isSnAdd) snPlain else ""
        val currTime = System.currentTimeMillis().toString()
        val addType = if (isIpAdd) DeviceAddMethod.IP else DeviceAddMethod.SN

        val deviceInfo = DeviceInfo(
            deviceId = uuidDeviceId,
            sn = snMD5,
            plainSn = snValue,
            name = name,
            createTime = currTime,
            address = ip,
            port = port,
            userName = userName,
            password = password,
            addType = addType
        )

        // 检测设备是否存在,否则无需连接获取设备信息
        val checkDeviceRpy = if (addType == DeviceAddMethod.SN) {
            deviceOperater.checkSnAddConnect(
                deviceInfo.deviceId,
                deviceInfo.plainSn,
                deviceInfo.userName,
                deviceInfo.password
            )
        } else {
            deviceOperater.checkIpDomainAddConnect(
                deviceInfo.deviceId,
                deviceInfo.address,
                deviceInfo.port,
                deviceInfo.userName,
                deviceInfo.password
            )
        }

        var newErrorCode: Int? = null

        if (checkDeviceRpy.errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            newErrorCode = null
        } else {
            val customerId = checkDeviceRpy.deviceConfig?.customerId.orEmpty()
            val checkDeviceIsolatedState = (devicesHook as DeviceManager).checkDeviceIsolated(customerId)
            if (checkDeviceIsolatedState) {
                newErrorCode = 100009
            } else {
                newErrorCode = checkDeviceRpy.errorCode
            }
        }

        val checkedDeviceRpy = checkDeviceRpy.copy(errorCode = newErrorCode ?: checkDeviceRpy.errorCode)
        if (checkedDeviceRpy.errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // A failed check still returns the generated device id, but nothing is stored locally
            // or sent to rpcClient.
            block.invoke(checkedDeviceRpy.errorCode, AddDeviceResp(deviceInfo.deviceId))
            return
        }

        deviceInfo.createTime = System.currentTimeMillis().toString()
        checkedDeviceRpy.deviceType?.let {
            deviceInfo.type = it.num
        }
        checkedDeviceRpy.deviceConfig?.let {
            deviceInfo.mode = it.model
            deviceInfo.version = it.softVer
            // A serial reported by the device replaces the user's input and its MD5. This lets an
            // IP add gain a serial for the duplicate check that follows.
            if (it.plainSn.isNotBlank()) {
                deviceInfo.plainSn = it.plainSn
                deviceInfo.sn = Md5Utils.get32MD5(it.plainSn)
            }
        }
        // A serial already present on a device of ACCEPTSHARE add type blocks the add with 100008
        // before any remote call.
        val hasSameSnWithOtherAcceptShare =
            hasSameSnWithOtherAddType(deviceInfo.plainSn, listOf(DeviceAddMethod.ACCEPTSHARE))
        // 新增
        val addRpcCode = if (hasSameSnWithOtherAcceptShare) {
            100008
        } else {
            rpcClient.addNoBindDevice(deviceInfo)
        }
        if (addRpcCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // The device is only stored locally once the remote add succeeds. Its detail refresh
            // is started with an empty callback, so the caller's block does not wait on it.
            addDevice(deviceInfo)
            refreshDeviceDetail(deviceInfo.deviceId, DeviceType.getDeviceTypeWithInt(deviceInfo.type)) { }
        }
        block.invoke(addRpcCode, AddDeviceResp(deviceInfo.deviceId, deviceInfo.type))
    }

    suspend fun queryChannelOnLineInfos(
        deviceId: String,
        callback2: ResultCallback2
    ) {
        val isOnline = isDeviceOnline(deviceId, callback2)
        if (!isOnline) {
            return
        }

        // A null pair from deviceOperater is reported as 100999 with no data.
        val pair = deviceOperater.queryChannelOnLineInfos(deviceId)
        pair?.let {
            callback2.invoke(it.first, it.second)
        } ?: callback2.invoke(100999, null)
    }

    /**
     * Returns true only for a device that is known and online. In both other cases it calls
     * callback itself before returning false: 100003 when the id is unknown, and the success code
     * with an empty list when onlineStatus is 0, so being offline is not reported as an error.
     */
    fun isDeviceOnline(deviceId: String, callback: ResultCallback2): Boolean {
        val findDeviceInfo = getDeviceListWithDefense().filter { it.deviceId == deviceId }
        if (findDeviceInfo.isEmpty()) {
            callback.invoke(100003, emptyList<DeviceInfo>())
            return false
        }
        if (findDeviceInfo[0].onlineStatus == 0) {
            callback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, emptyList<DeviceInfo>())
            return false
        }
        return true
    }

    override suspend fun refreshDeviceDetail(
        deviceId: String,
        deviceType: DeviceType,
        block: ResultCallback
    ) {
        // When isOfflineTimeout is false, success is delivered at once with no refresh.
        if (!isOfflineTimeout(deviceId)) {
            ConcatAndCallUtils.deliverCode(DeviceErrorCode.ERRCODE_SUCCESS_200.code, block)
            return
        }

        var resultChannelList: List<ChannelInfo>? = null
        // rpcCode starts at 100999, so the first code the channel callback reports replaces it,
        // and a success code is never overwritten afterwards. If the callback has not run by the
        // check below, 100999 is delivered.
        var rpcCode: Int = 100999
        deviceOperater.refreshChannelList(deviceId, deviceType) { code, channelList ->
            if (rpcCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                rpcCode = code
            }
            resultChannelList = channelList
        }

        if (rpcCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            ConcatAndCallUtils.deliverCode(rpcCode, block)
            return
        }

        // The last-seen time is stamped only after the channel list loaded successfully.
        lastSeenTimes[deviceId] = System.currentTimeMillis()
        val findDeviceInfo = getDeviceListWithDefense().filter { it.deviceId == deviceId }
        if (findDeviceInfo.isEmpty()) {
            ConcatAndCallUtils.deliverCode(100999, block)
            return
        }

        val deviceInfo = findDeviceInfo[0]
        deviceInfo.channelList = resultChannelList
        deviceInfo.onlineStatus = 1

        // The connection check is run again only when the record is missing a type, a model or a
        // plain serial. needRegistPush1 is true only when that check passes, and it then triggers
        // push registration at the end.
        val needRegistPush1 = if (deviceInfo.type <= 0 || deviceInfo.mode.isEmpty() || deviceInfo.plainSn.isEmpty()) { // 补建连
            AppLogger.logDebug(
                "DeviceInfo",
                "complement Device(${deviceId}, ${deviceInfo.type}, ${deviceInfo.mode}, ${deviceInfo.plainSn})"
            )
            val checkDeviceRpy = if (deviceInfo.addType == DeviceAddMethod.SN) {
                deviceOperater.checkSnAddConnect(
                    deviceInfo.deviceId,
                    deviceInfo.plainSn,
                    deviceInfo.userName,
                    deviceInfo.password
                )
            } else {
                deviceOperater.checkIpDomainAddConnect(
                    deviceInfo.deviceId,
                    deviceInfo.address,
                    deviceInfo.port,
                    deviceInfo.userName,
                    deviceInfo.password
                )
            }

            var newErrorCode: Int? = null

            if (checkDeviceRpy.errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                newErrorCode = null
            } else {
                val customerId = checkDeviceRpy.deviceConfig?.customerId.orEmpty()
                val checkDeviceIsolatedState = (devicesHook as DeviceManager).checkDeviceIsolated(customerId)
                if (checkDeviceIsolatedState) {
                    newErrorCode = 100009
                } else {
                    newErrorCode = checkDeviceRpy.errorCode
                }
            }

            val checkedDeviceRpy = checkDeviceRpy.copy(errorCode = newErrorCode ?: checkDeviceRpy.errorCode)
            // On success the missing fields are filled from the device and sent through
            // modifyNoBindDevice. On failure the record keeps its gaps and the refresh carries on.
            if (checkedDeviceRpy.errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                checkedDeviceRpy.deviceType?.let {
                    deviceInfo.type = it.num
                }
                checkedDeviceRpy.deviceConfig?.let {
                    deviceInfo.mode = it.model
                    deviceInfo.version = it.softVer
                    if (!it.plainSn.isNullOrBlank()) {
                        deviceInfo.plainSn = it.plainSn
                        deviceInfo.sn = Md5Utils.get32MD5(deviceInfo.plainSn)
                    }
                }
                rpcClient.modifyNoBindDeviceInfo(deviceInfo)
                AppLogger.logDebug(
                    deviceInfo.javaClass.simpleName,
                    "end complement Device(${deviceId}, ${deviceInfo.type}, ${deviceInfo.mode}, ${deviceInfo.plainSn})"
                )
                true
            } else {
                false
            }
        } else {
            false
        }

        var abilities: List<DeviceAbility> = listOf()

        // 刷新能力
        deviceOperater.refreshDevCapacityList(deviceId) { code, capacityList ->
            rpcCode = code
            // This runs after the block above, so a type filled in there is used when the ability
            // list is built. A null capacity list is treated as empty.
            abilities = DeviceUtils.buildAbilityList(deviceInfo.type, capacityList ?: emptyList())
        }

        if (rpcCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            ConcatAndCallUtils.deliverCode(rpcCode, block)
            return
        }

        deviceInfo.deviceAbility = abilities
        // The record, with its channels, online flag and abilities, is saved locally only when the
        // capability refresh succeeded. The caller's block is then answered from the online
        // channel query, with rpcCode and not the query's own code.
        saveDevicesToStorage(listOf(deviceInfo))
        DeviceUtils.updateDevRepeatStatus()
        queryChannelOnLineInfos(deviceId) { _, _ ->
            ConcatAndCallUtils.deliverCode(rpcCode, block)
        }
        if (needRegistPush1) {
            DeviceUtils.registerPush1Devs()
        }
    }

    override fun fetchMainStreamResolution(
        state: Int,
        devId: String,
        callback: ResultCallback2
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(devId)
        // The untyped ability result is cast to ChannelVideoStreamInfos? before
        // MainStreamResolutionCallback is built with state as the channel.
        deviceAccess.queryChannelAbility(state) { code, resolution ->
            MainStreamResolutionCallback(state, callback)(code, resolution as ChannelVideoStreamInfos?)
        }
    }

    override suspend fun unbindDevice(
        deviceId: String,
        block: ResultCallback
    ) {
        val rpcCode = rpcClient.deleteNoBindDevice(deviceId)

        // Besides success, code 7040 also removes the device locally. Any other code leaves it
        // stored, and the code goes to block either way.
        if (rpcCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code || rpcCode == 7040) {
            removeDevice(deviceId)
        }
        ConcatAndCallUtils.deliverCode(rpcCode, block)
    }

    override suspend fun setDeviceTimeZone(
        deviceId: String,
        password: String,
        block: ResultCallback
    ) {
        ConcatAndCallUtils.deliverCode(100999, block)
    }

    override suspend fun fetchDeviceNetInfo(
        deviceId: String,
        callback2: ResultCallback2
    ) {
        callback2.invoke(100999, null)
    }
}
