package com.zalvolio.module.repository.base

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

// Keeps the last non-null element of the flow in t
internal suspend inline fun <T : Any> requestWithTimeOutCollect(
    request: Flow<T?>,
    t: Ref.ObjectRef<T?>
) = request.filterNotNull().collect {
    // Each element overwrites the last; with no non-null elements, t keeps its earlier value.
    t.element = it
}
