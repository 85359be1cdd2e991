/*
 * Task record for talking, created with isOnceTask false, holding byMICIndex and bySPKIndex values
 * and an isOldVersion flag.
 */
package com.sdk.deviceaccess.bean.task

class TalkTask : BaseTask(false) {
    var byMICIndex = 0
    var bySPKIndex = 0
    var isOldVersion = false
    override fun toString(): String {
        return "TalkTask(${super.toString()} byMICIndex=$byMICIndex, bySPKIndex=$bySPKIndex, isOldVersion=$isOldVersion)"
    }
}
