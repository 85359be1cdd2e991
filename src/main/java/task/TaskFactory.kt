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
        base: TaskConfig,
        queueSize: Int = 1000,
        maxConcurrency: Int = base.maxConcurrency
    ): TaskConfig {
        // Timeout 30 and retry count 5 are fixed; the queue size and concurrency can be chosen.
        val config = base.copy(maxConcurrency = maxConcurrency)
        config.timeout = 30
        config.retryCount = 5
        config.type = TaskType.FIFO
        config.queueSize = queueSize
        return config
    }

}
