package com.sdk.taskmanager.task.bean

/**
 * 当队列已满，添加引起移除策略
 */
enum class TaskRemovePolicy{
    /**
     * 移除首位
     */
    REMOVE_FIRST,

    /**
     * 不添加
     */
    NOT_ADD
}
