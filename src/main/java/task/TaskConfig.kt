package task

import com.sdk.taskmanager.config.TaskType

/**
 * One business's task queue settings: task timeout in seconds, queue size, order and how many
 * tasks run at once.
 */
data class TaskConfig(
    var timeout: Int = 30,
    var retryCount: Int = 5,
    var type: TaskType = TaskType.FIFO,
    var queueSize: Int = 1000,
    var maxConcurrency: Int = 1
) {
    companion object {
        val defaultConfig = TaskConfig()
    }
}
