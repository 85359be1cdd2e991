package com.sdk.func.installerdevicemanager.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.func.installerdevicemanager.bean.AddDeviceResp
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.sdk.func.installerdevicemanager.impl.devices.BindDeviceManager
import com.sdk.func.installerdevicemanager.impl.devices.DeviceIpParams
import com.sdk.func.installerdevicemanager.impl.devices.DeviceSnParams
import com.sdk.func.installerdevicemanager.impl.devices.DriftDeviceManager
import com.sdk.func.installerdevicemanager.impl.devices.ShareDeviceItemManager
import com.sdk.func.installerdevicemanager.impl.devices.ShareParams
import com.sdk.func.installerdevicemanager.impl.devices.TrusteeshipDeviceManager
import com.sdk.func.installerdevicemanager.intf.BaseDeviceManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import access.DeviceAccessFactory
import kotlinx.coroutines.Job
import logging2.AppLogger
import callbacks.AddDeviceIpCallback
import callback.AddDeviceSecurityCodeCallback
import callbacks.ResultCallback2

class DeviceManager : BroadcastReceiver() {
    val TAG = "DeviceManager"

    lateinit var context: Context
    val jobs = ConcurrentHashMap<UUID, Job>()

    val pendingAdds = mutableListOf<UUID>()
    val pendingRemovals = mutableListOf<String>()
    val pendingConnects = mutableListOf<String>()
    val pendingDisconnects = mutableListOf<String>()
    val pendingUpdates = mutableListOf<UUID>()
    val pendingQueries = mutableListOf<UUID>()
    private val pendingResults = mutableListOf<Any>()

    val drivers: List<BaseDeviceManager> = listOf(
        BindDeviceManager(),
        ShareDeviceItemManager(),
        DriftDeviceManager(),
        TrusteeshipDeviceManager()
    )

    // 每个 driver 对应一个计数
    val readyLatch = CountDownLatch(drivers.size)

    // ---------------- Device Operations ----------------

    /** 根据 ID 在当前缓存中查找设备,如果不存在返回null */
    fun findDeviceById(deviceId: String): DeviceInfo? {
        // Drivers are searched in list order (Bind, Share, Drift, Trusteeship), so the first
        // driver holding a matching id wins and null is returned when none does.
        return drivers.map { it.getDevices() }.flatten().filter { it.deviceId == deviceId }
            .let { if (it.isNotEmpty()) it[0] else null }
    }

    /** 汇总所有驱动的设备,按降序排序 */
    fun getDeviceList(
    ): List<DeviceInfo> {
        val devs = drivers.map { it.getDevices() }.flatten()
        // Newest addTime comes first; the sort is stable, so devices with equal addTime keep
        // driver order.
        return devs.sortedByDescending { it.addTime }
    }

    /** 查询设备信息 */
    fun queryDeviceInfo(deviceId: String, onComplete: ResultCallback2) {
        val access = DeviceAccessFactory.createDeviceAccess(deviceId)
        // The second result value is discarded; the caller gets the requested deviceId back with
        // the code.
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
        // Every driver that accepts these params loads them, so onComplete can be called once per
        // driver, and it is called only for non-200 codes.
        drivers.forEach { driver ->
            // 第三个参数使用默认值
            val params = DeviceIpParams(
                address, port, deviceName = deviceName, userName = userName, password = password, siteId = siteId
            )
            // isReady decides per driver whether these params are handled; a driver that rejects
            // them gets no load call.
            if (driver.isReady(params)) {
                driver.loadDevices(params) { code: Int, resp: AddDeviceResp ->
                    if (code != DeviceErrorCode.ERRCODE_SUCCESS_200.code) onComplete(
                        code, resp.deviceId, resp.deviceType
                    )
                    else {
                        // 成功分支依赖已初始化的 context
                        context
                    }
                }
            }
        }
        // 添加设备完成后执行注册
        Push1DeviceRegistrar.registerPush1Devices()

        // The job entry is dropped only after push registration, so the job stays in the map for
        // the whole add.
        jobs.remove(uKey)
    }

    /** 添加设备,通过SN及安全码 */
    private suspend fun addDeviceWithSecurityCode(
        uKey: UUID,
        snPlain: String,
        code: String,
        devName: String,
        siteId: String,
        onComplete: AddDeviceSecurityCodeCallback
    ) {
        // Same per-driver flow as the IP path, with the callback also receiving extendData on
        // failure.
        drivers.forEach { driver ->
            val params = DeviceSnParams(snPlain, code, devName, siteId)
            if (driver.isReady(params)) {
                driver.loadDevices(params) { resultCode: Int, resp: AddDeviceResp ->
                    if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                        onComplete(
                            resultCode, resp.deviceId, resp.deviceType, resp.extendData
                        )
                    } else {
                        // 成功分支依赖已初始化的 context
                        context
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
        drivers.forEach { driver ->
            val params = ShareParams(shareIdList)
            if (driver.isReady(params)) {
                driver.loadDevices(params) { code: Int, resp: AddDeviceResp ->
                    if (code != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                        onComplete(code, resp.deviceId)
                    } else {
                        // 成功分支依赖已初始化的 context
                        context
                    }
                }
            }
        }

        // 添加设备完成后执行注册
        Push1DeviceRegistrar.registerPush1Devices()

        jobs.remove(uKey)
    }

    // 广播处理
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action is ignored.
        when (intent?.action) {
            "android.intent.action.devaccess_device_connected" -> {
                // Without a deviceID extra, nothing is updated.
                intent?.getStringExtra("deviceID")?.let { deviceId ->
                    AppLogger.logDebug(TAG, "onReceive ACTION_DEVICE_CONNECTED deviceId$deviceId")
                    // Only drivers that currently hold this device are updated, and 1 marks it
                    // online; a device held by several drivers is updated in each of them.
                    drivers.filter { it -> it.findDevice(deviceId)?.let { true } ?: false }
                        .forEach { it.updateOnlineStatus(1, deviceId) }
                }
            }

            "android.intent.action.devaccess_device_disconnected" -> {
                intent?.getStringExtra("deviceID")?.let { deviceId ->
                    AppLogger.logDebug(TAG, "onReceive ACTION_DEVICE_DISCONNECTED deviceId$deviceId")
                    // Same filter as the connect case, with 0 marking the device offline.
                    drivers.filter { it -> it.findDevice(deviceId)?.let { true } ?: false }
                        .forEach { it.updateOnlineStatus(0, deviceId) }
                }
            }
        }
    }

    companion object {
        /**
         * Exposes the shared instance as a static field to Java callers.
         */
        @JvmField
        val instance: DeviceManager = DeviceManager()
    }
}
