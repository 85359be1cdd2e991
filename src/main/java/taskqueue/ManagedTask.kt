package taskqueue

import com.sdk.taskmanager.protocol.bean.TaskCancelReason

/**
 * A task that the task manager runs: doTask does the work and hands its code and result to
 * block; the manager then reports the result, a timeout or a cancel (merge is true for a task
 * that was merged into an equal one).
 */
interface ManagedTask<T> {
    fun doTask(block: (Int, T) -> Unit)

    fun resultHandle(errorCode: Int, data: T?)

    fun timeout(merge: Boolean)

    fun cancel(merge: Boolean, reason: TaskCancelReason)
}
