/*
 * Converts the numeric result of a resort to a Long error code and passes it to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_collection_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

class ResortCollectionCallback(
    private val callback: (Any?) -> Any?
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val errorCode = (p1 as Number).toInt().toLong()
        StartupUtils.resumeWithMap(errorCode, callback)
    }
}
