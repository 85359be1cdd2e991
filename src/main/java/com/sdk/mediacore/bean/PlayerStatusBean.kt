/*
 * Player status with error text, defaulting to STOP, no message and pause icon shown.
 */
package com.sdk.mediacore.bean

class PlayerStatusBean(
    var playerStatus: PlayerStatus = PlayerStatus.STOP,
    var errMsg: String = "",
    var showPauseIcon: Boolean = true
)
