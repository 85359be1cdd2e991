/*
 * A shared facade over three device sub-managers (bound, shared, drift) and a set of per-task
 * actors. Lookups run synchronously by searching the sub-managers, while most other operations are
 * wrapped in a coroutine launched in scope and recorded in jobs under a random UUID until it ends.
 * scope and context are lateinit, so they must be assigned before any launching method is called.
 * reset cancels the recorded jobs and empties the sub-managers. Device connect and disconnect
 * broadcasts update the online status in whichever sub-managers hold the device.
 */
package com.sdk.devicemanager.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.imageio.Md5Utils
import com.beldevo.superlive2.isolate.DeviceIsolatedActor
import com.sdk.common.datadefine.mediautils.bean.PlayBackFilterInfo
import com.sdk.common.datadefine.mediautils.bean.RecordDateInfo
import com.sdk.deviceaccess.bean.DevAccessControlConfig
import com.sdk.deviceaccess.bean.RecordEventLog
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.deviceaccess.bean.DeviceNetInfo
import com.sdk.deviceaccess.bean.DeviceTimeZoneInfo
import com.sdk.devicemanager.bean.DeviceBaseInfo
import com.sdk.devicemanager.bean.DeviceModifyKey
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.impl.deviceManagerActors.AddDeviceActor
import com.sdk.devicemanager.impl.deviceManagerActors.DeleteDeviceActor
import com.sdk.devicemanager.impl.deviceManagerActors.DeviceInfoActor
import com.sdk.devicemanager.impl.deviceManagerActors.DevicePlaybackInfoManagerActor
import com.sdk.devicemanager.impl.deviceManagerActors.ModifyDeviceManagerActor
import com.sdk.devicemanager.impl.deviceManagerActors.RefreshDeviceManagerActor
import com.sdk.devicemanager.impl.devices.BindDeviceManager
import com.sdk.devicemanager.impl.devices.DriftDeviceManager
import com.sdk.devicemanager.impl.devices.ShareDeviceManager
import com.sdk.devicemanager.intf.AddDeviceIpCallback
import com.sdk.devicemanager.intf.AddDeviceSecurityCodeCallback
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.intf.DeviceManagerObserver
import com.sdk.devicemanager.intf.ResultCallback
import com.sdk.devicemanager.intf.ResultCallback2
import com.sdk.devicemanager.utils.DeviceFileStore
import com.sdk.devicemanager.utils.DeviceUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import logging2.AppLogger

class DeviceManager : BroadcastReceiver(), DeviceManagerObserver {

    val tag = "DeviceManager"
    /**
     * Every tracked job and addDeviceWithSecurityCode launch here, so calling them before this is
     * set throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope
    /**
     * Handed to the add-device actor by both add paths, so it must be set before a device is
     * added.
     */
    lateinit var context: Context

    // Running jobs by id; each job removes itself when it finishes.
    internal val jobs = ConcurrentHashMap<UUID, Job>()

    /**
     * A coroutine semaphore with five permits, so at most five coroutines that acquire it are
     * inside the guarded section at once.
     */
    internal val semaphore = Semaphore(5)

    /**
     * Each actor is created once per manager instance and reused by every call that goes through
     * it.
     */
    internal val addDeviceActor = AddDeviceActor()
    internal val deviceListActor = RefreshDeviceManagerActor()
    internal val deviceRemoveActor = DeleteDeviceActor()
    internal val deviceSettingActor = ModifyDeviceManagerActor()
    internal val deviceInfoActor = DeviceInfoActor()
    internal val playbackCache = DevicePlaybackInfoManagerActor()
    /**
     * When this is null, checkDeviceIsolated answers false for every serial.
     */
    var isolator: DeviceIsolatedActor? = null
    /**
     * The order matters: findDeviceById, getDistinctDevices and findDeviceProvider search bound,
     * then shared, then drift. Each sub-manager is given this manager.
     */
    val devices = listOf<BaseDeviceManager>(
        BindDeviceManager(this), ShareDeviceManager(this), DriftDeviceManager(this)
    )
    /**
     * The same list object as devices, not a copy.
     */
    val subManagers: List<BaseDeviceManager>
        get() = devices

    companion object {

        /**
         * The shared instance. The constructor stays public, so any other instance has its own
         * jobs, actors and sub-managers.
         */
        val INSTANCE = DeviceManager()

        /**
         * Lives in the companion, so every instance shares it. reset puts it back to 0.
         */
        var lastSyncTime = 0L

    }

