/*
 * Mutable holder pairing short and byte buffers with a length and timestamp.
 */
package com.sdk.mediacore.audio.bean

class AudioChunk(var audiobuffershort:ShortArray,
                 var audiobufferbyte:ByteArray,
                 var ibufferlen:Int,
                 var lTimeStamp:Long) {
}
