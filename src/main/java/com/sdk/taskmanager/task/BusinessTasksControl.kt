/*
 * Schedules one business's cover-image tasks under a concurrency cap, keeping pending and running
 * tasks in a TasksList guarded by its lock. Adding, cancelling and timeout sweeps work on
 * Dispatchers.IO coroutines and may start an execution pass, as does the list's size-change
 * listener. executeTasks moves pending tasks into the running list under the lock, newest first
 * for STACK and oldest first otherwise, and runs them outside the lock. Each completed task
 * removes itself by unique key before success is reported.
 */
package com.sdk.taskmanager.task

import android.util.Log
import com.sdk.taskmanager.config.TaskType
import com.sdk.taskmanager.protocol.bean.TaskCancelReason
import com.sdk.taskmanager.task.bean.TaskRemovePolicy
import com.sdk.taskmanager.task.bean.TaskState
import com.zalvolio.wys_album.cover.CoverImageTask
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import task.TaskConfig

/**
 * 描述: 控制任务的执行
 */
class BusinessTasksControl : BaseTasksControl {
    /**
     * Shared by every coroutine this class launches; in this class pendingTasks and runningTasks
     * are read and changed directly only inside tasksList.lock.
     */
    private val tasksList: TasksList
    /**
     * Cap on running tasks; executeTasks stops filling slots once getRunningCount reaches it.
     */
    private val maxTasks: Int
    private val business: String
    private val taskType: TaskType
    /**
     * Set by the size-change listener on each reported count change and left at 0 until then,
     * which getLastActiveTime relies on.
     */
    var lastCountChangeTime: Long = 0
        private set
    private val createTime: Long = System.currentTimeMillis()

    companion object {
        private const val TAG = "BusinessTasksControl"
    }

    /**
     * The config supplies the concurrency cap, the queue order (STACK or not), and the queue size
     * and timeout handed to TasksList.
     */
    constructor(business: String, config: TaskConfig) {
        this.business = business
        maxTasks = config.maxConcurrency
        taskType = config.type
        //创建一个任务容器 (the timeout is in seconds, the task times in milliseconds)
        tasksList = TasksList(business, config.queueSize, config.timeout * 1000)
    }

    override fun getBusiness(): String {
        return business
    }

    override fun addTask(task: CoverImageTask) {
        // The listener is installed on the first add and kept for later ones; it runs executeTasks
        // on whatever thread invokes it.
        if (tasksList.sizeChangeListener == null) {
            tasksList.sizeChangeListener = fun(preCount: Int, newCount: Int) {
                lastCountChangeTime = System.currentTimeMillis()
                executeTasks("countChanged(pre:" + preCount + ",new:" + newCount + ")")
            }
        }
        // STACK lists add with REMOVE_FIRST and others with NOT_ADD; a non-null result is a task
        // handed back for cancellation.
        val cancelTask = if (taskType == TaskType.STACK) tasksList.addTask(task, TaskRemovePolicy.REMOVE_FIRST) else tasksList.addTask(task, TaskRemovePolicy.NOT_ADD)
        // A limit cancellation starts no execution pass here; only the other branch does.
        if (cancelTask != null) {
            CoroutineScope(Dispatchers.IO).launch {
                cancelTask.cancel(TaskCancelReason.BY_LIMIT)
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                executeTasks("add")
            }
        }
    }


    override fun cancelAllTasks() {
        CoroutineScope(Dispatchers.IO).launch {
            //取出所有等待中的任务后清空
            val removeList = tasksList.lock.withLock {
                val pending = ArrayList(tasksList.pendingTasks)
                tasksList.pendingTasks.clear()
                pending
            }
            removeList.forEach { internalTask ->
                internalTask.cancel(TaskCancelReason.BY_USER)
            }
            val removeCount = removeList.size
            // With nothing removed the lists are unchanged, so no pass starts.
            if (removeCount > 0) {
                Log.i(TAG, "[task][" + business + "] cancel tasks " + removeCount)
                executeTasks("cancelAll")
            }
        }
    }

