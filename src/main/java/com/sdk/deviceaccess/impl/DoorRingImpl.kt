/*
 * Answers a doorbell ring by sending a DoorbellVideoTalkRequest for guid with the chosen reply
 * type. onComplete receives only a result code.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.cons.DoorRingReplyType
import devicecommand.DoorbellVideoTalkRequest

class DoorRingImpl(val deviceId: String, val guid: String, val userId: String, val cmdController: ApiTaskCmdController) {

    fun replyDoorRing(replyType: DoorRingReplyType, onComplete: (Int) -> Unit) {
        cmdController.sendCmd(
            deviceId,
            DoorbellVideoTalkRequest(guid, replyType, onComplete)
        )
    }
}
