/*
 * Caches one device provider's device and site lists and fetches the installer's site and device
 * list from the cloud. Subclasses give the cache key and the add, remove and refresh steps, and
 * work on the shared lists through cachedDevices, siteList and withLock, all guarded by one
 * ReentrantLock. Most changes to the device list save the whole list under getDeviceCacheKey;
 * updateOnlineStatus and clearDevices change only memory. The list fills lazily from that local
 * cache on the first getDevices while it is empty. The device list request returns sites with
 * nested devices, which flattenDevices stamps and hands to callers through callbacks.
 */
package com.sdk.func.installerdevicemanager.intf

import access.DeviceAccessFactory
import app.core.AppFileUtils as AppUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils
import com.sdk.func.installerdevicemanager.bean.AddDeviceResp
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod
import com.sdk.func.installerdevicemanager.bean.DeviceModifyKey
import com.sdk.func.installerdevicemanager.bean.DeviceSource
import com.sdk.func.installerdevicemanager.bean.SiteInfo
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.sdk.func.installerdevicemanager.impl.CloudOperater
import com.sdk.func.installerdevicemanager.impl.DeviceOperater
import com.sdk.func.installerdevicemanager.impl.SiteDevListResponseToken
import com.sdk.func.installerdevicemanager.net.NetRequester
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.SiteDevBean
import com.sdk.func.installerdevicemanager.net.rpyBean.SiteDevListBean
import java.util.concurrent.locks.ReentrantLock
import logging2.AppLogger

abstract class BaseDeviceManager {

    companion object {

        /**
         * A new config access is built for devId on every call, and the code and data are passed
         * on unchanged; queryPtzCruiseList and queryPtzPresetList use this and the preset version
         * by default.
         */
        fun getPTZCruiseList(channel: Int, devId: String, callback: (Int, Any?) -> Unit) {
            DeviceAccessFactory.createConfigAccess(devId).getPTZCruiseList(channel) { code, data ->
                callback(code, data)
            }
        }

        fun getPTZPresetList(channel: Int, devId: String, callback: (Int, Any?) -> Unit) {
            DeviceAccessFactory.createConfigAccess(devId).getPTZPresetList(channel) { code, data ->
                callback(code, data)
            }
        }

        /**
         * Changes the given DeviceInfo objects in place and returns them in one new list in site
         * order; a null site list or null devices give an empty result or are skipped.
         */
        fun flattenDevices(list: List<SiteDevBean>?): java.util.ArrayList<DeviceInfo> {
            val ret = java.util.ArrayList<DeviceInfo>()
            list?.forEach { site ->
                site.devices?.forEach {
                    it.siteId = site.siteId
                    // The source decides which field becomes deviceId and which add method is
                    // recorded, so the id that later lookups match on depends on this branch.
                    when (it.devSource) {
                        DeviceSource.Bind.from -> {
                            it.deviceId = it.sn
                            // For example, a bound device with sn "A1" and an empty
                            // installerDeviceId ends with both deviceId and installerDeviceId set
                            // to "A1".
                            if (it.installerDeviceId.isEmpty()) it.installerDeviceId = it.deviceId
                            it.addMethod = DeviceAddMethod.BIND.method
                            it.addType = DeviceAddMethod.BIND
                        }

                        DeviceSource.Local.from -> {
                            // For example, deviceUuid "" and installerDeviceId "X" with port 0
                            // give deviceId "X" and add method SN; any port above 0 makes it IP
                            // instead.
                            it.deviceId = it.deviceUuid.ifEmpty { it.installerDeviceId }
                            if (it.port > 0) {
                                it.addMethod = DeviceAddMethod.IP.method
                                it.addType = DeviceAddMethod.IP
                            } else {
                                it.addMethod = DeviceAddMethod.SN.method
                                it.addType = DeviceAddMethod.SN
                            }
                        }

                        DeviceSource.Trusteeship.from -> {
                            it.deviceId = it.sn
                            if (it.installerDeviceId.isEmpty()) it.installerDeviceId = it.deviceId
                            it.addMethod = DeviceAddMethod.Trusteeship.method
                            it.addType = DeviceAddMethod.Trusteeship
                        }

                        // Shared devices keep whatever add method and type they came with.
                        DeviceSource.ACCEPTSHARE.from -> {
                            // 接受的分享 不设置添加方式
                        }
                    }
                    // Devices whose source matches no branch are still added, with only siteId
                    // set.
                    ret.add(it)
                }
            }
            return ret
        }

    }

