/*
 * Encodes one PCM frame with the recorder's codec and wraps the output in an AudioChunkData whose
 * sample array is empty. The codec call depends on encodeFormat: 1 and 6 use encodeG711Ex with
 * modes 1 and 2, 7 uses encodeG711, and anything else uses encode.
 */
package com.sdk.recorder.impl

import com.sdk.mediacore.audio.bean.AudioChunkData
import logging2.AppLogger

/*
* 音频编码获取
* @param audioData 原始音频二进制
* @param iInputLength 长度
* @return 音频帧
* */
internal fun AudioRecorderImpl.encodeAudio(
    audioData: ByteArray,
    iInputLength: Int,
): AudioChunkData? {
    // 640 bytes is one full 320-sample read from the recorder loop, so shorter reads are dropped
    // here.
    if (iInputLength != 640) {
        AppLogger.logDebug("AudioRecorderImpl", "audioEncode iInputLength error:$iInputLength")
        return null
    }
    val audioCode = audioCodec ?: return null
    val b = when (encodeFormat){
        1->{
            audioCode.encodeG711Ex(iInputLength, audioData, 1)
        }
        6->{
            audioCode.encodeG711Ex(iInputLength, audioData, 2)
        }
        7->{
            audioCode.encodeG711(iInputLength, audioData)
        }
        else -> {
            audioCode.encode(iInputLength, audioData)
        }
    }
    // If the encoder returns null, the chunk carries an empty array. Its length comes from the
    // codec, not from the array.
    return AudioChunkData(ShortArray(0), b ?: ByteArray(0), audioCodec?.getEncodeLength() ?: 0, 0L)
}
