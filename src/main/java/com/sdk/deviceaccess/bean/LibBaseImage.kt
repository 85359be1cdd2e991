/*
 * Read-only holder for image data as a string, with its length, width and height.
 */
package com.sdk.deviceaccess.bean

data class LibBaseImage(
    val imageData: String = "",
    val dataLen: Int = 0,
    val width: Int = 0,
    val height: Int = 0
)
