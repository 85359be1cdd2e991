/*
 * This Runnable forwards a refresh-again click to Flutter through the owner's flutterApi, widening
 * value to Long and passing flag. Because owner is typed Any, its actual class must match branch;
 * otherwise the cast throws ClassCastException.
 */
package com.example.wys_player.internal

class PlayRefreshTask(
    private val owner: Any,
    private val value: Int,
    private val flag: Boolean,
    private val branch: Int
): Runnable {

    // Branch 0 reports to the cloud player controller, any other branch to the live player controller.
    override fun run() {
        when(branch) {
            // Cloud reports are keyed by the owner's startTime and live reports by its playerId. A
            // null flutterApi makes run a no-op.
            0 -> {
                (owner as WysCloudPlayerController).flutterApi?.onRefreshClicked(
                    owner.startTime,
                    value.toLong(),
                    flag,
                    WysCloudPlayerController_onPlayRefreshAgainButton_1_1
                )
            }

            else -> {
                (owner as WysPlayerController).flutterApi?.onRefreshClicked(
                    owner.playerId,
                    value.toLong(),
                    flag,
                    OnPlayRefreshAgainButtonCallback
                )
            }
        }
    }
}
