package com.sdk.taskmanager.config

/**
 * Order in which a business's pending tasks run: oldest first, or newest first (a full STACK
 * queue drops its oldest task).
 */
enum class TaskType {
    FIFO,
    STACK
}
