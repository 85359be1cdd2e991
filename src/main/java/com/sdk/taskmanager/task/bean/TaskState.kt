package com.sdk.taskmanager.task.bean

/**
 *  任务状态
 */
enum class TaskState {
    // 默认状态
    READING,
    // 等待执行
    WAITING,
    // 执行中
    RUNNING,
    // 已完成
    FINISH,
    //取消
    CANCEL,

    //超时
    TIMEOUT
}
