/*
 * Receives the SDK's connection callbacks for one device and mode, and turns them into manager
 * state, task actions and app broadcasts. On a successful connect it marks the device CONNECTED,
 * replays the tasks cached while the link was down, subscribes to event state in TOKEN mode and
 * broadcasts a connected intent. A failed connect or a disconnect releases the notify observer for
 * the stored handle, resets the entry to UNCONNECT and broadcasts a disconnected intent.
 * Subscription data is forwarded to the access config, token renewal runs on an IO coroutine, and
 * connection quality changes are passed to each matching running or cached task.
 */
package com.sdk.deviceaccess.manager

import android.content.Intent
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.SubscribeTask
import com.sdk.deviceaccess.cons.ConnectStatus
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.beldevo.netclientprotocol.NetClientProtocol
import appcontext.AppContextHolder
import logging2.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock

/**
 * @Description 实现sdk回调，处理连接结果
 */
class DeviceConnectObserver(
    val connectManager: DeviceConnectManager,
    val devId: String, val connectMode: DeviceConnectMode
) : NetClientProtocol.CNetClientConnectStateObserver {

    override fun OnNetClientConnect(
        dwErrorCode: Int,
        dwDeviceType: Int,
        customId: Int
    ) {
        AppLogger.logDebug(connectManager.logTag, "OnNetClientConnect dwErrorCode = ${dwErrorCode} customId:${customId}")
        if (dwErrorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            connectManager.updateDeviceStatus(
                devId, ConnectStatus.CONNECTED,
                dwDeviceType, customId, DeviceErrorCode.ERRCODE_SUCCESS_200.code
            )

            // Marking the device active refreshes its task activity time before the cached tasks
            // are replayed.
            connectManager.deviceAccessManager.markDevActive(devId)
            //执行设备对应的缓存任务
            connectManager.deviceAccessManager.taskManagerList.forEach { taskManager ->
                AppLogger.logDebug(taskManager.logTag, "runCacheTask devId = $devId")
                // Cached tasks for this device are copied under cachedLock; each one is then
                // removed under the lock and run outside it, so tryDoTask is never called while
                // cachedLock is held.
                taskManager.cachedLock.lock()
                val cachedTasks = BaseTaskManager.getTaskListByDevId(taskManager.cachedTasks, devId)
                taskManager.cachedLock.unlock()
                cachedTasks.forEach { task ->
                    AppLogger.logDebug(taskManager.logTag, "removeCacheTask task = $task")
                    taskManager.cachedLock.withLock {
                        taskManager.cachedTasks.remove(task.taskId)
                    }
                    AppLogger.logDebug(taskManager.logTag, "runCacheTask tryDoTask task = $task")
                    taskManager.tryDoTask(task)
                }
            }
            //订阅设备的subscribe命令
            if (connectManager.deviceAccessManager.getDeviceConnectMode(devId) == DeviceConnectMode.TOKEN) {
                val deviceAccessManager = connectManager.deviceAccessManager
                // The payload is a JSON object with an empty eventState member, surrounded by
                // whitespace.
                val subscribeType = String.format("\n            {\"%s\":{}}\n        ", "eventState")
                val subscribeTask = SubscribeTask()
                subscribeTask.dwTaskId = 0
                subscribeTask.devId = devId
                subscribeTask.subscribeType = subscribeType
                deviceAccessManager.removeTask(deviceAccessManager.subscribeTaskManager.addTask(subscribeTask))
            }

            //发送设备连接成功的广播
            val intent = Intent("android.intent.action.devaccess_device_connected")
            intent.putExtra("deviceID", devId)
            AppLogger.logInfo("DeviceAccessBroadcast", "sendDeviceConnectedBroadCast deviceId${devId}")
            // With no application context, no broadcast is sent.
            AppContextHolder.context?.sendBroadcast(intent)
        } else {
            // The stored handle's notify observer is released before the entry is reset, and the
            // SDK error code becomes both lastErrorCode and the code the tasks are cleared with.
            val connectInfo = connectManager.getConnectInfo(devId)
            NetClientProtocol.getInstance().UnRegisterClientNotifyObserver(connectInfo.connectHandleId)

            DeviceConnectManager.setUnconnectedStatus(connectManager, devId, ConnectStatus.UNCONNECT, dwErrorCode)
            connectManager.deviceAccessManager.clearDevTasks(dwErrorCode, devId)

            //发送设备断开连接的广播
            val intent = Intent("android.intent.action.devaccess_device_disconnected")
            intent.putExtra("deviceID", devId)
            AppLogger.logInfo("DeviceAccessBroadcast", "sendDeviceDisConnectedBroadCast deviceId${devId}")
            AppContextHolder.context?.sendBroadcast(intent)
        }
    }

    /**
     * Unlike a failed connect, tasks are not cleared here; notifyDevDisconnect is informed
     * instead, and the status carries DISCONNECT_130001.
     */
    override fun OnNetClientDisconnect() {
        AppLogger.logDebug(connectManager.logTag, "OnNetClientDisconnect devId = $devId")
        val connectInfo = connectManager.getConnectInfo(devId)
        NetClientProtocol.getInstance().UnRegisterClientNotifyObserver(connectInfo.connectHandleId)
        DeviceConnectManager.setUnconnectedStatus(
            connectManager,
            devId,
            ConnectStatus.UNCONNECT, DeviceErrorCode.DISCONNECT_130001.code
        )
        connectManager.deviceAccessManager.notifyDevDisconnect(devId, false)

        //发送设备断开连接的广播
        val intent = Intent("android.intent.action.devaccess_device_disconnected")
        intent.putExtra("deviceID", devId)
        AppLogger.logInfo("DeviceAccessBroadcast", "sendDeviceDisConnectedBroadCast deviceId${devId}")
        AppContextHolder.context?.sendBroadcast(intent)
    }

    override fun OnNetClientSubscribeData(
        dwType: Int,
        dwParam1: Int,
        dwParam2: Int,
        pData: ByteArray?,
        dwDataLen: Int
    ) {
        // Only the first dwDataLen bytes are decoded as UTF-8; a null buffer is forwarded as an
        // empty string.
        val data: String? = pData?.let {
            String(
                it,
                0,
                dwDataLen,
                Charsets.UTF_8
            )
        } //订阅回调数据
        AppLogger.logInfo(
            connectManager.logTag,
            "OnNetClientSubscribeData dwType:$dwType data:$data dwDataLen:$dwDataLen"
        )
        connectManager.deviceAccessManager.accessConfig?.onSubscribeData(
            dwType,
            devId,
            data ?: ""
        )
    }


    override fun OnRenewDaToken() {
        AppLogger.logDebug(
            connectManager.logTag,
            "OnNetClientTimeoutImmediately--->"
        )
        // Renewal applies only to TOKEN connections and runs on an IO coroutine, so the SDK
        // callback thread does not wait for it.
        if (connectMode != DeviceConnectMode.TOKEN) return
        CoroutineScope(Dispatchers.IO).launch {
            DeviceConnectStateRenewDaToken(connectManager, devId)()
        }
    }

    override fun OnSwitchConnect(nConnectQuality: Int) {
        AppLogger.logDebug(
            connectManager.logTag,
            "OnSwitchConnect nConnectQuality:$nConnectQuality"
        )
        connectManager.deviceAccessManager.let { deviceAccessManager ->
            deviceAccessManager.taskManagerList.forEach { taskManager ->
                var curDevId = devId
                //运行中
                AppLogger.logDebug(
                    taskManager.logTag,
                    "onSwitchConnect devId${curDevId} , nConnectQuality:$nConnectQuality "
                )
                // Running and cached tasks are each copied under their own lock and notified
                // outside it. Only cached-task notifications are wrapped in try/catch, so an
                // exception from one of them does not stop the rest.
                taskManager.runningLock.lock()
                val runningTasks = BaseTaskManager.getTaskListByDevId(taskManager.runningTasks, curDevId)
                taskManager.runningLock.unlock()
                runningTasks.forEach { task ->
                    task.deviceStreamTaskObserver?.onConnectQualityChanged(curDevId, task.taskId, nConnectQuality)
                }
                //缓存中
                taskManager.cachedLock.lock()
                val tasks = BaseTaskManager.getTaskListByDevId(taskManager.cachedTasks, curDevId)
                taskManager.cachedLock.unlock()
                tasks.forEach { task ->
                    try {
                        task.deviceStreamTaskObserver?.onConnectQualityChanged(
                            curDevId,
                            task.taskId,
                            nConnectQuality
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