    /**
     * One lock guards devices, sites and onlineTimestamps; it is reentrant, so a locked method may
     * call another locked method.
     */
    protected val lock = ReentrantLock()
    private val devices = ArrayList<DeviceInfo>() //item表数据 从设备中心获取
    /**
     * Returns the live list, not a copy, so subclasses must hold lock while reading or changing
     * it.
     */
    protected val cachedDevices get() = devices
    private val sites = ArrayList<SiteInfo>()
    protected val siteList get() = sites //item表数据 从设备中心获取

    abstract fun getDeviceCacheKey(): String //用于本地缓存设备的qkey

    protected val siteCacheKey get() = "site_info"

    /** A copy of the sites that the last device list refresh brought. */
    fun getSites(): List<SiteInfo> {
        lock.lock()
        try {
            return ArrayList(sites)
        } finally {
            lock.unlock()
        }
    }

    val cloudApi = CloudOperater()
    protected val netHelper = DeviceOperater()

    //本地缓存的上次设备更新Status时的时间 用于检查是否应该再次发出请求
    protected val onlineTimestamps = HashMap<String, Long>()

    /** Adds the device that the filter describes, if this provider takes that filter (isReady). */
    abstract suspend fun addDevice(
        filterSite: DeviceFilter, callback: (Int, AddDeviceResp) -> Unit
    )

    /**
     * Default PTZ queries go straight to the device's config access; subclasses may override.
     */
    open fun queryPtzCruiseList(
        channel: Int, devId: String, callback: (Int, Any?) -> Unit
    ) = getPTZCruiseList(channel, devId, callback)

    open fun queryPtzPresetList(
        channel: Int, devId: String, callback: (Int, Any?) -> Unit
    ) = getPTZPresetList(channel, devId, callback)

    /** A provider whose devices can't be edited leaves the callback uncalled. */
    open suspend fun modifyDeviceInfo(
        deviceId: String, modifyKey: DeviceModifyKey, callback: (Int) -> Unit
    ) {}

    /**
     * These defaults do nothing and never call their callbacks; providers that support them
     * override.
     */
    open fun updateDeviceStatus(onlineStatus: Int, deviceId: String) {}
    open fun getMainStreamResolution(channel: Int, devId: String, callback: (Int, Any?) -> Unit) {}
    open fun getSubStreamResolution(channel: Int, devId: String, callback: (Int, Any?) -> Unit) {}
    abstract fun isReady(filterSite: DeviceFilter): Boolean
    /** Takes this provider's devices from a refreshed device list; the base keeps none. */
    open fun onUpdateDevices(deviceList: List<DeviceInfo>) {}
    abstract suspend fun refreshDeviceDetail(deviceId: String, callback: (Int) -> Unit)
    abstract suspend fun removeDevice(deviceId: String, callback: (Int) -> Unit)

    //根据缓存判断是否有必要发送刷新状态的请求
    fun isStatusExpired(deviceId: String): Boolean {
        val now = System.currentTimeMillis()
        lock.lock()
        // A device with no stored time reads as 0, so it always counts as expired.
        val ts = try { onlineTimestamps[deviceId] ?: 0L } finally { lock.unlock() }
        // For example, a stamp taken 29,000 ms ago gives false, and one 30,000 ms ago gives true.
        return now - ts >= 30 * 1000 // 缓存30秒内 不再次请求在线状态
    }

    //清除当前列表内所有设备
    open fun clearDevices() {
        // Only memory is cleared; the saved list stays, so the next getDevices reloads it from the
        // local cache.
        lock.lock()
        try {
            devices.clear()
            onlineTimestamps.clear()
        } finally {
            lock.unlock()
        }
    }

    fun addLocalDevice(device: DeviceInfo) {
        lock.lock()
        try {
            // There is no duplicate check, so adding the same deviceId twice leaves two entries
            // and findDevice returns the first.
            devices.add(device)
            AppUtils.saveDeviceList(getDeviceCacheKey(), devices)
        } finally {
            lock.unlock()
        }
    }