    /**
     * The second argument is always false here. A missing isolator yields false rather than an
     * error.
     */
    suspend fun checkDeviceIsolated(sn: String?): Boolean =
        isolator?.checkIsolated(sn, false) ?: false


    /**
     * Clears the DeviceFileStore key, then cancels and forgets all recorded jobs, empties every
     * sub-manager and zeroes lastSyncTime.
     */
    fun reset() {
        DeviceFileStore.aesKey = ""
        // ConcurrentHashMap iteration tolerates jobs removing their own entries during the loop.
        // cancel only requests cancellation, so a job may still finish later, and its remove on
        // the cleared map then does nothing.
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
        // The constructor always puts one BindDeviceManager in devices, so this let body runs on
        // every call.
        devices.filterIsInstance<BindDeviceManager>().firstOrNull()?.let {
            val found = it.findByPlainSn(plianSn)
            if (found != null) {
                return found
            }
        }
        // The shared sub-manager is asked only when the drift one finds nothing. This order
        // differs from the list order used by findDeviceById.
        var info =
            devices.filterIsInstance<DriftDeviceManager>().firstOrNull()?.findByPlainSn(plianSn)
        if (info == null) {
            info =
                devices.filterIsInstance<ShareDeviceManager>().firstOrNull()?.findByPlainSn(plianSn)
        }
        return info
    }

    /**
     * Device lists are joined in list order and the first match wins. If the same id sits in both
     * the bound and the shared list, the bound copy is returned.
     */
    fun findDeviceById(deviceId: String): DeviceInfo? =
        devices.map { it.getDeviceListWithDefense() }.flatten().find {
            it.deviceId == deviceId
        }

    /**
     * Same bound, then drift, then shared order as findDeviceByPlianSn.
     */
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
     * set.add returns false for an id already seen, so the filter keeps only the first copy in
     * list order. Example: bound holds A and shared holds A and B, so the result is bound's A and
     * shared's B, then sorted with DeviceUtils as the comparator.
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
     * The argument is matched through findByDeviceId. The first sub-manager in list order that
     * holds it is returned, or null.
     */
    fun findDeviceProvider(sn: String): BaseDeviceManager? {
        return devices.find { it.findByDeviceId(sn) != null }
    }


    /**
     * The job object is built with the manager and the job id, then invoked inside the tracked
     * coroutine.
     */
    fun refreshDeviceList(onComplete: ResultCallback, refreshOnlineStatus: Boolean) =
        track { RefreshDeviceListJob(this@DeviceManager, it, this@DeviceManager, refreshOnlineStatus, onComplete)() }


