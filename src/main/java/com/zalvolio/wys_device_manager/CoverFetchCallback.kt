/*
 * Delivers the fetched cover path string to the callback as a success.
 */
package com.zalvolio.wys_device_manager

import kotlin.Result

class CoverFetchCallback(private val callback: (Result<Any?>) -> Unit) : (String) -> Unit {

    override fun invoke(path: String): Unit {
        callback.invoke(Result.success(path))
    }
}
