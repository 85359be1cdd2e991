package com.zalvolio.wys_collection_manager

import androidx.compose.runtime.i_2

class AddChannelListCallback(
    private val callback: (Any?) -> Unit
) : (Any?, Any?) -> Unit {

    /**
     * Only the status code is forwarded; toInt truncates it first.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val add = (p1 as Number).toInt().toLong()
        val favoriteConfigId = p2 as String?
        i_2.z(add, callback)
    }
}
