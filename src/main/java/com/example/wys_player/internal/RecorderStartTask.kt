package com.example.wys_player.internal

class RecorderStartTask(
    private val devId: String,
    private val startTime: Int,
    private val endTime: Int,
    private val branch: Int,
    private val owner: Any
): Runnable {

    // Branch 0 reports to the cloud player controller, any other branch to the live player controller.
    override fun run() {
        // The owner must be WysCloudPlayerController for branch 0 and WysPlayerController otherwise,
        // or the cast throws. Cloud reports use the owner's startTime as the id; live reports use
        // its playerId.
        when(branch) {
            0 -> {
                (owner as WysCloudPlayerController).flutterApi?.onStartRecorder(
                    owner.startTime,
                    startTime.toLong(),
                    endTime.toLong(),
                    devId,
                    WysCloudPlayerController_onStartRecorder_1_1
                )
            }

            else -> {
                (owner as WysPlayerController).flutterApi?.onStartRecorder(
                    owner.playerId,
                    startTime.toLong(),
                    endTime.toLong(),
                    devId,
                    OnStartRecorderCallback
                )
            }
        }
    }
}
