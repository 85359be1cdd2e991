/*
 * Turns the favorites-list completion into the reply map: errorCode as an Int plus, for a
 * non-empty list, data holding one id, name, updateTime and sort map per configuration in list
 * order, passed to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_collection_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

import favorites.FavoriteConfig

class FetchCollectionListCallback(
    private val callback: (Any?) -> Any?
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val errorCode = (p1 as Number).toInt()
        val favoriteConfigList = p2 as List<FavoriteConfig>
        val result = mutableMapOf<String, Any>()
        result["errorCode"] = errorCode
        // An empty list leaves the data key out entirely rather than sending an empty list.
        if (favoriteConfigList.isNotEmpty()) {
            val configList = mutableListOf<Any>()
            favoriteConfigList.forEach {
                val collection = mutableMapOf<String, Any?>()
                collection["id"] = it.configId
                collection["name"] = it.name
                collection["updateTime"] = it.updateTime
                collection["sort"] = it.sort
                configList.add(collection)
            }
            result["data"] = configList
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