    fun removeLocalDevice(deviceId: String) {
        lock.lock()
        try {
            val del = devices.filter { it.deviceId == deviceId }
            // Returning here still runs finally and unlocks, and nothing is saved when no device
            // matched.
            if (del.isEmpty()) return
            devices.removeAll(del)
            AppUtils.saveDeviceList(getDeviceCacheKey(), devices)
        } finally {
            lock.unlock()
        }
    }

    fun updateDevices(
        newDevices: List<DeviceInfo>
    ) {
        lock.lock()
        try {
            var newUuidList = newDevices.map { it.deviceId }
            // Entries whose deviceId appears in the new batch are swapped out. With cache [a, b]
            // and new [b'], the result is [a, b'], so updated devices move to the end.
            val del = devices.filter { newUuidList.contains(it.deviceId) }
            devices.removeAll(del)
            devices.addAll(newDevices)
            AppUtils.saveDeviceList(getDeviceCacheKey(), devices)
        } finally {
            lock.unlock()
        }
    }

    fun replaceDevices(
        replaceUuidList: List<String>, // 该批丢弃的uuid
        newDevices: List<DeviceInfo> // 该批新增的
    ) {
        lock.lock()
        try {
            // Ids in replaceUuidList that are not cached are ignored, and the new devices are
            // appended even if their ids are already present.
            val del = devices.filter {
                replaceUuidList.contains(it.deviceId) // 去除被覆盖 或者传递uuid错误时 这里就是无效的
            }
            devices.removeAll(del)
            devices.addAll(newDevices)
            AppUtils.saveDeviceList(getDeviceCacheKey(), devices)
        } finally {
            lock.unlock()
        }
    }

    fun findDevice(deviceId: String): DeviceInfo? {
        //这里只是简单的列表查询
        lock.lock()
        try {
            //从当前列表中 看是否有此设备
            val indexList = getDevices().filter { it.deviceId == deviceId }
            return if (indexList.isNotEmpty()) indexList[0] else null
        } finally {
            lock.unlock()
        }
    }

    fun updateOnlineStatus(
        onlineStatus: Int, deviceId: String
    ) {
        lock.lock()
        try {
            val index = devices.indexOfFirst { it.deviceId == deviceId }
            // Unknown ids are ignored; the new status stays in memory and is not saved.
            if (index < 0 || index >= devices.size) return
            devices[index].onlineStatus = onlineStatus
        } finally {
            lock.unlock()
        }
    }

    fun withLock(action: () -> Unit) {
        lock.lock()
        try {
            // The action runs with the shared lock held, so it may call the other locked methods
            // without blocking itself.
            action.invoke()
        } finally {
            lock.unlock()
        }
    }

    fun getDevices(): ArrayList<DeviceInfo> {
        lock.lock()
        try {
            //如果第一次使用 就自动加载本地缓存
            if (devices.isEmpty()) {
                val localDevices = AppUtils.loadDeviceList(getDeviceCacheKey())
                if (localDevices != null) {
                    devices.clear()
                    devices.addAll(localDevices)
                }
            }
            // Each entry is copied with copy(), so callers get objects separate from the cached
            // ones.
            return ArrayList(cachedDevices.map { it.copy() })
        } finally {
            lock.unlock()
        }
    }

    //================================================查询修改删除转让 站点管理================================================

    /**
     * 创建站点
     */
    suspend fun createSite(
        siteName: String,
        siteTypeId: Int,
        city: String,
        location: String,
        phone: String,
        contact: String,
        remark: String,
        country: String,
        timezone: String,
        callback: (Int) -> Unit
    ) {
        // The cloud result code is passed straight to the callback.
        val code = cloudApi.createSite(
            siteName, siteTypeId, city, location, phone, contact, remark, country, timezone
        )
        callback(code)
    }

