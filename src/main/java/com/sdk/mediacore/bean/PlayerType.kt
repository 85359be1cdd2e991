package com.sdk.mediacore.bean

/**
 * Live view versus playback of recorded video.
 */
enum class PlayerType {
    LIVE,//实时
    PLAYBACK   //回放
}
