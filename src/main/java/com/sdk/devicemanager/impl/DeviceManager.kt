package com.sdk.devicemanager.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.imageio.Md5Utils
import callbacks.AddDeviceSecurityCodeCallback
import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.devicemanager.bean.DeviceModifyKey
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.impl.deviceManagerActors.AddDeviceActor
import com.sdk.devicemanager.impl.deviceManagerActors.DeleteDeviceActor
import com.sdk.devicemanager.impl.deviceManagerActors.DeviceInfoActor
import com.sdk.devicemanager.impl.deviceManagerActors.ModifyDeviceManagerActor
import com.sdk.devicemanager.impl.deviceManagerActors.PlaybackSearchCache
import com.sdk.devicemanager.impl.deviceManagerActors.RefreshDeviceManagerActor
import com.sdk.devicemanager.impl.devices.BindDeviceManager
import com.sdk.devicemanager.impl.devices.DriftDeviceManager
import com.sdk.devicemanager.impl.devices.ShareDeviceManager
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.intf.DeviceManagerObserver
import com.sdk.devicemanager.utils.DeviceFileStore
import com.sdk.devicemanager.utils.DeviceUtils
import com.beldevo.superlive2.isolate.DeviceIsolatedActor
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import logging2.AppLogger
import cm.ResultWrapper

class DeviceManager : BroadcastReceiver(), DeviceManagerObserver {

    private val tag = "DeviceManager"
    /**
     * Both scope and context must be assigned before any launching method is called; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope
    lateinit var context: Context

    // Running jobs by id; each job removes itself when it finishes.
    internal val jobs = ConcurrentHashMap<UUID, Job>()

    private val semaphore = Semaphore(5)

    internal val connectActor = AddDeviceActor()
    private val refreshActor = RefreshDeviceManagerActor()
    private val deleteActor = DeleteDeviceActor()
    private val modifyActor = ModifyDeviceManagerActor()
    private val deviceInfoActor = DeviceInfoActor()
    private val playbackSearchCache = PlaybackSearchCache()
    var isolator: DeviceIsolatedActor? = null
    /**
     * Provider order matters: findDeviceById, getDistinctDevices and findDeviceProvider keep the
     * first match in this order, which is bound, then shared, then drift.
     */
    val devices = listOf<BaseDeviceManager>(
        BindDeviceManager(this), ShareDeviceManager(this), DriftDeviceManager(this)
    )

    companion object {

        val INSTANCE = DeviceManager()

        var lastSyncTime = 0L

    }

    /**
     * Reports not isolated when no isolator has been set.
     */
    suspend fun checkDeviceIsolated(sn: String?): Boolean =
        isolator?.checkIsolated(sn, false) ?: false


    /**
     * Returns to the initial state: tracked jobs are cancelled and forgotten, every provider list
     * is emptied and lastSyncTime is zeroed.
     */
    fun reset() {
        DeviceFileStore.aesKey = ""
        jobs.forEach {
            it.value.cancel()
        }
        jobs.clear()
        devices.forEach {
            it.clearDevices()
        }
        lastSyncTime = 0L
    }

    // Bound devices are looked up first, then drift devices, then shared ones.
    fun findDeviceByPlianSn(plianSn: String): DeviceInfo? {
        devices.filterIsInstance<BindDeviceManager>().firstOrNull()?.let {
            val found = it.findByPlainSn(plianSn)
            if (found != null) {
                return found
            }
        }
        var info =
            devices.filterIsInstance<DriftDeviceManager>().firstOrNull()?.findByPlainSn(plianSn)
        if (info == null) {
            info =
                devices.filterIsInstance<ShareDeviceManager>().firstOrNull()?.findByPlainSn(plianSn)
        }
        return info
    }

    /**
     * Searches providers in list order, so a bound copy wins over a shared or drift copy with the
     * same id; null when none matches.
     */
    fun findDeviceById(deviceId: String): DeviceInfo? =
        devices.map { it.getDeviceListWithDefense() }.flatten().find {
            it.deviceId == deviceId
        }

    fun findDeviceBySn(sn: String): DeviceInfo? {
        devices.filterIsInstance<BindDeviceManager>().firstOrNull()?.let {
            val found = it.findBySn(sn)
            if (found != null) {
                return found
            }
        }
        var info = devices.filterIsInstance<DriftDeviceManager>().firstOrNull()?.findBySn(sn)
        if (info == null) {
            info = devices.filterIsInstance<ShareDeviceManager>().firstOrNull()?.findBySn(sn)
        }
        return info
    }

