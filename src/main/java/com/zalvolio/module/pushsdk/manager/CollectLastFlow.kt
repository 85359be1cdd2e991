/*
 * Collects whichever flow the shared reference currently holds and passes each emitted config list
 * and code to the callback.
 */
package com.zalvolio.module.pushsdk.manager

import app.history.DevConfig
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun CoroutineScope.collectLastFlow(
    lastFlow: Ref.ObjectRef<Flow<Pair<ArrayList<DevConfig>, Int>>>,
    result: (ArrayList<DevConfig>?, Int?) -> Unit,
) = lastFlow.element?.collect(FlowCollector { pair: Pair<ArrayList<DevConfig>, Int> ->
    val (list, code) = pair
    result.invoke(list, code)
})
