/*
 * Ties device connections to thirteen task managers. A single-thread scheduler, started in init,
 * checks once a second for devices idle for more than 60 s and tries to disconnect them. A
 * disconnect unregisters the protocol observer and closes a connected handle. It then marks the
 * device UNCONNECT, fails every manager's tasks for that device and, unless the disconnect was
 * manual, tells the disconnect observers. Connection details are asked of the registered providers
 * in order, and the first usable answer wins. The close methods find running tasks by taskId and
 * call NetClientProtocol with their dwTaskId.
 */
package com.sdk.deviceaccess.manager

import access.DeviceAccessFactory
import com.zalvolio.wys_device_access.SubscribeObserver
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.cons.ConnectStatus
import com.sdk.deviceaccess.devapi.DevApiType
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccessoperator.operator.DeviceAccessOperator
import com.beldevo.netclientprotocol.NetClientProtocol
import connect.ConnectEventListener
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import logging2.AppLogger
import deviceapi.DeviceApiTaskObserver
import observer.DeviceEventObserver
import observer.DeviceStreamTaskObserver
import utils.ContextUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Consumer

class DeviceAccessManager :
    DeviceEventObserver,
    ConnectEventListener {

    private val logTag = DeviceAccessManager::class.java.simpleName
    val sequence = AtomicInteger(0)

    /**
     * The getters below walk this list in registration order; the copy-on-write list lets that
     * walk run while other threads add providers.
     */
    val connectInfoProviders = CopyOnWriteArrayList<DeviceConnectInfoProvider>()
    // (type, devId, data) of each subscription event; the device-access plugin sets it
    var accessConfig: SubscribeObserver? = null
    var connectListener: ConnectEventListener? = null

    /**
     * Told of a disconnect by notifyDevDisconnect only when the disconnect was not manual.
     */
    val devDisconnectObservers = CopyOnWriteArrayList<DeviceStreamTaskObserver>()

    /**
     * markDevActive writes this map, and the scheduler thread reads it. Disconnects and
     * clearDevTasks remove entries, so a concurrent map is used.
     */
    val lastActiveTimes: ConcurrentHashMap<String, Long> = ConcurrentHashMap()
    private val lock = ReentrantLock()
    var scheduler: ScheduledExecutorService? = null

    init {
        if (scheduler != null && !scheduler!!.isShutdown) {
            scheduler?.shutdownNow()
        }
        scheduler = null
        // 使用Executors创建调度器
        scheduler = Executors.newSingleThreadScheduledExecutor()

        // Runs the first check at once, then again 1000 ms after each run ends, on the single
        // scheduler thread.
        scheduler?.scheduleWithFixedDelay({ checkIdleDevices() }, 0, 1000, TimeUnit.MILLISECONDS)
    }

    val connectManager = DeviceConnectManager(this)
    val liveTaskManager = NetClientTaskManager(this)
    val talkBackTaskManager = TalkTaskExecutor(this)
    val recordTaskManager = PlaybackSearchRecLogTaskHandler(this)
    val deviceContext = PlaybackSearchRecDateTaskHandler(this)
    val deviceTaskManager = AuthCodeTaskManager(this)
    val streamTaskManager = SetSuperUserPwdTaskHandler(this)
    val playbackSearcher = PlaybackSearchFrameTaskHandler(this)
    val previewTaskManager = PlaybackStreamTaskHandler(this)
    val talkTaskManager = PlaybackTaskManager(this)
    val deviceApiTaskManager = DevApiTaskHandler(this)
    val connectEventListener = PtzTaskHandler(this)
    val streamManager = ChannelPicStreamHandler(this)
    val subscribeTaskManager = SubscribeTaskHandler(this)

    /**
     * Built on first use. The list order is the order in which removeTask, tryToDisConnectDev,
     * notifyDevDisconnect and clearDevTasks visit the managers.
     */
    val taskManagerList: List<BaseTaskManager> by lazy {
        listOf(
            liveTaskManager,
            previewTaskManager,
            talkBackTaskManager,
            deviceApiTaskManager,
            connectEventListener,
            streamManager,
            recordTaskManager,
            deviceContext,
            playbackSearcher,
            deviceTaskManager,
            talkTaskManager,
            streamTaskManager,
            subscribeTaskManager
        )
    }

    /**
     * Disconnects each device idle for more than 60 s.
     */
    fun checkIdleDevices() {
        try {
            // Entries with a time of zero or less are skipped. The others are handed on once more
            // than 60000 ms have passed, so an entry last active 61 s ago qualifies and one active
            // 59 s ago does not.
            for (entry in lastActiveTimes.entries) {
                if (entry.value > 0L) {
                    val lastActiveTime = entry.value
                    if (System.currentTimeMillis() - lastActiveTime > 60000) {
                        tryToDisConnectDev(entry.key)
                    }
                }
            }
        } catch (e: Exception) {
            // Catching here keeps the fixed-delay schedule alive, because a run that throws would
            // stop all later runs.
            AppLogger.logError(logTag, "checkThreadRun:" + if (e.message != null) e.message else "")
        }
    }

    fun tryToDisConnectDev(devId: String) {
        var canDisconnect = true
        // canDisconnect stays true only if every manager's hasTask(devId) returns true. The first
        // false stops the loop and keeps the device, so the next tick checks it again.
        for (managerMap in taskManagerList) {
            if (!managerMap.hasTask(devId)) {
                canDisconnect = false
                break
            }
        }
        AppLogger.logDebug(logTag, "tryToDisConnectDev canDisconnect = $canDisconnect")
        if (canDisconnect) {
            // Passes true, so notifyDevDisconnect fails the tasks but does not call the disconnect
            // observers.
            disconnectDevice(devId, true)
            lastActiveTimes.remove(devId)
        }
    }

    fun markDevActive(devId: String) {
        val currentTimeMillis = System.currentTimeMillis()
        // Restarts the 60 s window; a device marked at time t is first tried for disconnect on the
        // first tick after t + 60000.
        lastActiveTimes[devId] = currentTimeMillis
    }

    /**
     * 发送设备API
     */
    fun sendDeviceApi(
        devId: String,
        body: String?,
        deviceApiTaskObserver: DeviceApiTaskObserver
    ): Int {
        // Sends the body with TYPE_NULL and a null last argument and returns whatever int the
        // DevApi handler gives back.
        return deviceApiTaskManager.requestDevApi(devId, DevApiType.TYPE_NULL, body, deviceApiTaskObserver, null)
    }

    /**
     * 刷新设备token
     */
    fun renewDeviceToken(devId: String) {
        // Builds the renew-token step and invokes it straight away.
        DeviceConnectStateRenewDaToken(connectManager, devId)()
    }

    /**
     * 断开连接，清理监听，清理任务，更新连接状态
     */
    fun disconnectDevice(devId: String, fromManualDisconnect: Boolean) {
        val tag = connectManager.logTag
        AppLogger.logInfo(tag, "disConnectDev devId = $devId")
        val connectInfo = connectManager.getConnectInfo(devId)
        // Unregisters the notify observer whether or not the device is connected, before any
        // disconnect call.
        NetClientProtocol.getInstance().UnRegisterClientNotifyObserver(connectInfo.connectHandleId)
        AppLogger.logInfo(tag, "UnRegisterClientNotifyObserver")
        // DisconnectEx is called only for a connected device with a nonzero handle; otherwise only
        // the status and tasks are updated.
        if (connectInfo.status == ConnectStatus.CONNECTED && connectInfo.connectHandleId != 0) {
            AppLogger.logInfo(tag, "start disConnectDev")
            NetClientProtocol.getInstance().DisconnectEx(connectInfo.connectHandleId)
            AppLogger.logInfo(
                tag,
                "disConnectDev DisconnectEx devId = " + devId + ",connectHandleId = " + connectInfo.connectHandleId
            )
        }
        // Marks the device UNCONNECT with handle -1 and the DISCONNECT_130001 code.
        connectManager.updateDeviceStatus(
            devId, ConnectStatus.UNCONNECT,
            null,
            -1, DeviceErrorCode.DISCONNECT_130001.code
        )
        connectManager.deviceAccessManager.notifyDevDisconnect(devId, fromManualDisconnect)
    }

    /**
     * 释放对应taskId的list中的所有任务
     */
    fun removeTask(taskId: Int) {
        // For each manager holding taskId in its pending map, the task is first run with tryDoTask
        // and then removed under pendingLock. A task found in several managers is run in each, and
        // an unknown id does nothing. PlaybackSearcher relies on this to start the tasks it has
        // just added.
        taskManagerList.forEach { manager ->
            val tasks = manager.pendingTasks
            val task = tasks[taskId]
            if (task != null) {
                manager.tryDoTask(task)
                manager.pendingLock.lock()
                try {
                    tasks.remove(taskId)
                } finally {
                    manager.pendingLock.unlock()
                }
            }
        }
    }


    /**
     * 获取设备连接方式
     */
    fun getDeviceConnectMode(deviceId: String): DeviceConnectMode {
        // The return inside the inline forEach leaves the whole method, so the first answer other
        // than UNKNOWN wins. With no providers, or none that knows the device, the result is
        // UNKNOWN.
        connectInfoProviders.forEach { provider ->
            provider.getDeviceConnectMode(deviceId).apply {
                if (this != DeviceConnectMode.UNKNOWN) {
                    return this
                }
            }
        }
        return DeviceConnectMode.UNKNOWN
    }

    /**
     * 获取SN连接信息
     */
    fun getSnConnectInfo(deviceId: String): SnConnectInfo? {
        // The first non-null answer from the providers, in order, is returned; otherwise the
        // result is null. The two getters below work the same way.
        connectInfoProviders.forEach { provider ->
            provider.getSnConnectInfo(deviceId)?.apply {
                return this
            }
        }
        return null
    }

    /**
     * 获取IP域连接信息
     */
    fun getIpDomainConnectInfo(deviceId: String): IpDomainConnectInfo? {
        connectInfoProviders.forEach { provider ->
            provider.getIpDomainConnectInfo(deviceId)?.apply {
                return this
            }
        }
        return null
    }

    /**
     * 获取TOKEN连接信息
     */
    fun getTokenConnectInfo(deviceId: String): DeviceHandle? {
        connectInfoProviders.forEach { provider ->
            provider.getTokenConnectInfo(deviceId)?.apply {
                return this
            }
        }
        return null
    }

    fun closeLiveStream(taskId: Int, clearTask: Boolean): Boolean {
        // A taskId of 0 always yields false.
        if (taskId != 0) {
            val tag = liveTaskManager.logTag
            val taskList = liveTaskManager.runningTasks
            // Matching tasks are copied into a separate map first, so removing from taskList
            // inside the loop does not disturb the iteration.
            mutableMapOf<Int, BaseTask>().apply {
                taskList.forEach { (k, v) ->
                    if ( v.taskId == taskId){
                        put(k, v)
                    }
                }
            }.forEach {
                (k, v) ->
                AppLogger.logInfo(tag, "closeLiveStream taskId : $taskId clearTask = $clearTask")
                // Only the first match with a nonzero dwTaskId is handled: the entry keyed by that
                // dwTaskId is removed, the stream is closed and true is returned. clearTask is
                // only logged.
                if (v.dwTaskId != 0){
                    taskList.remove(v.dwTaskId)
                    val dwTaskId = v.dwTaskId
                    AppLogger.logInfo(tag,"NetClientProtocal.closeLiveStream dwTaskId 1 : $dwTaskId ")
                    NetClientProtocol.getInstance().CloseLiveStream(dwTaskId)
                    AppLogger.logInfo(tag,"NetClientProtocal.closeLiveStream dwTaskId 2 : $dwTaskId")
                    return true
                }
            }
            // Reached when no running task matched with a nonzero dwTaskId; cached tasks are then
            // searched by taskId instead.
            var fetchTaskCacheList = liveTaskManager.cachedTasks
            if (fetchTaskCacheList.isNotEmpty() ){
                fetchTaskCacheList.forEach { (k, v) ->
                    if ( v.taskId == taskId){
                        var dwTaskId = v.dwTaskId
                        AppLogger.logInfo(tag,"closeLiveStream in cacheTaskMap, cacheTaskId : $taskId, dwTaskId:$dwTaskId task = $v")
                        // The cached entry is removed even when its dwTaskId is 0. Such a task
                        // makes no protocol call but still returns true, and the method returns
                        // before the loop goes on.
                        fetchTaskCacheList.remove(taskId)

                        if (dwTaskId != 0){
                            AppLogger.logInfo(tag,"NetClientProtocal.closeLiveStream in cacheTaskMap, dwTaskId 1 : $dwTaskId ")
                            NetClientProtocol.getInstance().CloseLiveStream(dwTaskId)
                            AppLogger.logInfo(tag,"NetClientProtocal.closeLiveStream in cacheTaskMap, dwTaskId 2 : $dwTaskId")
                        }
                        return true
                    }
                }
            }
        }



        return false
    }

    /**
     * 关闭实时音频流
     */
    fun closeLiveAudio(taskId: Int): Boolean {
        // Looks up the task as closeLiveStream does, but leaves it in the running map and returns
        // the protocol's own result.
        if (taskId != 0) {
            val taskList = liveTaskManager.runningTasks
            mutableMapOf<Int, BaseTask>().apply {
                taskList.forEach { (k, v) ->
                    if ( v.taskId == taskId){
                        put(k, v)
                    }
                }
            }.forEach {
                    (k, v) ->
                if (v.dwTaskId != 0){
                    val dwTaskId = v.dwTaskId
                    AppLogger.logInfo(liveTaskManager.logTag,"checkCppStatus jniCloseLiveAudio dwTaskId 1 =$dwTaskId")
                    return NetClientProtocol.getInstance().CloseLiveAudio(dwTaskId)
                }
            }
        }
        return false
    }

    /**
     * 关闭对讲
     */
    fun closeLiveTalkBack(taskId: Int): Boolean {
        // Removes the talk-back task keyed by its dwTaskId, then returns CloseLiveTalkBack's
        // result; false if taskId is 0 or nothing matches.
        if (taskId != 0) {
            val taskList = talkBackTaskManager.runningTasks
            mutableMapOf<Int, BaseTask>().apply {
                taskList.forEach { (k, v) ->
                    if ( v.taskId == taskId){
                        put(k, v)
                    }
                }
            }.forEach {
                    (k, v) ->
                if (v.dwTaskId != 0){
                    taskList.remove(v.dwTaskId)
                    val dwTaskId = v.dwTaskId
                    return NetClientProtocol.getInstance().CloseLiveTalkBack(dwTaskId)
                }
            }
        }
        return false
    }

    /**
     * 切关键帧播放
     */
    fun changeToKeyFramePlay(taskId: Int, open: Boolean, startTime: Long): Boolean {
        // Searches the preview manager's running tasks and passes seq 0. The result is the
        // protocol's answer, or false when taskId is 0 or no match has a nonzero dwTaskId.
        val tag = previewTaskManager.logTag
        AppLogger.logInfo(tag, "changeSpeed ChangeToKeyFramePlay taskId = $taskId, startTime = ${ContextUtils.formatTime(startTime)}, seq=0 ,oepn = $open")

        if (taskId != 0) {
            val taskList = previewTaskManager.runningTasks
            mutableMapOf<Int, BaseTask>().apply {
                taskList.forEach { (k, v) ->
                    if ( v.taskId == taskId){
                        put(k, v)
                    }
                }
            }.forEach {
                    (k, v) ->
                if (v.dwTaskId != 0) {
                    val dwTaskId = v.dwTaskId
                    AppLogger.logInfo(tag,"changeSpeed ChangeToKeyFramePlay dwTaskId=$dwTaskId, startTime = ${ContextUtils.formatTime(startTime)}, seq=0 ,oepn = $open")
                    return NetClientProtocol.getInstance().ChangeToKeyFramePlay(dwTaskId, startTime, 0, open)
                }
            }
        }
        return false
    }

    fun notifyDevDisconnect(devId: String, fromManualDisconnect: Boolean) {
        // Dropping the last-active time stops the idle check from retrying this device.
        this.lastActiveTimes.remove(devId)
        val code = DeviceErrorCode.DISCONNECT_130001.code
        this.taskManagerList.forEach (Consumer { manager: BaseTaskManager ->
            manager.failTasksByDevId(code, devId)
        })
        // Observers hear only of disconnects not started by the caller; idle disconnects pass true
        // and stay silent.
        if (!fromManualDisconnect) {
            this.devDisconnectObservers.forEach (Consumer { listener: DeviceStreamTaskObserver ->
                listener.onDevDisConnect(devId)
            })
        }
    }

    fun unRegisterDevDisconnectObserver(deviceStreamTaskObserver: DeviceStreamTaskObserver) {
        // Removes every registered entry equal to the given observer, duplicates included.
        devDisconnectObservers.removeIf { observer ->
            observer == deviceStreamTaskObserver
        }
    }


    /**
     * Does the same as notifyDevDisconnect with the caller's error code, but never calls the
     * disconnect observers.
     */
    fun clearDevTasks(errCode: Int, devId: String) {
        lastActiveTimes.remove(devId)
        taskManagerList.forEach { manager ->
            manager.failTasksByDevId(errCode, devId)
        }
    }

    /** The device-access operator's parts that the plugins reach (downloads). */
    val operator: DeviceAccessOperator
        get() = DeviceAccessOperator

    /**
     * instance is read from DeviceAccessFactory on each access and builds no manager of its own.
     */
    companion object {
        /** The manager the app uses, the one that DeviceAccessTask gives to DeviceAccessFactory. */
        val instance: DeviceAccessManager
            get() = DeviceAccessFactory.manager
    }
}