    /**
     * set.add is false for an id already seen, so only the first copy in provider order survives.
     * For example, an id held by both the bound and shared lists keeps the bound entry. The result
     * is then ordered by DeviceUtils.
     */
    fun getDistinctDevices(): List<DeviceInfo> {
        val set = HashSet<String>()
        val list =
            devices.map { it.getDeviceListWithDefense() }.flatten().filter { deviceInfo ->
                set.add(deviceInfo.deviceId)
            }.sortedWith(DeviceUtils)
        return list
    }

    /**
     * Returns the first provider in list order that holds this id, or null.
     */
    fun findDeviceProvider(sn: String?): BaseDeviceManager? {
        return devices.find { it.findByDeviceId(sn) != null }
    }


    /**
     * The job is tracked in jobs so reset can cancel it.
     */
    fun refreshDeviceList(onComplete: ResultCallback, refreshOnlineStatus: Boolean) {
        val jobId = UUID.randomUUID()
        val job = scope.launch {
            refreshActor.actorRun(context, this@DeviceManager, refreshOnlineStatus, onComplete)
            jobs.remove(jobId)
        }
        jobs[jobId] = job
    }


    fun addDeviceWithSecurityCode(
        snPlain: String,
        code: String?,
        devName: String?,
        onComplete: AddDeviceSecurityCodeCallback?
    ) {
        val jobId = UUID.randomUUID()
        val job = scope.launch {
            // Null is passed through when no BindDeviceManager is in the list.
            val bindDeviceManager = devices.filterIsInstance<BindDeviceManager>().firstOrNull()
            connectActor.addDeviceWithSecurityCode(
                context,
                bindDeviceManager,
                snPlain, code, devName, onComplete
            )
            jobs.remove(jobId)
        }
        jobs[jobId] = job
    }


    fun queryDeviceBaseInfo(uid: String?, callback: ResultCallback2?) {
        // Lookup is keyed by the Md5Utils hash of the uid, not by the uid itself.
        val deviceId = Md5Utils.md5(uid)
        val list = ResultWrapper.wrapList(deviceId)
        // Hands the query result back together with the hashed device id.
        val back = { info: DeviceInfo? -> callback?.invoke(deviceId, info) }
        val jobId = UUID.randomUUID()
        val job = scope.launch {
            deviceInfoActor.actorRun(this@DeviceManager, list, back)
            jobs.remove(jobId)
        }
        jobs[jobId] = job
    }


    fun refreshDeviceDetail(deviceId: String, onComplete: ResultCallback) {
        val jobId = UUID.randomUUID()
        val job = scope.launch {
            modifyActor.actorRun(
                this@DeviceManager,
                deviceId,
                onComplete
            )
            jobs.remove(jobId)
        }
        jobs[jobId] = job
    }

    fun modifyDeviceInfo(deviceId: String?, update: DeviceModifyKey?, onComplete: ResultCallback?) {
        val jobId = UUID.randomUUID()
        val job = scope.launch {
            playbackSearchCache.actorRun(
                this@DeviceManager,
                deviceId,
                update,
                onComplete
            )
            jobs.remove(jobId)
        }
        jobs[jobId] = job
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "android.intent.action.devaccess_device_connected" -> {
                // Broadcasts without a deviceID extra are ignored.
                intent.getStringExtra("deviceID")?.apply {
                    AppLogger.logDebug(tag, "onReceive ACTION_DEVICE_CONNECTED deviceId${this}")
                    // Every provider holding the id is updated, not only the first; 1 marks it
                    // online.
                    devices.filter { it.findByDeviceId(this) != null }.forEach { provide ->
                        provide.updateOnlineStatus(1, this)
                    }
                }
            }

            "android.intent.action.devaccess_device_disconnected" -> {
                intent.getStringExtra("deviceID")?.apply {
                    AppLogger.logDebug(
                        tag,
                        "onReceive ACTION_DEVICE_DISCONNECTED deviceId${this}"
                    )
                    // 0 marks the device offline in every provider holding the id.
                    devices.filter { it.findByDeviceId(this) != null }.forEach { provide ->
                        provide.updateOnlineStatus(0, this)
                    }
                }
            }
        }

    }
}
