/*
 * Answers collection creation by converting the first argument, which must be a non-null Number,
 * to a Long error code and passing it with the callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_collection_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

import favorites.FavoriteConfig

class CreateCollectionCallback(
        private val callback: (Any?) -> Any?
    ) : (Any?, Any?) -> Unit {
        override fun invoke(p1: Any?, p2: Any?) {
            val errorCode = (p1 as Number).toInt().toLong()
            val favoriteConfig = p2 as FavoriteConfig?
            StartupUtils.resumeWithMap(errorCode, callback)
        }
    }