    override fun clearTimeoutTask(currentTime: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            // Only the running list is measured, so removing pending tasks alone never fires the
            // size-change listener below.
            var preCount = 0
            var newCount = 0
            val removeList = ArrayList<InternalAggregationTask>()
            tasksList.lock.withLock {
                preCount = tasksList.runningTasks.size
                //检查所有等待中和执行中的任务
                val allTasks = ArrayList(tasksList.pendingTasks)
                allTasks.addAll(tasksList.runningTasks)
                for (internalTask in allTasks) {
                    // A task times out once lastTime + retryLimit < currentTime, read under its
                    // own lock; with lastTime 1000 and retryLimit 5000 it times out at currentTime
                    // 6001 but not at 6000.
                    val isTimeout = internalTask.lock.withLock { internalTask.lastTime + internalTask.retryLimit < currentTime }
                    if (isTimeout) {
                        val uuid = internalTask.uniqueKey
                        // Removal is by uniqueKey from both lists, whichever list the snapshot
                        // found the task in.
                        tasksList.pendingTasks.removeAll { item -> item.uniqueKey == uuid }
                        tasksList.runningTasks.removeAll { item -> item.uniqueKey == uuid }
                        removeList.add(internalTask)
                    }
                }
                newCount = tasksList.runningTasks.size
            }
            if (removeList.isNotEmpty()) {
                Log.i("TasksList", "[task][(" + tasksList.business + ")] clear time out task:(" + removeList.size + ")")
            }
            removeList.forEach { internalTask ->
                var lastState: TaskState? = null
                // The state is checked and changed under the task's lock; only READING, WAITING or
                // RUNNING become TIMEOUT, and any other state is only logged.
                val canTimeout = internalTask.lock.withLock {
                    lastState = internalTask.state
                    if (TaskState.READING == lastState || TaskState.WAITING == lastState || TaskState.RUNNING == lastState) {
                        internalTask.state = TaskState.TIMEOUT
                        true
                    } else {
                        false
                    }
                }
                // The main task gets timeout(false), then each attached task, copied and cleared
                // under the lock, gets timeout(true) outside it.
                if (canTimeout) {
                    Log.i("InternalAggregationTask", "[task][" + internalTask.getBusinessKey() + "] timeout, lastStatus:" + lastState)
                    (internalTask.task as CoverImageTask).timeout(false)
                    //取出聚合的任务后清空，再逐个通知超时
                    val aggregated = internalTask.lock.withLock {
                        val tasks = ArrayList(internalTask.attachedTasks)
                        internalTask.attachedTasks.clear()
                        tasks
                    }
                    aggregated.forEach { item ->
                        (item as CoverImageTask).timeout(true)
                    }
                } else {
                    Log.i("InternalAggregationTask", "[task][" + internalTask.getBusinessKey() + "] can not call timeout,lastStatus :" + lastState)
                }
            }
            // The listener fires only if the running count changed; it then records the time and
            // runs executeTasks on this coroutine.
            if (preCount != newCount) {
                tasksList.sizeChangeListener?.invoke(preCount, newCount)
            }
            //还有可执行的任务时，继续执行
            val runningCount = tasksList.getRunningCount()
            // Another pass starts when a slot is free and more tasks exist than are running, e.g.
            // cap 3, running 1, total 4.
            if (runningCount < maxTasks && tasksList.getTotalCount() > runningCount) {
                executeTasks("not enough")
            }
        }
    }


    /**
     * Fills free slots until the cap is reached or nothing can be taken; it runs from IO
     * coroutines and the listener, so passes may overlap.
     */
    fun executeTasks(from: String) {
        // Returns when every counted task is already running; reaching the cap only logs a wait.
        if (tasksList.getRunningCount() == tasksList.getTotalCount()) {
            return
        }
        if (tasksList.getRunningCount() >= maxTasks) {
            Log.i(TAG, "[task][" + business + "] wait execute task from:" + from)
            return
        }
        Log.i(TAG, "[task][" + business + "] start execute tasks from:" + from)
        while (tasksList.getRunningCount() < maxTasks) {
            if (taskType == TaskType.STACK) {
                var finishTask: InternalAggregationTask? = null
                tasksList.lock.withLock {
                    // the slot is checked again under the lock: passes on other threads may have filled it
                    if (tasksList.pendingTasks.isNotEmpty() && tasksList.runningTasks.size < maxTasks) {
                        // STACK takes the last pending entry: with pending [A, B, C] it starts C,
                        // then B.
                        finishTask = tasksList.pendingTasks.removeAt((tasksList.pendingTasks.size - 1))
                        tasksList.runningTasks.add(finishTask!!)
                    }
                }
                if (finishTask != null) {
                    val executeActionId = finishTask!!.getBusinessKey()
                    val removeActionUUID = finishTask!!.uniqueKey
                    // The callback removes the task by its saved uniqueKey before calling succeed;
                    // a false return is only logged and the task stays in the running list.
                    val executed = finishTask!!.doInternalTask({ task, code, coverResult ->
                        TasksList.removeTask(tasksList, removeActionUUID)
                        task.succeed(code, coverResult)
                    })
                    if (!executed) {
                        Log.i("TasksList", "[task][" + finishTask!!.getBusinessKey() + "] do last task failed ")
                    }
                } else {
                    if (tasksList.getRunningCount() < tasksList.getTotalCount()) {
                        Log.i(TAG, "[task][" + business + "] task to execute failed from= " + from)
                    }
                    // The loop ends once nothing can be taken under the lock; the log marks counts
                    // still showing tasks beyond the running ones.
                    break
                }
            } else {
                var finishTask: InternalAggregationTask? = null
                tasksList.lock.withLock {
                    // the slot is checked again under the lock: passes on other threads may have filled it
                    if (tasksList.pendingTasks.isNotEmpty() && tasksList.runningTasks.size < maxTasks) {
                        // Other types take index 0: with pending [A, B, C] it starts A, then B.
                        finishTask = tasksList.pendingTasks.removeAt(0)
                        tasksList.runningTasks.add(finishTask!!)
                    }
                }
                if (finishTask != null) {
                    val executeActionId = finishTask!!.getBusinessKey()
                    val removeActionUUID = finishTask!!.uniqueKey
                    val executed = finishTask!!.doInternalTask({ task, code, coverResult ->
                        TasksList.removeTask(tasksList, removeActionUUID)
                        task.succeed(code, coverResult)
                    })
                    if (!executed) {
                        Log.i("TasksList", "[task][" + tasksList.business + "][" + finishTask!!.getBusinessKey() + "] do first task failed ")
                    }
                } else {
                    if (tasksList.getRunningCount() < tasksList.getTotalCount()) {
                        Log.i(TAG, "[task][" + business + "] task to execute failed from= " + from)
                    }
                    break
                }
            }
        }
    }

    override fun getMaxConcurrency(): Int {
        return maxTasks
    }

    override fun getLastActiveTime(): Long {
        // Before the listener has ever fired, the creation time counts as the last activity.
        return if (lastCountChangeTime > 0) lastCountChangeTime else createTime
    }


}
