/*
 * Carries one thumbnail request; every numeric field defaults to 0 except quality, which defaults
 * to 100.
 */
package com.sdk.common.utils

import java.util.HashMap

data class ThumbnailRequest(
    val vidPath: String,
    val headers: HashMap<String, String>,
    val path: String,
    val format : Int = 0,
    val targetHeight : Int = 0,
    val targetWidth : Int = 0,
    val timeMs: Int = 0,
    val quality : Int = 100
)
