/*
 * Acts as a single broadcast receiver in front of four device drivers, merging their cached device
 * lists for lookups and running every longer operation as a coroutine in a shared scope. Each
 * coroutine is tracked in a UUID-keyed job map. The add-device paths hand the same parameters to
 * every driver that reports itself ready. On success they broadcast a devices-refreshed intent,
 * then run push registration and drop their job key. The remaining operations pass the manager and
 * the job key to separate job routines, and incoming connect and disconnect broadcasts update
 * online status in each driver that holds the device. Both context and scope must be assigned
 * before any job is launched or any add succeeds.
 */
package com.sdk.func.installerdevicemanager.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.func.installerdevicemanager.bean.AddDeviceResp
import com.sdk.func.installerdevicemanager.bean.DeviceBaseInfo
import com.sdk.func.installerdevicemanager.bean.SiteInfo
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.sdk.func.installerdevicemanager.impl.devices.BindDeviceManager
import com.sdk.func.installerdevicemanager.impl.devices.DeviceIpParams
import com.sdk.func.installerdevicemanager.impl.devices.DeviceSnParams
import com.sdk.func.installerdevicemanager.impl.devices.DriftDeviceManager
import com.sdk.func.installerdevicemanager.impl.devices.ShareDeviceManager
import com.sdk.func.installerdevicemanager.impl.devices.ShareParams
import com.sdk.func.installerdevicemanager.impl.devices.TrusteeshipDeviceManager
import com.sdk.func.installerdevicemanager.intf.BaseDeviceManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import access.DeviceAccessFactory
import kotlinx.coroutines.Job
import logging2.AppLogger
import com.sdk.devicemanager.intf.AddDeviceIpCallback
import com.sdk.devicemanager.intf.ResultCallback2
import com.sdk.func.installerdevicemanager.bean.DeviceModifyKey
import com.sdk.func.installerdevicemanager.net.reqBean.ShareInfo
import kotlinx.coroutines.CoroutineScope
import com.sdk.func.installerdevicemanager.bean.PlaybackDate
import com.sdk.func.installerdevicemanager.bean.PlaybackEventInfo
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Doubles as the receiver for device connection broadcasts, so the same object that owns the
 * drivers also keeps their online flags current.
 */
class DeviceManager : BroadcastReceiver() {
    val TAG = "DeviceManager"

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; onReceive
     * does not store its own context argument here.
     */
    lateinit var context: Context
    /** Set with context where the manager is started (DeviceManagerTask); each job runs in it. */
    lateinit var scope: CoroutineScope
    /**
     * Being a concurrent map, it lets a finishing coroutine remove its key while callers on other
     * threads insert new keys through launchJob.
     */
    val jobs = ConcurrentHashMap<UUID, Job>()

    /**
     * Adds, updates and queries are keyed by job UUID, while removals, connects and disconnects
     * are kept as strings.
     */
    val pendingAdds = mutableListOf<UUID>()
    val pendingRemovals = mutableListOf<String>()
    val pendingConnects = mutableListOf<String>()
    val pendingDisconnects = mutableListOf<String>()
    val pendingUpdates = mutableListOf<UUID>()
    val pendingQueries = mutableListOf<UUID>()
    private val pendingResults = mutableListOf<Any>()
    /** The record dates and event logs found by the playback searches (a search ending today is not kept). */
    val playbackDateCache = mutableListOf<PlaybackDate>()
    val playbackEventCache = mutableListOf<PlaybackEventInfo>()

    /**
     * Driver order matters: findDeviceById returns the match from the earliest driver in this
     * list, and getSiteList reads only the first driver.
     */
    val drivers: List<BaseDeviceManager> = listOf(
        BindDeviceManager(),
        ShareDeviceManager(),
        DriftDeviceManager(),
        TrusteeshipDeviceManager()
    )

    // 每个 driver 对应一个计数
    val readyLatch = CountDownLatch(drivers.size)

    // ---------------- Device Operations ----------------