    /**
     * Repeats track's launch-and-record steps inline and hands the first bound sub-manager to the
     * actor.
     */
    fun addDeviceWithSecurityCode(
        snPlain: String,
        code: String,
        devName: String,
        onComplete: AddDeviceSecurityCodeCallback
    ) {
        val jobId = UUID.randomUUID()
        // Started lazily for the same reason as in track.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            val bindDeviceManager = devices.filterIsInstance<BindDeviceManager>().firstOrNull()
            addDeviceActor.addDeviceWithSecurityCode(
                context,
                bindDeviceManager,
                snPlain, code, devName, onComplete
            )
            jobs.remove(jobId)
        }
        jobs[jobId] = job
        job.start()
    }

    /**
     * deviceName is passed before userName to follow addDeviceWithIpLaunchJob's parameter order,
     * not this method's.
     */
    fun addDeviceWithIp(address: String, port: Int, userName: String, password: String, deviceName: String, onComplete: AddDeviceIpCallback) =
        track { addDeviceWithIpLaunchJob(this@DeviceManager, it, address, port, deviceName, userName, password, onComplete) }

    /**
     * The launch object is invoked with the coroutine's own scope as its argument.
     */
    fun addDeviceWithSn(sn: String, userName: String, password: String, deviceName: String, onComplete: AddDeviceIpCallback) =
        track { AddDeviceWithSnLaunch(this@DeviceManager, it, this@DeviceManager, sn, deviceName, userName, password, onComplete)(this) }

    fun addDeviceWithShareIDs(shareIdList: List<String>, onComplete: ResultCallback2) =
        track { AddDeviceWithShareIDsLaunch(this@DeviceManager, it, this@DeviceManager, shareIdList, onComplete)(this) }

    fun removeDevice(deviceId: String, onComplete: ResultCallback) =
        track { RemoveDeviceJob(this@DeviceManager, it, this@DeviceManager, deviceId, onComplete)() }

    // Detail of one device, from the device itself or, for shared devices, from the stored copy.
    fun queryDeviceBaseInfo(deviceId: String, callback: (Int, DeviceConfigInfo?) -> Unit) =
        deviceInfoActor.queryDeviceInfo(findDeviceProvider(deviceId), deviceId) { code, info ->
            callback(code, info as DeviceConfigInfo?)
        }

    // Online state as the cloud reports it, keyed by the digest of the plain serial.
    fun queryDeviceOnlineStatus(plainSn: String, onComplete: (Int, DeviceBaseInfo?) -> Unit) {
        // Hashed on the caller's thread before launching. The digest is both the single queried
        // serial and the key the callback is built with.
        val sn = Md5Utils.md5(plainSn)
        track {
            queryDeviceBaseInfoJob(it, listOf(sn), QueryDeviceBaseInfoCallback(sn) { code, info ->
                onComplete(code, info as DeviceBaseInfo?)
            })
        }
    }

    /**
     * Passes the plain serial unhashed, unlike queryDeviceOnlineStatus.
     */
    fun queryDeviceRealOnlineStatus(plainSn: String, onComplete: (Boolean) -> Unit) =
        track { queryDeviceRealOnlineStatusJob(it, plainSn, onComplete) }

    fun refreshDeviceDetail(deviceId: String, onComplete: ResultCallback) =
        track { refreshDeviceDetailJob(it, deviceId, onComplete) }

    fun modifyDeviceInfo(deviceId: String, update: DeviceModifyKey, onComplete: ResultCallback) =
        track { modifyDeviceInfoJob(it, deviceId, update, onComplete) }

    fun modifyChannelName(deviceId: String, chlIndex: Int, name: String, onComplete: ResultCallback) =
        track { modifyChannelNameJob(it, deviceId, chlIndex, name, onComplete) }

    fun refreshDefenseState(onComplete: ResultCallback) = track { refreshDefenseStateJob(it, onComplete) }

    /**
     * The cast is checked at run time inside the job. A non-null value of another type would throw
     * ClassCastException there instead of reaching onComplete.
     */
    fun getDeviceNetInfo(deviceId: String, onComplete: (Int, DeviceNetInfo?) -> Unit) =
        track { launchGetDeviceNetInfo(it, deviceId) { code, info -> onComplete(code, info as DeviceNetInfo?) } }

    fun getDeviceTimeZoneInfo(deviceId: String, onComplete: (Int, DeviceTimeZoneInfo?) -> Unit) =
        track { launchGetDeviceTimeZoneInfo(it, deviceId) { code, info -> onComplete(code, info as DeviceTimeZoneInfo?) } }

    fun setDeviceTimeZoneInfo(deviceId: String, timeZone: String, onComplete: ResultCallback) =
        track { SetDeviceTimeZoneInfoJob(this@DeviceManager, it, this@DeviceManager, deviceId, timeZone, onComplete)() }

    /**
     * Only the list type is cast. Generic element types are not checked at run time.
     */
    fun getMainStreamResolution(deviceId: String, chlIndex: Int, onComplete: (Int, List<Any?>) -> Unit) =
        track { launchGetMainStreamResolution(it, deviceId, chlIndex) { code, list -> onComplete(code, list as List<Any?>) } }

    fun getSubStreamResolution(deviceId: String, chlIndex: Int, onComplete: (Int, List<Any?>) -> Unit) =
        track { launchGetSubStreamResolution(it, deviceId, chlIndex) { code, list -> onComplete(code, list as List<Any?>) } }

    /**
     * Not wrapped in track, so no job is recorded for it here and reset does not cancel it through
     * jobs.
     */
    @Suppress("UNCHECKED_CAST")
    fun getOnlineChannels(deviceId: String, onComplete: (Int, List<Number>?) -> Unit) =
        deviceInfoActor.getOnLineChannelsByDeviceId(findDeviceProvider(deviceId), deviceId) { code, list ->
            onComplete(code, list as List<Number>?)
        }

    /**
     * Both callback values are cast, so a code that is not an Int throws inside the job.
     */
    fun getAccessControlConfig(deviceId: String, onComplete: (Int, DevAccessControlConfig?) -> Unit) =
        track {
            GetAccessControlConfigLaunch(this@DeviceManager, it, this@DeviceManager, deviceId) { code, config ->
                onComplete(code as Int, config as DevAccessControlConfig?)
            }(this)
        }

    fun setAccessControlConfig(deviceId: String, tamperProtection: Boolean, onComplete: ResultCallback) =
        track { SetAccessControlConfigJob(this@DeviceManager, it, this@DeviceManager, deviceId, tamperProtection, onComplete)() }

    /**
     * The bind info arrives as a string, cast to String before onComplete.
     */
    fun getDeviceBindInfo(deviceId: String, onComplete: (Int, String) -> Unit) =
        track {
            GetDeviceBindInfoLaunch(this@DeviceManager, it, this@DeviceManager, deviceId) { code, json ->
                onComplete(code as Int, json as String)
            }(this)
        }

    // The distinct record event types found on the given channels between the two times.
    @Suppress("UNCHECKED_CAST")
    fun getPlaybackSearchFilter(channelLists: List<PlayBackFilterInfo>, startTime: Int, endTime: Int, timeZone: Int, onComplete: (Int, List<Number>) -> Unit) =
        track {
            // The list cast is unchecked, and elements are only typed as Number when read.
            launchGetPlaybackSearchFilter(it, channelLists, startTime, endTime, timeZone) { code, types ->
                onComplete(code, types as List<Number>)
            }
        }

    @Suppress("UNCHECKED_CAST")
    fun getPlaybackSearchRecDate(deviceId: String, recordType: Int, timeZone: Int, chIndexList: List<Int>, onComplete: (Int, List<RecordDateInfo>) -> Unit) =
        track {
            launchGetPlaybackSearchRecDate(it, deviceId, recordType, timeZone, chIndexList) { code, list ->
                onComplete(code, list as List<RecordDateInfo>)
            }
        }

    @Suppress("UNCHECKED_CAST")
    fun getPlaybackSearchRecLog(deviceId: String, chIndex: Int, recordType: Int, startTime: Int, endTime: Int, timeZone: Int, onComplete: (Int, List<RecordEventLog>) -> Unit) =
        track {
            launchGetPlaybackSearchRecLog(it, deviceId, chIndex, recordType, startTime, endTime, timeZone) { code, list ->
                onComplete(code, list as List<RecordEventLog>)
            }
        }

    fun refreshShareDevsAuth(onComplete: ResultCallback) =
        track { RefreshShareDevsAuthJob(this@DeviceManager, it, this@DeviceManager, onComplete)() }

    /**
     * onComplete receives the result code and a second Int taken from the launch's second value.
     */
    fun configImportDevicesNotify(deviceIds: List<String>, eventReportSwitch: Boolean, eventNoticeSwitch: Boolean, onComplete: (Int, Int) -> Unit) =
        track {
            ConfigImportDevicesNotifyLaunch(this@DeviceManager, it, this@DeviceManager, deviceIds, eventReportSwitch, eventNoticeSwitch) { code, failed ->
                onComplete(code as Int, failed as Int)
            }(this)
        }

    /**
     * Unlike the other launch objects, the callback comes second and the manager third.
     */
    fun devicesPushSubscribe(deviceIds: List<String>, onComplete: ResultCallback) =
        track { DevicesPushSubscribeLaunch(this@DeviceManager, it, { code -> onComplete(code as Int) }, this@DeviceManager, deviceIds)(this) }

    // Launches one job in scope, kept in jobs under a fresh id that the job removes when it ends.
    private fun track(block: suspend CoroutineScope.(UUID) -> Unit) {
        val jobId = UUID.randomUUID()
        // Starting lazily means the job cannot run, finish and call jobs.remove(jobId) before the
        // next line stores it. Otherwise a finished job could be left in the map.
        val job = scope.launch(start = CoroutineStart.LAZY) { block(jobId) }
        jobs[jobId] = job
        // Started only after the entry exists, so the block's remove always finds it.
        job.start()
    }

    /**
     * A null intent or any other action matches no branch and does nothing. Connected sets status
     * 1 and disconnected sets 0.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "android.intent.action.devaccess_device_connected" -> {
                // A missing deviceID extra skips the branch. Inside apply, this is the device id
                // string.
                intent.getStringExtra("deviceID")?.apply {
                    AppLogger.logDebug(tag, "onReceive ACTION_DEVICE_CONNECTED deviceId${this}")
                    // Every sub-manager holding the id is updated, not just the first one as in
                    // findDeviceProvider.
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
                    // Same matching as the connected branch, setting status 0.
                    devices.filter { it.findByDeviceId(this) != null }.forEach { provide ->
                        provide.updateOnlineStatus(0, this)
                    }
                }
            }
        }

    }
}
