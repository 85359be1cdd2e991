package com.zalvolio.module.pushsdk.manager.utils

import callbacks.ResultCallback
import com.bumptech.glide.c_2
import com.zalvolio.module.pushsdk.manager.bean.PushData

internal object MergeMessagesSortDescBy : ResultCallback<PushData, String?> {
    /**
     * Sort key comes from pushEventTime; the return is narrowed to non-null String.
     */
    override fun invoke(item: PushData): String {
        return c_2.x(item.pushEventTime)
    }
}
