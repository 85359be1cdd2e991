package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.bean.PushData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each merged page of fetchAllMessage (its messages and code) to [result] with the last cloud
 * id and the last push-v1 id that the merge wrote back. [mode] 0 is the message list, the one page
 * kind there is.
 */
class UnreadCollector(
    private val result: (List<PushData>, Int, String?, String?) -> Unit,
    private val lastMsg2Id: Ref.ObjectRef<String?>,
    private val lastMsg1Id: Ref.ObjectRef<String?>,
    private val mode: Int,
) : FlowCollector<Pair<List<PushData>, Int>> {
    override suspend fun emit(value: Pair<List<PushData>, Int>) {
        result(value.first, value.second, lastMsg2Id.element, lastMsg1Id.element)
    }
}
