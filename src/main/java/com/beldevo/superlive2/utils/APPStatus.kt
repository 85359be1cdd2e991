package com.beldevo.superlive2.utils

/**
 * APP状态
 */
enum class APPStatus {
    /**
     * This is the starting value, held until normal startup marks the app as running.
     */
    APP_FORCE_KILLED, //APP已经被强制退出
    APP_NORMAL        //APP正常运行
}
