/*
 * Gives the sort key for push messages: their event time as a PushData-formatted string.
 */
package com.zalvolio.module.pushsdk.manager.utils

import com.zalvolio.module.pushsdk.manager.bean.PushData

internal object MergeMessagesSortDescBy : (PushData) -> String? {
    override fun invoke(item: PushData): String {
        return PushData.getPushEventTimeStr(item.pushEventTime)
    }
}
