/*
 * Keeps device SDK tasks in three stages and turns SDK callbacks into observer calls. addTask
 * gives a task an id from the shared sequence and files it in pendingTasks. tryDoTask checks the
 * connection and then takes one of three paths: it starts the task through the subclass's doTask
 * and files it in runningTasks under the SDK task id, it parks the task in cachedTasks under its
 * own id while a connection is under way, or it reports the connect error. The data and error
 * callbacks find tasks by SDK id, and failTasksByDevId reports one error to every running and
 * cached task of a device.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.DevApiTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 功能描述：sdk 任务管理接口
 */
abstract class BaseTaskManager(val deviceAccessManager: DeviceAccessManager) :
    NetClientProtocol.CNetClientTaskResultObserver {
    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    val logTag: String = javaClass.simpleName

    //等待执行的任务 ,key 为流程生成的整型
    val pendingTasks = ConcurrentHashMap<Int, BaseTask>()
    /**
     * Held across id assignment and insertion in addTask, so the two happen as one step. The map
     * itself is already concurrent.
     */
    val pendingLock = ReentrantLock()

    //执行中的任务，key 为SDK的taskId
    val runningTasks = ConcurrentHashMap<Int, BaseTask>()
    /**
     * Held while tasks are added to runningTasks and while it is filtered by device.
     */
    val runningLock = ReentrantLock()

    //缓存的任务
    val cachedTasks = ConcurrentHashMap<Int, BaseTask>()
    /**
     * Held around every insertion into, removal from and filtering of cachedTasks.
     */
    val cachedLock = ReentrantLock()

    /**
     * By default every device is reported as true; subclasses may override this.
     */
    open fun hasTask(devId: String) = true

    /**
     * API任务执行
     * @return taskId
     */
    abstract fun doTask(task: BaseTask): Int

    /**
     * 设置待处理的任务
     */
    fun addTask(task: BaseTask): Int {
        pendingLock.withLock {
            // The counter lives on deviceAccessManager, so managers built on the same instance
            // never hand out the same id. For example, a counter at 41 gives this task 42, and it
            // is stored under 42.
            val taskId = deviceAccessManager.sequence.incrementAndGet().also { task.taskId = it }
            pendingTasks[taskId] = task //加入待处理
            return taskId
        }
    }

    /**
     * 执行任务
     */
    fun tryDoTask(task: BaseTask): Boolean {
        val connectResult = deviceAccessManager.connectManager.checkAndConnect(
            task.devId, task.dHandlerCallback
        )
        AppLogger.logDebug(logTag, "tryDoTask task = $task, connectResult = $connectResult")
        // The task starts only when the check allows it and supplies a nonzero handle. canDoTask
        // with handle 0 falls through to return false without telling any observer.
        if (connectResult.canDoTask) {
            //设备已连接 先连接，看执行结果
            if (connectResult.connectHandleId != 0) {
                task.connectHandleId = connectResult.connectHandleId
                task.devType = connectResult.devType
                val dwTaskId = doTask(task)
                AppLogger.logDebug(logTag, "doTaskByNetClientProtocal dwTaskId : $dwTaskId")
                if (dwTaskId == 0) {
                    return false //执行API获取taskId失败
                }
                // runningTasks is keyed by the SDK id, because that is the id the SDK callbacks
                // carry.
                runningLock.withLock {//加入执行中
                    task.dwTaskId = dwTaskId
                    runningTasks[task.dwTaskId] = task
                }
                return true
            }
        } else if (connectResult.errorCode == 0) {
            //注册缓存并去注册
            addCacheTask(task)
            // The connect callback may have run this device's cache before the task got into
            // it; whoever takes the task out of the cache runs it.
            if (deviceAccessManager.connectManager.getConnectInfo(task.devId).status == com.sdk.deviceaccess.cons.ConnectStatus.CONNECTED &&
                cachedLock.withLock { cachedTasks.remove(task.taskId) } != null
            ) {
                // Rerunning tryDoTask repeats the connect check now that the device shows
                // CONNECTED. The task was removed from the cache first, so another runner cannot
                // also take it.
                return tryDoTask(task)
            }

        } else {//失败结束
            // Any nonzero error code ends the task here. Only the stream observer is told, and the
            // task is not put in runningTasks or cachedTasks.
            task.deviceStreamTaskObserver?.onStreamTaskError(
                task.taskId, connectResult.errorCode
            )
        }
        // Returns false both for a task that failed and for one left waiting in the cache.
        return false
    }

    /**
     * 清除执行中的任务
     */
    fun removeTask(task: BaseTask) {
        // Drops the SDK's record and the local entry, both by SDK id.
        NetClientProtocol.getInstance().RemoveTask(task.dwTaskId)
        runningLock.withLock {
            runningTasks.remove(task.dwTaskId)
        }
    }

    /**
     * 添加到缓存
     */
    private fun addCacheTask(task: BaseTask) {
        AppLogger.logDebug(logTag, "addCacheTask task = $task")
        cachedLock.withLock {
            // Cached tasks are keyed by the manager's own id because they have no SDK id yet.
            cachedTasks[task.taskId] = task
        }
    }

    /*=============================NetClientProtocol==========================================*/
    override fun OnNetClientNotifyData(pData: ByteArray?, dwDataLen: Int) {
        AppLogger.logDebug(
            logTag,
            "OnNetClientNotifyData dwDataLen$dwDataLen"
        )
    }

    /**
     * 任务数据回调
     */
    override fun OnNetClientTaskData(
        dwTaskId: Int, pData: ByteArray?, dwDataLen: Int, pUserParam: Any?
    ) {
        // An id with no running entry, for example one already removed, is ignored. For a once
        // task the entry is removed before the observer is called, but unlike the error path the
        // observer is not cleared here.
        val task = runningTasks[dwTaskId]
        if (task != null) {
            deviceAccessManager.markDevActive(task.devId)
            val msg = task.taskId
            if (task.isOnceTask) {
                removeTask(task)
            }
            if (task.deviceStreamTaskObserver != null) {
                task.deviceStreamTaskObserver?.onStreamTaskSuccess(msg, pData, dwDataLen)
            }
        }
    }

    /**
     * 任务错误回调
     */
    override fun OnNetClientTaskErr(
        dwTaskId: Int, dwErrCode: Int, pUserParam: Any?
    ) {
        AppLogger.logDebug(
            logTag, "OnNetClientTaskErr dwTaskId$dwTaskId , dwErrCode:$dwErrCode , pUserParam:$pUserParam"
        )
        val task = runningTasks[dwTaskId]
        if (task != null) {
            deviceAccessManager.markDevActive(task.devId)
            val msg = task.taskId
            // A success code on this path still reaches the observer but never removes the task;
            // only other codes end a once task.
            if (dwErrCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code && task.isOnceTask) {
                removeTask(task)
            }
            if (task.deviceStreamTaskObserver != null) {
                task.deviceStreamTaskObserver?.onStreamTaskError(msg, dwErrCode)
            }
            if (dwErrCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code && task.isOnceTask) {
                task.deviceStreamTaskObserver = null
            }
        }
    }

    /**
     * 取消对应设备的所有task
     */
    fun failTasksByDevId(errCode: Int, devId: String) {
        //执行中的任务
        runningLock.withLock {
            // Only the filtering runs under the lock; the snapshot it returns is processed after
            // the lock is released.
            getTaskListByDevId(runningTasks, devId)
        }.run {
            //直接移除，待触发回调时再正式检查是否可以移除
            forEach { runningTasks.remove(it.dwTaskId) }
            // Once tasks also go through removeTask, which cancels them in the SDK. API tasks are
            // reported to their API observer, and all others to their stream observer.
            forEach { task ->
                if (task.isOnceTask) {
                    removeTask(task)
                }
                if (task is DevApiTask<*>) {
                    AppLogger.logDebug(logTag, "onApiTaskError111:$errCode, $devId")
                    task.deviceApiTaskObserver?.onApiTaskError(task.taskId, errCode)
                } else {
                    task.deviceStreamTaskObserver?.onStreamTaskError(task.taskId, errCode)
                }
                if (task.isOnceTask) {
                    task.deviceStreamTaskObserver = null
                }
            }
        }
        //缓存的任务
        cachedLock.withLock {
            // Cached tasks are matched the same way but are dropped from cachedTasks by their own
            // id, while removeTask below works on the SDK id.
            getTaskListByDevId(cachedTasks, devId)
        }.run {
            //直接移除，待触发回调时再正式检查是否可以移除
            forEach { cachedTasks.remove(it.taskId) }
            forEach { task ->
                if (task.isOnceTask) {
                    removeTask(task)
                }
                if (task is DevApiTask<*>) {
                    AppLogger.logDebug(logTag, "onApiTaskError222:$errCode, $devId")
                    task.deviceApiTaskObserver?.onApiTaskError(task.taskId, errCode)
                } else {
                    task.deviceStreamTaskObserver?.onStreamTaskError(task.taskId, errCode)
                }
                if (task.isOnceTask) {
                    task.deviceStreamTaskObserver = null
                }
            }
        }
    }

    companion object {
        // 按设备ID筛选任务
        @JvmStatic
        fun getTaskListByDevId(map: ConcurrentHashMap<Int, BaseTask>, devId: String): Collection<BaseTask>{
            // filterValues builds a new map, so the returned values do not change when the source
            // map changes later.
            return map.filterValues { it.devId == devId }.values
        }
        /**
         * 清除执行结果主动回调观察者
         */
        @JvmStatic
        fun clearObserver(task: BaseTask?) {
            // A null task is accepted and ignored.
            if (task != null) {
                task.deviceStreamTaskObserver = null
            }
        }
    }
}
