/*
 * Wraps one cover-image task and any later duplicates of it in a state machine guarded by its own
 * lock. TasksList moves a new wrapper from READING to WAITING, doInternalTask moves it to RUNNING,
 * and succeed or cancel ends it as FINISH or CANCEL, each check and change made under the lock.
 * Results or cancellation go first to the wrapped task, then to every attached duplicate, outside
 * the lock. Every use casts the task to CoverImageTask, so only that type can be wrapped.
 */
package com.sdk.taskmanager.task

import android.util.Log
import com.sdk.taskmanager.protocol.bean.TaskCancelReason
import com.sdk.taskmanager.task.bean.InternalAggregationTaskType
import com.sdk.taskmanager.task.bean.TaskState
import com.beldevo.superlive2.sartuptask.StartupUtils
import com.zalvolio.wys_album.cover.CoverImageResult
import com.zalvolio.wys_album.cover.CoverImageTask
import taskqueue.ManagedTask
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 *  任务内部包装类
 */
class InternalAggregationTask constructor(task: ManagedTask<CoverImageResult>, retryLimit: Int) {

    /**
     *  最初进入任务管理器的任务
     */
    var task: ManagedTask<CoverImageResult>

    val retryLimit: Int

    /**
     * Guards state, lastTime and attachedTasks; TasksList.addTask takes it while already holding
     * the list's lock.
     */
    val lock: ReentrantLock = ReentrantLock()

    /**
     * 任务类型
     */
    var type: InternalAggregationTaskType= InternalAggregationTaskType.NORMAL
        set(value) {
            field = value
        }

    /**
     * 任务状态
     */
    var state: TaskState = TaskState.READING
        set(value) {
            field = value
        }

    /**
     * 与任务内容相同 但需要重新回调执行结果的任务
     */
    val attachedTasks: ArrayList<ManagedTask<CoverImageResult>> = ArrayList()

    /**
     * 任务唯一标识
     */
    var uniqueKey: String = ""

    /**
     * 任务时间戳
     */
    var lastTime: Long = 0

    /**
     * Returns the wrapped taskId, the key TasksList uses to find duplicates; several wrappers can
     * share it, unlike uniqueKey.
     */
    fun getBusinessKey(): String{
        return (task as CoverImageTask).taskId
    }

    init {
        this.task = task
        this.retryLimit = retryLimit
        val businessType = InternalAggregationTaskType.NORMAL
        val currentTime = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        // Mixes a fresh random UUID with the taskId; TasksList.removeTask matches on this key to
        // pick out this wrapper.
        uniqueKey = StartupUtils.startBuilder(uuid).append((task as CoverImageTask).taskId).toString()
        this.task = task
        this.type = businessType
        this.lastTime = currentTime
    }

    fun cancel(reason: TaskCancelReason) {
        val taskState: TaskState
        var isCanSet = false
        // Reading and changing state in one locked step lets only one caller move a WAITING or
        // RUNNING task to CANCEL; READING, FINISH and TIMEOUT tasks are left as they are.
        lock.withLock {
            taskState = state
            if (TaskState.RUNNING == taskState || TaskState.WAITING == taskState) {
                state = TaskState.CANCEL
                isCanSet = true
            }
        }
        if (isCanSet) {
            Log.i("InternalAggregationTask", "[task][" + getBusinessKey() + "]  cancel task " + taskState)
            (task as CoverImageTask).cancel(false, reason)
            val lastList: ArrayList<ManagedTask<CoverImageResult>>
            // The snapshot comes after the switch to CANCEL, and addTask checks state under this
            // same lock before attaching, so no duplicate is missed; duplicates get true, the
            // wrapped task false.
            lock.withLock {
                lastList = ArrayList(attachedTasks)
                attachedTasks.clear()
            }
            lastList.forEach {
                (it as CoverImageTask).cancel(true, reason)
            }
        } else {
            Log.i("InternalAggregationTask", "[task][" + getBusinessKey() + "] can not cancel " + taskState)
        }
    }

    fun doInternalTask(callback: (InternalAggregationTask, Int, CoverImageResult?) -> Unit) : Boolean {
        val taskState : TaskState
        var isCanDo = false
        // Accepted from WAITING or RUNNING; the state becomes RUNNING and lastTime is reset to
        // this start.
        lock.withLock {
            taskState = state
            if (TaskState.RUNNING == taskState || TaskState.WAITING == taskState) {
                isCanDo = true
                lastTime = System.currentTimeMillis()
                state = TaskState.RUNNING
            }
        }
        if (!isCanDo) {
            Log.i("InternalAggregationTask", "[task][" + getBusinessKey() + "] can not do task " + taskState)
            // Reached only from READING, FINISH, CANCEL or TIMEOUT, so this returns false.
            return TaskState.RUNNING == taskState
        } else {
            Log.i("InternalAggregationTask", "[task][do][" + getBusinessKey() + "] start task " + taskState)
            (task as CoverImageTask).doTask(InternalTaskResultLogger(this, callback))
        }
        return true
    }

    fun succeed(resultCode: Int, result: CoverImageResult?) {
        val taskState: TaskState
        var isCanSet = false
        // Only a RUNNING task can finish, so a second result or one arriving after cancel is
        // logged and dropped.
        lock.withLock {
            taskState = state
            if (taskState == TaskState.RUNNING) {
                state = TaskState.FINISH
                isCanSet = true
            }
        }
        if (isCanSet) {
            Log.i("InternalAggregationTask", "[task][" + getBusinessKey() + "] success task ")
            (task as CoverImageTask).resultHandle(resultCode, result)
            val attached: ArrayList<ManagedTask<CoverImageResult>>
            // As in cancel, the snapshot follows the FINISH switch, so every duplicate attached
            // before it gets the same code and result.
            lock.withLock {
                attached = ArrayList(attachedTasks)
                attachedTasks.clear()
            }
            attached.forEach {
                (it as CoverImageTask).resultHandle(resultCode, result)
            }
        } else {
            Log.i("InternalAggregationTask", "[task][" + getBusinessKey() + "] can not set success " + taskState)
        }
    }
}
