/*
 * When a replay frame index arrives, continues the storage download for that player's task, found
 * through viewDataMap.
 */
package com.sdk.cloud.playctrl.ctrl

@Suppress("unused")
internal fun CloudPlayerController.onReplayFrameIndexDone(
    playerId: Int, bKeyFrame: Boolean, frameIndex: Int, streamId: Int
) {
    viewDataMap[playerId]?.let {
        storageSdk?.PlayContinueDownload(it.taskId,maxPlayerCount, false)
    }

    listener?.let {
        convertToPlayerIndex(playerId)
    }
}
