package com.zalvolio.module.repository.base

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Collects every non-null value of this flow into [t], so that [t] ends up holding the last one.
 */
internal suspend fun <T : Any> Flow<T?>.collectRequestWithTimeOutOnIO(t: Ref.ObjectRef<T>) {
    // Kind 3 only picks a branch; every kind stores the value the same way.
    filterNotNull().collect(ObjectRefCollector(3, t))
}