    //刷新设备列表
    suspend fun refreshDeviceList(callback: (Int, List<DeviceInfo>) -> Unit) {
        // Kept when the parsed reply has no basic code.
        var resultCode = 100999 // 默认错误码
        // An empty acceptTransferUser asks for the full list, unlike getCanTransferDeviceList.
        val params = CloudOperater.buildJsonBody("acceptTransferUser" to "")
        val response = NetRequester.netRequest("/partner-api/installer/device/list", params)
        AppLogger.logError("CloudOperater", "get queryDevices response: " + CloudOperater.maskPassword(response.data))
        var data = response.data
        if (data != null) {
            val sitrDevListResponse: ResponseResultRpy<SiteDevListBean>? =
                GsonUtils.gson.fromJson(data, SiteDevListResponseToken().getType())
            resultCode = sitrDevListResponse?.basic?.code?.toInt() ?: resultCode
            // The callback runs only on the success code; a null body or any other code returns
            // without calling it.
            if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                val siteListDto = sitrDevListResponse?.data
                val responseSiteList = siteListDto?.sites
                // Each site from the reply is copied field by field into a SiteInfo for the local
                // site list.
                val siteList = java.util.ArrayList<SiteInfo>()
                responseSiteList?.forEach {
                    val siteInfo = SiteInfo()
                    siteInfo.siteId = it.siteId
                    siteInfo.siteName = it.siteName
                    siteInfo.siteTypeId = it.siteTypeId
                    siteInfo.city = it.city
                    siteInfo.location = it.location
                    siteInfo.phone = it.phone
                    siteInfo.contact = it.contact
                    siteInfo.remark = it.remark
                    siteInfo.country = it.country
                    siteInfo.timezone = it.timezone
                    siteInfo.province = it.province
                    siteInfo.county = it.county
                    siteInfo.trusteeshipAccount = it.trusteeshipAccount
                    siteList.add(siteInfo)
                }
                //更新本地缓存的站点列表
                // The site list is merged and saved under siteCacheKey while holding lock, the
                // same lock used for devices.
                withLock {
                    val idList = this@BaseDeviceManager.siteList.map { it.siteId }
                    val local = this@BaseDeviceManager.siteList
                    val del = local.filter { idList.contains(it.siteId) }
                    local.removeAll(del)
                    local.addAll(siteList)
                    // The whole site list is saved under siteCacheKey while the lock is held.
                    AppUtils.saveSiteList(siteCacheKey, local)
                }
                // The flattened devices go only to the callback; this method does not change the
                // cached device list.
                val flattenDevices = flattenDevices(responseSiteList)
                callback.invoke(resultCode, flattenDevices)
            }
        }
    }

    //获取可转让的设备列表
    suspend fun getCanTransferDeviceList(
        transferUser: String, siteId: String, callback: (Int, List<DeviceInfo>) -> Unit
    ) {
        var resultCode = 100999 // 默认错误码

        // Same endpoint as refreshDeviceList, but naming the user the devices would be transferred
        // to.
        val params = CloudOperater.buildJsonBody("acceptTransferUser" to transferUser)
        val response = NetRequester.netRequest("/partner-api/installer/device/list", params)
        AppLogger.logError("CloudOperater", "get queryDevices response: " + CloudOperater.maskPassword(response.data))
        val resp = response.data
        if (resp != null) {
            val sitrDevListResponse: ResponseResultRpy<SiteDevListBean>? =
                GsonUtils.gson.fromJson(resp, SiteDevListResponseToken().getType())
            resultCode = sitrDevListResponse?.basic?.code?.toInt() ?: resultCode
            if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                val siteListDto = sitrDevListResponse?.data
                val responseSiteList = siteListDto?.sites
                val flattenDevices = flattenDevices(responseSiteList)
                val filterDeviceList = ArrayList<DeviceInfo>()
                // An empty siteId keeps devices from all sites. For example, a bound device with
                // transferStatus 0 is kept, while one with transferStatus 1 or an IP add type is
                // dropped.
                if (siteId.isEmpty()) {
                    flattenDevices.forEach {
                        //过滤掉在转让状态的设备
                        if (it.transferStatus == 0 && it.addType == DeviceAddMethod.BIND) {
                            filterDeviceList.add(it)
                        }
                    }
                } else {
                    flattenDevices.forEach {
                        //过滤siteId等于当前站点ID, 移除掉在转让状态的设备
                        if (it.transferStatus == 0 && it.siteId == siteId && it.addType == DeviceAddMethod.BIND) {
                            filterDeviceList.add(it)
                        }
                    }
                }
                callback.invoke(resultCode,filterDeviceList)
            }
        }
    }

}
