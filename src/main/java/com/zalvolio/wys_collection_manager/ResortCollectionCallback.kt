package com.zalvolio.wys_collection_manager

import androidx.compose.runtime.i_2

class ResortCollectionCallback(
    private val callback: (Any?) -> Unit
) : (Any?) -> Unit {
    /**
     * The status code is truncated to Int, then widened to Long.
     */
    override fun invoke(p1: Any?) {
        val resort = (p1 as Number).toInt().toLong()
        i_2.z(resort, callback)
    }
}
