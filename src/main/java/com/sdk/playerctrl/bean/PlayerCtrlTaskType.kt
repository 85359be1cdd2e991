package com.sdk.playerctrl.bean

enum class PlayerCtrlTaskType {
    /**
     * NULL is an ordinary constant, not Kotlin null, so a non-null field can hold it.
     */
    NULL,
    // 拉起直播流
    OPEN_LIVE_STREAM,
    // 关闭直播流
    CLOSE_LIVE_STREAM,
    // 切换码流
    CHANGE_LIVE_STREAM,
    // 开启机器麦克风音频
    OPEN_AUDIO,
    // 关闭机器麦克风音频
    CLOSE_AUDIO,
    // 开启通道对讲
    OPEN_CH_TALK,
    // 关闭通道对讲
    CLOSE_CH_TALK,
    // 通道对讲发送音频数据
    SEND_CH_TALK,

    OPEN_PLAYBACK_STREAM,
    CLOSE_PLAYBACK_STREAM,

}
