/*
 * Holds one business's cover-image wrappers in a pending list capped at maxCount and a running
 * list, both guarded by one lock. addTask folds a task whose taskId is already listed into that
 * wrapper as a duplicate, queues a new wrapper as WAITING while there is room, and otherwise
 * evicts the oldest pending wrapper or refuses, returning the wrapper dropped. removeTask deletes
 * a wrapper by uniqueKey and reports running-count changes.
 */
package com.sdk.taskmanager.task

import android.util.Log
import com.sdk.taskmanager.task.bean.InternalAggregationTaskType
import com.sdk.taskmanager.task.bean.TaskRemovePolicy
import com.sdk.taskmanager.task.bean.TaskState
import com.zalvolio.wys_album.cover.CoverImageTask
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 拥有最大任务数的任务队列
 */
class TasksList constructor(val business: String,  val maxCount: Int, val retryLimit: Int) {

    /**
     * Guards both lists; addTask takes a wrapper's lock while holding this one, in that order.
     */
    internal val lock: ReentrantLock = ReentrantLock()

    /**
     * 未执行的任务
     */
    val pendingTasks: ArrayList<InternalAggregationTask> = ArrayList()

    /**
     * 执行中的任务
     */
    val runningTasks: ArrayList<InternalAggregationTask> = ArrayList()

    /**
     * 任务数发生变化时的监听
     */
    var sizeChangeListener: ((preRunningCount: Int, curRunningCount: Int) -> Unit)? = null

    /**
     * 添加任务
     */
    fun addTask(task: CoverImageTask, policy: TaskRemovePolicy): InternalAggregationTask? {
        // Stays null when the task was attached or queued without eviction; otherwise holds the
        // evicted or refused wrapper.
        var timeoutTask: InternalAggregationTask? = null
        lock.withLock {
            val taskId = task.taskId

            /**
             * 检查id是否一样 且存在于未处理列表中
             */
            var existTask: InternalAggregationTask? = null
            // Pending wrappers are searched before running ones, so a pending match wins.
            existTask = pendingTasks.find {
                taskId == it.getBusinessKey()
            }
            if (existTask == null) {
                /**
                 * 检查id是否一样 且存在于正在执行列表中
                 */
                existTask = runningTasks.find {
                    taskId == it.getBusinessKey()
                }
            }
            /**
             * 相同id的任务已存在
             */
            if (existTask != null) {
                if (taskId == existTask.getBusinessKey()) {
                    if (InternalAggregationTaskType.NORMAL != existTask.type) {
                        Log.i("InternalAggregationTask","[task][${existTask.getBusinessKey()}] task type is not equal (add:${InternalAggregationTaskType.NORMAL},cur:${existTask.type}")
                    }
                    existTask.lock.withLock {
                        // If the existing wrapper is FINISH, CANCEL or TIMEOUT, the new task is
                        // neither attached nor queued, and its wrapper is returned as refused.
                        if (TaskState.READING == existTask.state ||
                            TaskState.WAITING == existTask.state ||
                            TaskState.RUNNING == existTask.state) {
                            if (TaskState.RUNNING == existTask.state ||
                                    TaskState.WAITING == existTask.state ) {
                                // Pulls lastTime toward now, e.g. 1000 with a current time of 3000
                                // gives 2000; a READING wrapper keeps its time.
                                existTask.lastTime = (existTask.lastTime + System.currentTimeMillis()) / 2
                            }
                            // The duplicate is not queued; it gets the wrapper's result or
                            // cancellation.
                            existTask.attachedTasks.add(task)
                        } else {
                            timeoutTask = InternalAggregationTask(task, retryLimit)
                        }
                    }
                }
            } else {
                val creatTask = InternalAggregationTask(task, retryLimit)
                val count = pendingTasks.size
                // Only pending wrappers count toward maxCount.
                if (count < maxCount) { // 还不到最大任务数量
                    pendingTasks.add(creatTask)
                    Log.i("TasksList", "[task][add][$business] task $taskId count:${pendingTasks.size},executeCount:${runningTasks.size}")
                    // 处理任务
                    creatTask.lock.withLock {
                        // WAITING is what lets doInternalTask start the wrapper and cancel stop
                        // it.
                        if (TaskState.READING == creatTask.state) {
                            creatTask.state = TaskState.WAITING
                        }
                    }
                } else {
                    when(policy) {
                        TaskRemovePolicy.REMOVE_FIRST -> {                                                                                 // 取代第一任务
                            pendingTasks.add(creatTask)
                            creatTask.lock.withLock {
                                if (TaskState.READING == creatTask.state) {
                                    creatTask.state = TaskState.WAITING
                                }
                            }
                            // Adding before removing index 0 keeps the list at maxCount: with
                            // maxCount 2 and [A, B], adding C gives [B, C] and returns A, still
                            // WAITING. With maxCount 0 the new wrapper itself is removed and
                            // returned.
                            val task = pendingTasks.removeAt(0)
                            timeoutTask = task
                            val taskRemoveId = task.getBusinessKey()
                            val countAdd = pendingTasks.size
                            Log.i("TasksList", "[task][add][" + business + "] need remove first task $taskRemoveId when add task ($taskId) ,maxCount:($maxCount),countBeforeAdd:($countAdd)")
                        }
                        TaskRemovePolicy.NOT_ADD -> {                    // 不添加
                            Log.i("TasksList", "[task][add][$business] not add task $taskId ,maxCount:$maxCount")
                            // The refused wrapper is never queued and stays READING, so
                            // doInternalTask on it returns false.
                            timeoutTask = creatTask
                        }
                    }
                }
            }
        }

        return timeoutTask
    }

    fun getRunningCount(): Int {
        val count: Int
        lock.withLock {
            count = runningTasks.size
        }
        return count
    }

    fun getTotalCount(): Int {
        val count: Int
        lock.withLock {
            count = pendingTasks.size + runningTasks.size
        }
        return count
    }

    companion object {
        @JvmStatic
        fun removeTask(tasks: TasksList, uuid: String) {
            var preRunningCount = 0
            var curRunningCount = 0
            tasks.lock.withLock {
                preRunningCount = tasks.runningTasks.size
                // 按唯一标识从两个队列中移除
                tasks.pendingTasks.removeAll { it.uniqueKey == uuid }
                tasks.runningTasks.removeAll { it.uniqueKey == uuid }
                curRunningCount = tasks.runningTasks.size
            }
            // Runs after the lock is released and only when a running wrapper was removed, e.g. 3
            // before and 2 after gives (3, 2); removing a pending wrapper fires nothing.
            if (preRunningCount != curRunningCount) {
                tasks.sizeChangeListener?.invoke(preRunningCount, curRunningCount)
            }
        }
    }
}
