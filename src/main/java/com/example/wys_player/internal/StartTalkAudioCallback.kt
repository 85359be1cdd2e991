/*
 * For one player, this callback forwards each captured audio buffer to the device as live talkback
 * data. Before sending, it resolves the channel GUID, maps the player index to a view id and loads
 * that view's data. It then requires the view to be playing with talk open. If any lookup is null
 * or any check fails, it returns without sending.
 */
package com.example.wys_player.internal

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.beldevo.netclientprotocol.NetClientProtocol

class StartTalkAudioCallback(
    private val playerIndex: Int,
    private val owner: WysPlayerController
): (ByteArray, Int) -> Unit {

    // Sends captured audio to the first talk task of this player that already has a native task id.
    override fun invoke(
        audioData: ByteArray,
        len: Int
    ) {
        val guid = GUID.getChannelGUID(playerIndex).GetGuidString() ?: return
        val viewIndex = owner.controller.viewManager.getPlayerViewId(playerIndex)
        val playerViewData = owner.controller.playerDataMap[viewIndex] ?: return
        if (!playerViewData.isPlaying || !playerViewData.isPlaying || !playerViewData.isTalkOpen) return
        val deviceAccessManager = owner.controller.deviceAccessManager ?: return
        val taskId = playerViewData.talkTaskId
        // A zero talkTaskId is skipped. Otherwise it is matched against each running task's
        // taskId, and that task's nonzero dwTaskId is the id actually sent with the audio.
        if (taskId == 0) return
        val filteredTasks = deviceAccessManager.talkBackTaskManager.runningTasks
            .filter { (_, task) -> task.taskId == taskId }
        val taskIdFilter = filteredTasks.firstNotNullOfOrNull { (_, task) ->
            if (task.dwTaskId != 0) task.dwTaskId else null
        } ?: return
        NetClientProtocol.getInstance().SendLiveTalkBackData(taskIdFilter, audioData, len, guid)
    }
}
