/*
 * Wrapper kinds; addTask only logs when an existing one is not NORMAL.
 */
package com.sdk.taskmanager.task.bean

enum class InternalAggregationTaskType(){
    /**
     * 默认类型
     */
    NORMAL,

    /**
     * 下载任务
     */
    DOWNLOAD
}
