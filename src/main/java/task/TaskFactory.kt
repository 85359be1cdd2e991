package task

import com.sdk.taskmanager.config.TaskType

/**
 * 任务工厂类
 * 用于创建任务配置
 */
object TaskFactory {
    /**
     * 创建FIFO任务配置
     * @param queueSize 队列大小
     * @return 任务配置
     */
    fun createFifoTask(
        queueSize: Int = 1000
    ): TaskConfig {
        // Timeout 30 and retry count 5 are fixed; only the queue size can be chosen.
        val config = TaskConfig()
        config.timeout = 30
        config.retryCount = 5
        config.type = TaskType.FIFO
        config.queueSize = queueSize
        return config
    }

}
