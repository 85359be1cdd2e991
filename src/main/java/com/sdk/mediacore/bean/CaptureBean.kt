/*
 * Holds one capture's scene, file path and image time, defaulting to -1.
 */
package com.sdk.mediacore.bean

data class CaptureBean(var scene: String="",var path: String = "", var imageTimeMillis: Long = -1)
