/*
 * Wraps a channel list in the reply for one configuration: data always holds its id, name,
 * updateTime and sort, and errorCode is 200 for a non-empty list and 201 for an empty one.
 */
package com.zalvolio.wys_collection_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

import favorites.FavoriteConfig

class RefreshCollectionDetailCallback(
    private val favoriteConfig: FavoriteConfig,
    private val callback: (Any?) -> Any?
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val list = p1 as List<Any>
        val data = mutableMapOf<String, Any?>()
        val collection = mutableMapOf<String, Any?>()
        collection["id"] = favoriteConfig.configId
        collection["name"] = favoriteConfig.name
        collection["updateTime"] = favoriteConfig.updateTime
        collection["sort"] = favoriteConfig.sort

        // channelList is added to the collection only when the list has items; an empty list
        // leaves the key out.
        if (list.isNotEmpty()) {
            data["errorCode"] = 200
            collection["channelList"] = list
        } else {
            data["errorCode"] = 201
        }
        data["data"] = collection

        StartupUtils.resumeWithMap(data, callback)
    }
}
