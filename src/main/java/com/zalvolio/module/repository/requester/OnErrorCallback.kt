/*
 * When run as a suspend block on a CoroutineScope, wraps the stored Throwable in an error
 * StateResponse and passes it to the UI callback.
 */
package com.zalvolio.module.repository.requester

import com.zalvolio.module.repository.response.StateResponse

import kotlinx.coroutines.CoroutineScope

class OnErrorCallback(
    private val uiCallback: (StateResponse<*>) -> Unit,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the result depends only on the stored error.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        uiCallback.invoke(StateResponse.error<Any?>(error))
    }
}
