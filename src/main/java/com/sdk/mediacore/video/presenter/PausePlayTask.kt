/*
 * Pauses playback by releasing and dropping the audio player, stopping any active recording, and,
 * for live playback only, clearing the host's queued audio/video packets and frames.
 */
package com.sdk.mediacore.video.presenter

import android.os.Message
import com.sdk.mediacore.bean.PlayerType
import com.sdk.mediacore.bean.RecordStatus
import player.view.PlayerWindowHost

/**
 * Pause Play
 */
internal class PausePlayTask(private val presenter: PlayerSurfaceViewPresenter, private val message: Message) {
    fun run() {
        presenter.let {
            //  stop play audio
            it.audioPlayer?.release()
            // Nulling the field lets later null-safe calls skip the released player.
            it.audioPlayer = null
            //  stop recorder
            if (it.recordStatus == RecordStatus.RECORDING) {
                it.onStopRecorder(message)
            }
            // clear video&audio frame
            if (it.playerType == PlayerType.LIVE) {
                (it.view as? PlayerWindowHost)?.clearAVPacketAndFrameList()
            }
        }
    }
}