    /** 根据 ID 在当前缓存中查找设备,如果不存在返回null */
    fun findDeviceById(deviceId: String): DeviceInfo? {
        // Merges all drivers' devices in list order and takes the first id match. For example, a
        // device cached by both the share and drift drivers resolves to the share driver's copy.
        // An id found nowhere gives null.
        return drivers.map { it.getDevices() }.flatten().filter { it.deviceId == deviceId }
            .let { if (it.isNotEmpty()) it[0] else null }
    }

    /** 汇总所有驱动的设备,按降序排序 */
    fun getDeviceList(
    ): List<DeviceInfo> {
        val devs = drivers.map { it.getDevices() }.flatten()
        // The sort puts the largest createTime first, so times 100, 300 and 200 come out as 300,
        // 200, 100. Because the sort is stable, ties keep driver order.
        return devs.sortedByDescending { it.createTime }
    }

    /** 查询设备信息 */
    fun queryDeviceInfo(deviceId: String, onComplete: ResultCallback2) {
        // A new access object is made for each call, and the callback's second value is dropped so
        // the caller receives the queried deviceId instead.
        val access = DeviceAccessFactory.createDeviceAccess(deviceId)
        access.queryDeviceInfo { code: Int, _ ->
            onComplete(code, deviceId)
        }
    }

    /** 添加设备,通过设备IP */
    private suspend fun addDeviceWithIp(
        uKey: UUID,
        address: String,
        port: Int,
        deviceName: String,
        userName: String,
        password: String,
        siteId: String,
        onComplete: AddDeviceIpCallback
    ) {
        // Every driver is asked, not just the first. Each driver whose isReady accepts the params
        // adds the device and invokes onComplete with its own result, so the callback can fire
        // once per ready driver. If no driver is ready, it is not called from here.
        drivers.forEach { driver ->
            // 第三个参数使用默认值
            val params = DeviceIpParams(
                address, port, devName = deviceName, userName = userName, password = password, siteId = siteId
            )
            if (driver.isReady(params)) {
                // Both branches report the same values to the caller; only the success branch
                // first broadcasts ACTION_DEVICES_REFRESHED.
                driver.addDevice(params) { code: Int, resp: AddDeviceResp ->
                    if (code != DeviceErrorCode.ERRCODE_SUCCESS_200.code) onComplete(
                        code, resp.deviceId, resp.deviceType
                    )
                    else {
                        // 成功分支依赖已初始化的 context
                        refreshDevices(context)
                        onComplete(code, resp.deviceId, resp.deviceType)
                    }
                }
            }
        }
        // 添加设备完成后执行注册
        Push1DeviceRegistrar.registerPush1Devices()

        // The key is the one launchJob stored before starting this coroutine, so removing it here
        // ends the job's tracking.
        jobs.remove(uKey)
    }

    /** 添加设备,通过SN及安全码 */
    private suspend fun addDeviceWithSecurityCode(
        uKey: UUID,
        snPlain: String,
        code: String,
        devName: String,
        siteId: String,
        onComplete: (Int, String, Int, Map<String, Any>) -> Unit
    ) {
        // Follows the same pattern as the IP path: every ready driver is called, with the success
        // branch refreshing first. The callback also passes the driver's extendData through.
        drivers.forEach { driver ->
            val params = DeviceSnParams(snPlain, code, devName, siteId)
            if (driver.isReady(params)) {
                driver.addDevice(params) { resultCode: Int, resp: AddDeviceResp ->
                    if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                        onComplete(
                            resultCode, resp.deviceId, resp.deviceType, resp.extendData
                        )
                    } else {
                        // 成功分支依赖已初始化的 context
                        refreshDevices(context)
                        onComplete(resultCode, resp.deviceId, resp.deviceType, resp.extendData)
                    }
                }
            }
        }
        // 添加设备完成后执行注册
        Push1DeviceRegistrar.registerPush1Devices()

