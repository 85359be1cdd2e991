/*
 * File extension strings, each with its leading dot, for image, video and audio types.
 */
package com.sdk.covercacher.data

object FileConstants {
    const val FILE_JPG = ".jpg"
    const val FILE_JPEG = ".jpeg"
    const val FILE_BMP = ".bmp"
    const val FILE_PNG = ".png"
    const val FILE_MP4 = ".mp4"
    const val FILE_AVI = ".avi"
    const val FILE_WAV = ".wav"
}
