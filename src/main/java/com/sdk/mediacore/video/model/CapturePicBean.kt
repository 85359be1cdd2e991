/*
 * Capture result: picture path, empty by default, and a time that defaults to -1.
 */
package com.sdk.mediacore.video.model

data class CapturePicBean(var picPath:String ="",var imageTime:Long = -1L)
