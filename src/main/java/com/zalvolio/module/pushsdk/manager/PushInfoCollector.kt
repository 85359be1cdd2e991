package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.bean.Push2Info
import kotlinx.coroutines.flow.FlowCollector

/** Hands each message detail that is emitted (the detail, or null, with its code) to [result]. */
class PushInfoCollector(private val result: (Pair<Push2Info?, Int?>) -> Unit) : FlowCollector<Pair<Push2Info?, Int?>> {
    override suspend fun emit(value: Pair<Push2Info?, Int?>) = result(value)
}