        jobs.remove(uKey)
    }

    /** 添加设备,通过分享ID */
    private suspend fun addDeviceWithShareIDs(
        uKey: UUID, shareIdList: MutableList<String>, onComplete: ResultCallback2
    ) {
        // The whole share id list goes to each ready driver in a single params object rather than
        // one call per id.
        drivers.forEach { driver ->
            val params = ShareParams(shareIdList)
            if (driver.isReady(params)) {
                driver.addDevice(params) { code: Int, resp: AddDeviceResp ->
                    if (code != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                        onComplete(code, resp.deviceId)
                    } else {
                        // 成功分支依赖已初始化的 context
                        refreshDevices(context)
                        onComplete(code, resp.deviceId)
                    }
                }
            }
        }

        // 添加设备完成后执行注册
        Push1DeviceRegistrar.registerPush1Devices()

        jobs.remove(uKey)
    }

    /** Runs a job of this manager in scope, keyed in jobs until the job removes its key. */
    private fun launchJob(block: suspend CoroutineScope.(UUID) -> Unit) {
        // Each job gets a fresh random key, which the job itself later uses to remove its entry
        // from jobs.
        val uKey = UUID.randomUUID()
        // The coroutine starts lazily so it is stored in jobs before it can run. Without that, a
        // quick job could remove its key before the key was inserted, leaving a finished job in
        // the map. This also reads scope, which must already be set.
        val job = scope.launch(start = CoroutineStart.LAZY) { block(uKey) }
        jobs[uKey] = job
        job.start()
    }

    /**
     * Like the other public operations, this returns as soon as the job is launched; results
     * arrive only through onComplete, and callers get no Job handle.
     */
    fun refreshDeviceList(onComplete: (Int) -> Unit) =
        launchJob { RefreshDeviceListJob(this@DeviceManager, it, this@DeviceManager, onComplete).run() }

    fun addDeviceWithIpDomain(address: String, port: Int, deviceName: String, userName: String, password: String, siteId: String, onComplete: AddDeviceIpCallback) =
        launchJob { addDeviceWithIp(it, address, port, deviceName, userName, password, siteId, onComplete) }

    /**
     * Unlike the security-code path, this one takes a user name and password, and its callback may
     * receive null id and type.
     */
    fun addDeviceWithSn(sn: String, deviceName: String, userName: String, password: String, siteId: String, onComplete: (Int, String?, Int?) -> Unit) =
        launchJob { addDeviceWithSnJob(it, this@DeviceManager, sn, deviceName, userName, password, siteId, onComplete) }

    fun addDeviceWithCode(snPlain: String, code: String, devName: String, siteId: String, onComplete: (Int, String, Int, Map<String, Any>) -> Unit) =
        launchJob { addDeviceWithSecurityCode(it, snPlain, code, devName, siteId, onComplete) }

    fun addDeviceWithShareIDs(shareIdList: MutableList<String>, onComplete: ResultCallback2) =
        launchJob { addDeviceWithShareIDs(it, shareIdList, onComplete) }

    /**
     * From here on, each operation is handed the manager and its job key, and that routine does
     * its own work and key cleanup.
     */
    fun removeDevice(deviceId: String, onComplete: (Int) -> Unit) =
        launchJob { RemoveDeviceJob(this@DeviceManager, it, this@DeviceManager, onComplete, deviceId).run() }

    fun modifyDevice(deviceId: String, modifyKey: DeviceModifyKey, onComplete: (Int) -> Unit) =
        launchJob { ModifyDeviceInfoLaunchJob(this@DeviceManager, it, this@DeviceManager, onComplete, deviceId, modifyKey).run() }

    fun refreshDeviceDetail(deviceId: String, onComplete: (Int) -> Unit) =
        launchJob { RefreshDeviceDetailJob(this@DeviceManager, it, this@DeviceManager, deviceId, onComplete).run() }

    fun requestDevicesBasicInfo(snList: List<String>, onComplete: (Int, Map<String, DeviceBaseInfo>) -> Unit) =
        launchJob { QueryDeviceBaseInfoLaunchJob(this@DeviceManager, it, snList, this@DeviceManager, onComplete).run() }

    fun createSite(siteName: String, sceneId: Int, country: String, province: String, city: String, location: String, contact: String, phone: String, remark: String, onComplete: (Int) -> Unit) =
        launchJob { createSiteJob(it, this@DeviceManager, siteName, sceneId, country, province, city, location, contact, phone, remark, onComplete) }

    fun updateSite(siteId: String, siteName: String, sceneId: Int, country: String, province: String, city: String, location: String, contact: String, phone: String, remark: String, onComplete: (Int) -> Unit) =
        launchJob { updateSiteJob(this@DeviceManager, it, this@DeviceManager, siteId, siteName, sceneId, country, province, city, location, contact, phone, remark, onComplete) }

    fun deleteSite(siteId: String, onComplete: (Int) -> Unit) =
        launchJob { deleteSiteJob(it, this@DeviceManager, siteId, onComplete) }

    fun getSiteDetail(siteId: String, onComplete: (Int, Any?) -> Unit) =
        launchJob { GetSiteDetailLaunchJob(this@DeviceManager, it, this@DeviceManager, siteId, onComplete).run() }

    fun getSiteTypes(onComplete: (Int, Any?) -> Unit) =
        launchJob { GetSiteTypesLaunchJob(this@DeviceManager, it, this@DeviceManager, onComplete).run() }

    /** The sites that the last device list refresh brought. */
    fun getSiteList(): List<SiteInfo> = drivers[0].getSites()

    fun getCanTransferDeviceList(account: String, siteId: String, onComplete: (Int, List<DeviceInfo>) -> Unit) =
        launchJob { getCanTransferDeviceListJob(it, this@DeviceManager, account, siteId, onComplete) }

    fun transferDeviceList(acceptUser: String, snList: MutableList<String>, onComplete: (Int) -> Unit) =
        launchJob { transferDeviceListJob(this@DeviceManager, it, this@DeviceManager, acceptUser, snList, onComplete) }

    fun getCanShareDeviceList(account: String, snList: List<String>, onComplete: ResultCallback2) =
        launchJob { getCanShareDeviceListJob(it, this@DeviceManager, account, snList, onComplete) }

    fun shareChannelList(account: String, shareInfoList: List<ShareInfo>, onComplete: (Int) -> Unit) =
        launchJob { shareChannelListJob(this@DeviceManager, it, this@DeviceManager, account, shareInfoList, onComplete) }

    // 广播处理
    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null intent, is ignored.
        when (intent?.action) {
            "android.intent.action.devaccess_device_connected" -> {
                // A missing "deviceID" extra skips the update entirely.
                intent?.getStringExtra("deviceID")?.let { deviceId ->
                    AppLogger.logDebug(TAG, "onReceive ACTION_DEVICE_CONNECTED deviceId$deviceId")
                    // Only drivers whose findDevice returns non-null are updated, with 1 marking
                    // the device online. A device known to several drivers is marked in each of
                    // them.
                    drivers.filter { it -> it.findDevice(deviceId)?.let { true } ?: false }
                        .forEach { it.updateOnlineStatus(1, deviceId) }
                }
            }

            "android.intent.action.devaccess_device_disconnected" -> {
                intent?.getStringExtra("deviceID")?.let { deviceId ->
                    AppLogger.logDebug(TAG, "onReceive ACTION_DEVICE_DISCONNECTED deviceId$deviceId")
                    // Mirrors the connect branch, but sets status 0 for drivers that hold the
                    // device.
                    drivers.filter { it -> it.findDevice(deviceId)?.let { true } ?: false }
                        .forEach { it.updateOnlineStatus(0, deviceId) }
                }
            }
        }
    }

    companion object {
        @JvmField
        val instance: DeviceManager = DeviceManager()

        /** Tells the app, by a local broadcast, that the installer's device list changed. */
        fun refreshDevices(context: Context) {
            // setPackage limits delivery to receivers in the app's own package, so other apps do
            // not receive this intent.
            context.sendBroadcast(Intent(ACTION_DEVICES_REFRESHED).setPackage(context.packageName))
        }

        /**
         * Sent by refreshDevices after a successful add, for app receivers that reload the device
         * list.
         */
        const val ACTION_DEVICES_REFRESHED = "android.intent.action.installer_devices_refreshed"
    }
}
