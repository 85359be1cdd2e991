package scheduler

import com.sdk.taskmanager.task.BusinessTasksControl
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.locks.ReentrantLock
import task.TaskConfig

/**
 * The cover image task queues of each business (a cover id), their settings and the timer that
 * checks them, all guarded by lock.
 */
object TaskRegistry {
    val lock = ReentrantLock()
    val configs = HashMap<String, TaskConfig>()
    val tasks = HashMap<String, BusinessTasksControl>()
    var timer: ScheduledExecutorService? = null
}
