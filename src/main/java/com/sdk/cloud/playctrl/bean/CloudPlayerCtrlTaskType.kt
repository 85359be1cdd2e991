package com.sdk.cloud.playctrl.bean

enum class CloudPlayerCtrlTaskType {
    /**
     * NULL is an enum constant meaning no task, not a Kotlin null.
     */
    NULL,  // 无任务
    OPEN_LIVE_STREAM,  // 打开实时流
    CLOSE_LIVE_STREAM,  // 关闭实时流
    CHANGE_LIVE_STREAM,  //实时流分辨率切换
    OPEN_AUDIO,  // 打开音频输出
    CLOSE_AUDIO,  // 关闭音频输出
    OPEN_CH_TALK,  // 打开对讲
    CLOSE_CH_TALK,  // 关闭对讲
    SEND_CH_TALK,  // 发送对讲音频    (TODO audio和talk如何区分?)
    OPEN_PLAYBACK_STREAM,  // 打开回放流
    CLOSE_PLAYBACK_STREAM // 关闭回放流
}
