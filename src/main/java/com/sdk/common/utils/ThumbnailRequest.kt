package com.sdk.common.utils

import java.util.HashMap

/**
 * Equality and hashCode include the mutable headers map.
 */
data class ThumbnailRequest(
    val vidPath: String,
    val headers: HashMap<String, String>,
    val path: String,
    val format : Int,
    val targetHeight : Int,
    val targetWidth : Int,
    val timeMs: Int,
    val quality : Int
)
