/*
 * Answers a collection modification with only its first argument, converted to a Long error code,
 * through StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_collection_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

class ModifyCollectionCallback(
    private val callback: (Any?) -> Any?
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val errorCode = (p1 as Number).toInt().toLong()
        val favoriteConfigId = p2 as String?
        StartupUtils.resumeWithMap(errorCode, callback)
    }
}
