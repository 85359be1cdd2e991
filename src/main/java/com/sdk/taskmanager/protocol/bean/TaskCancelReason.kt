package com.sdk.taskmanager.protocol.bean

/**
 * 描述:定义任务取消的原因
 */
enum class TaskCancelReason {
    /*用户主动取消*/
    BY_USER,
    /*达到任务数量，移除旧的任务*/
    BY_LIMIT;
}
