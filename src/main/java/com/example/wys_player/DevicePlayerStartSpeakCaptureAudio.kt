/*
 * Starts talk audio capture on one tile; with a null controller the call does nothing.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController

/** 开始对讲采集音频（设备播放器）。 */
fun devicePlayerStartSpeakCaptureAudio(
    playerController: WysPlayerController?,
    playerIndex: Long,
    isDuplexTalk: Boolean
) {
    playerController?.handleStartTalk(playerIndex.toInt(), isDuplexTalk)
}
