/*
 * This Runnable reports a cloud-player UI event to Flutter, keyed by the owner's startTime, with
 * value widened to Long.
 */
package com.example.wys_player.internal

class ViewSelectTask(
    private val owner: WysCloudPlayerController,
    private val value: Int,
    private val branch: Int,
): Runnable {

    // Branch 0 reports a pause icon click, any other branch a view selection.
    override fun run() {
        when(branch) {
            0 -> {
                // Pause-icon clicks are reported through onPlayClicked. Nothing is sent when
                // flutterApi is null.
                owner.flutterApi?.onPlayClicked(
                    owner.startTime,
                    value.toLong(),
                    WysCloudPlayerController_onPauseIconClick_1_1
                )
            }

            else -> {
                owner.flutterApi?.onVideoViewSelected(
                    owner.startTime,
                    value.toLong(),
                    WysCloudPlayerController_onVideoViewSelected_1_1
                )
            }
        }
    }
}
