package com.zalvolio.wys_collection_manager

import androidx.compose.runtime.i_2

class ModifyCollectionNameCallback(
    private val callback: (Any?) -> Unit
) : (Any?, Any?) -> Unit {
    /**
     * Only the status code is passed on; it is truncated to Int first.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val add = (p1 as Number).toInt().toLong()
        val favoriteConfigId = p2 as String?
        i_2.z(add, callback)
    }
}
