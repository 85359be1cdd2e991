/*
 * Returns the online channel numbers as a success list of Longs.
 */
package com.zalvolio.wys_device_manager

import kotlin.Result

class GetOnLineChannelsCallback(private val callback: (Result<Any?>) -> Unit) : (Int, List<Number>?) -> Unit {

    override fun invoke(errorCode: Int, channelList: List<Number>?): Unit {
        // Each value is truncated through toInt first, so 3.7 becomes 3L; a null list becomes an
        // empty list.
        val result = channelList?.map { it.toInt().toLong() } ?: mutableListOf()
        callback.invoke(Result.success(result))
    }
}
