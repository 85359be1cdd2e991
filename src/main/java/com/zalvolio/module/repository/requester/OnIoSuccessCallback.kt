/*
 * When run as a suspend block on a CoroutineScope, forwards an already built StateResponse
 * unchanged to the UI callback.
 */
package com.zalvolio.module.repository.requester

import com.zalvolio.module.repository.response.StateResponse

import kotlinx.coroutines.CoroutineScope

class OnIoSuccessCallback(
    private val uiCallback: (StateResponse<*>) -> Unit,
    private val response: StateResponse<*>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, and the response is passed through as is.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        uiCallback.invoke(response)
    }
}
