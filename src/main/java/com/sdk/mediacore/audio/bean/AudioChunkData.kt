/*
 * Carries one chunk of recorded or played audio as both short and byte arrays, with its length and
 * timestamp. Equality and hashing are overridden so that the arrays compare by content, not by
 * reference.
 */
package com.sdk.mediacore.audio.bean

/**
 * 录音或播放音频数据
 */
data class AudioChunkData(
    var audiobuffershort: ShortArray,   //short数据
    var audiobufferbyte: ByteArray,     //byte数据
    var ibufferlen: Int,                //数据长度
    var lTimeStamp: Long                //音频对应时间
) {
    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioChunkData

        if (!audiobuffershort.contentEquals(other.audiobuffershort)) return false
        if (!audiobufferbyte.contentEquals(other.audiobufferbyte)) return false
        if (ibufferlen != other.ibufferlen) return false
        return lTimeStamp == other.lTimeStamp
    }

    override fun hashCode(): Int {
        // The hash uses the same four fields as equals, so chunks that are equal by content also
        // hash alike.
        var result = audiobuffershort.contentHashCode()
        result = 31 * result + audiobufferbyte.contentHashCode()
        result = 31 * result + ibufferlen
        result = 31 * result + lTimeStamp.hashCode()
        return result
    }
}
