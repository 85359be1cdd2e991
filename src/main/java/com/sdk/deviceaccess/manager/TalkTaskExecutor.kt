/*
 * Starts a live talk-back session for a TalkTask through NetClientProtocol and returns the task id
 * that the request gives back. This executor is passed as the callback target, and the task's
 * fields go to the request as they are.
 */
package com.sdk.deviceaccess.manager

import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.TalkTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

/**
 *Description: 开启对讲
 */
class TalkTaskExecutor(deviceAccessManager: DeviceAccessManager) :
    BaseTaskManager(deviceAccessManager) {
    override fun doTask(baseTask: BaseTask): Int {
        if (baseTask is TalkTask) {
            val dwTaskId = NetClientProtocol.getInstance().RequestLiveTalkBack(
                baseTask.connectHandleId,
                baseTask.chIndex,
                baseTask.byMICIndex,
                baseTask.bySPKIndex,
                baseTask.isOldVersion,
                this,
                null
            )
            AppLogger.logDebug(logTag, "doTaskByNetClientProtocal RequestLiveTalkBack dwTaskId : $dwTaskId")

            return dwTaskId
        }
        // Any other task type is not started and yields 0.
        return 0
    }

}
