/*
 * Collects a message-detail flow, handing each (info, code) pair to result through
 * PushInfoCollector.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.bean.Push2Info
import kotlinx.coroutines.flow.Flow

/**
 * 查询消息详情
 */
suspend fun Flow<Pair<Push2Info?, Int?>>.collectMessageDetail(result: (Pair<Push2Info?, Int?>) -> Unit) {
    collect(PushInfoCollector(result))
}
