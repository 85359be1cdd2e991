/*
 * Immutable address set for a group of areas, optionally marked as the default.
 */
package com.sdk.common.datadefine.urlcofig

data class Item(
    val areas: List<String> = emptyList(),
    val nat2: String = "",
    val push: String = "",
    val http: String = "",
    val isDefault : Boolean = false
)
