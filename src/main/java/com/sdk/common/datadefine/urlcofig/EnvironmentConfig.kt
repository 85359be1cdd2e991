/*
 * Immutable environment id with its list of per-area address items.
 */
package com.sdk.common.datadefine.urlcofig

data class EnvironmentConfig(
    val id:String="",
    val list:List<Item> = emptyList()
)
