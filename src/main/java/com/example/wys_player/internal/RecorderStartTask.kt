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
        // The owner must be CloudPlayerController for branch 0 and WysPlayerController otherwise,
        // or the cast throws. Cloud reports use the owner's startTime as the id; live reports use
        // its playerId.
        when(branch) {
            0 -> {
                (owner as CloudPlayerController).flutterApi?.onStartRecorder(
                    owner.startTime,
                    startTime.toLong(),
                    endTime.toLong(),
                    devId,
                    CloudOnStartRecorderCallback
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
