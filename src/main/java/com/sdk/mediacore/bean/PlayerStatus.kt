package com.sdk.mediacore.bean

/**
 * 回放状态
 */
enum class PlayerStatus {
    /**
     * 停止
     */
    STOP,

    /**
     * 暂停
     */
    PAUSE,

    /**
     * 错误
     */
    ERROR,

    /**
     * 加载中
     */
    LOADING,

    /**
     * 播放中
     */
    PLAYING,


    /**
     * 停止中的刷新状态
     */
    STOP_REFRESH
}
