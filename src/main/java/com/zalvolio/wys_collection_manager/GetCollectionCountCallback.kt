/*
 * Converts the numeric count argument to Long and passes it, rather than an error code, to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_collection_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

class GetCollectionCountCallback(
    private val callback: (Any?) -> Any?
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val count = (p1 as Number).toInt().toLong()
        StartupUtils.resumeWithMap(count, callback)
    }
}
