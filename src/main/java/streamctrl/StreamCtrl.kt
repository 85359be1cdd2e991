/*
 * Extension functions on PlayerController close a tile's live or playback stream and reset its
 * view state. Each one looks up the tile's PlayerViewData by view id, closes audio first (and
 * talk, for live), and asks the device layer to close the task only when the task id is positive.
 * stopView then clears the mappings and fields and maps the outcome to 0, -1 or -2.
 */
package streamctrl

import com.beldevo.netclientprotocol.NetClientProtocol
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.manager.BaseTaskManager
import com.sdk.deviceaccess.manager.DeviceAccessManager
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.playerctrl.bean.PlayerViewData
import com.sdk.playerctrl.ctrl.PlayerController
import logging2.AppLogger

/**
 * 关闭指定播放通道的实时流
 * @return 0 成功; -1 当前窗口没有播放任务; -2 通道不存在或关闭失败
 */
fun PlayerController.closeLiveStream(playerIndex: Int): Int {
    val viewId = viewManager.getPlayerViewId(playerIndex)
    // A tile with no data returns -2 at once, with nothing closed.
    val channelInfo = playerDataMap[viewId] ?: return -2
    closeAudio(playerIndex)
    closeChTalk(playerIndex)
    val taskId = channelInfo.taskId
    // A null manager leaves result null, which stopView turns into -2 for a positive task id.
    val result = if (taskId > 0) deviceAccessManager?.closeLiveStream(taskId, true) else null
    AppLogger.logDebug(logTag, "closeLiveStream playerIndex : $playerIndex, taskId : $taskId")
    return stopView(this, playerIndex, viewId, channelInfo, taskId, result)
}

/**
 * 关闭指定播放通道的回放流
 * @return 0 成功; -1 当前窗口没有播放任务; -2 通道不存在或关闭失败
 */
fun PlayerController.closePlayback(playerIndex: Int): Int {
    val viewId = viewManager.getPlayerViewId(playerIndex)
    val channelInfo = playerDataMap[viewId] ?: return -2
    closePlaybackAudio(playerIndex)
    val taskId = channelInfo.taskId
    // Playback closes through closePlaybackStream below; a null manager again gives null.
    val result = if (taskId > 0) deviceAccessManager?.let { closePlaybackStream(it, taskId) } else null
    AppLogger.logDebug(logTag, "closePlayback playerIndex : $playerIndex, taskId : $taskId")
    return stopView(this, playerIndex, viewId, channelInfo, taskId, result)
}

/**
 * The view shows STOP and its data is cleared for the next open. The task's view mapping is set to
 * -1 so that late callbacks of the closed task are ignored.
 */
private fun stopView(controller: PlayerController, playerIndex: Int, viewId: Int, channelInfo: PlayerViewData, taskId: Int, result: Boolean?): Int {
    if (taskId > 0) {
        controller.taskPlayerMap[taskId] = -1
    }
    controller.taskMap.remove(taskId)
    // The view is told first and then the listener, which still gets the old devId because it is
    // only cleared below.
    controller.viewManager.notifyStatus(viewId, PlayerStatus.STOP, "")
    controller.eventListener?.onPlayerStatus(playerIndex, PlayerStatus.STOP, channelInfo.devId)
    channelInfo.isPlaying = false
    channelInfo.isPaused = false
    channelInfo.isAutoPause = false
    channelInfo.playerStatus = PlayerStatus.STOP
    channelInfo.devId = ""
    channelInfo.channelIndex = -1
    channelInfo.taskId = -1
    channelInfo.isDefaultOffline = false
    channelInfo.startOpenTime = 0
    channelInfo.needNotifyVideoSuccess = true
    channelInfo.needNotifyAudioSuccess = true
    channelInfo.needNotifyTalkSuccess = true
    channelInfo.lastErrorCode = null
    channelInfo.encodeType = 0
    channelInfo.frameWidth = 0
    channelInfo.frameHeight = 0
    channelInfo.playbackSpeed = 1f
    // Example: taskId 0 gives -1 whatever result is; taskId 12 gives 0 when result is true, and -2
    // when it is false or null.
    return when {
        taskId <= 0 -> -1
        result == true -> 0
        else -> -2
    }
}

fun closePlaybackStream(deviceAccessManager: DeviceAccessManager, taskId: Int): Boolean {
    // Playback tasks are looked up in the preview task manager.
    val baseTaskManager: BaseTaskManager = deviceAccessManager.previewTaskManager
    val tag = baseTaskManager.logTag
    if (taskId != 0) {
        var runningTasks: MutableMap<Int, BaseTask> = baseTaskManager.runningTasks
        var filterMap: MutableMap<Int, BaseTask> = LinkedHashMap()
        // Collects every running task whose taskId matches, keyed as in runningTasks and kept in
        // map order.
        for (entry in runningTasks.entries) {
            if (entry.value.taskId == taskId) {
                filterMap[entry.key] = entry.value
            }
        }
        // Only the first matching task with a non-zero dwTaskId is closed, and its result
        // is returned straight away. Returns false when taskId is 0 or when no running
        // task matches.
        if (filterMap.isNotEmpty()) {
            for (entry in filterMap.entries) {
                AppLogger.logDebug(tag, "closePlayBackStream taskId : $taskId clearTask = true")
                if (entry.value.dwTaskId == 0) {
                    continue
                }
                val dwTaskId = entry.value.dwTaskId
                // Removal by the dwTaskId key happens before the native close, and the close's
                // result does not undo it.
                runningTasks.remove(dwTaskId)
                // 主动关闭回放流
                return NetClientProtocol.getInstance().ClosePlayback(dwTaskId)
            }
        }
    }
    return false
}
