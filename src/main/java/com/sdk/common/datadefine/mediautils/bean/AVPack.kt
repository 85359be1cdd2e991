/*
 * Holds one demultiplexed audio, video or target-info frame together with its timing, size, stream
 * and frame-type metadata. The instance can be serialized as a whole. Because the payload is a
 * ByteArray, it overrides equals and hashCode so that two packs compare by buffer content rather
 * than by array identity. The small predicates near the end turn byFrameType and mBKeyFrame into
 * yes-or-no checks that callers can branch on.
 */
package com.sdk.common.datadefine.mediautils.bean

import java.io.Serializable

/**
 * Only the constructor parameters are properties, so copy() and componentN() cover every field,
 * including sampleRate and targetInfos.
 */
data class AVPack(
    var mStreamType: Int,//数据类型
    var mIChannel: Int,//当前序号
    var mISourceBuffer: ByteArray,
    var mISourceLength: Int,//buffer长度
    var mLTime: Long,//秒
    var mBKeyFrame: Boolean,
    var mIVideoWidth: Int,
    var mIVideoHeight: Int,
    var mLRelativeTime:Long,//毫秒，相对时标:m_lRelativeTime
    var mIFrameIndex:Int,
    var mIStreamID: Int,//0-主码流,1-子码流
    var mIEncodeType:Int=0,
    var byIPFrameType:Int,//I帧类型1-IDR帧，2-普通I帧
    var byFrameType: Int,
    var descList: List<TLVBean>,
    var sampleRate: Int = 8000,
    var targetInfos:MutableList<TargetInfo>? = mutableListOf()//目标信息
):Serializable {
    /**
     * Compares every metadata field, the buffer by content and descList by list equality;
     * sampleRate and targetInfos play no part, so packs that differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AVPack

        if (mIChannel != other.mIChannel) return false
        if (mISourceLength != other.mISourceLength) return false
        if (mLTime != other.mLTime) return false
        if (mBKeyFrame != other.mBKeyFrame) return false
        if (mIVideoWidth != other.mIVideoWidth) return false
        if (mIVideoHeight != other.mIVideoHeight) return false
        if (mLRelativeTime != other.mLRelativeTime) return false
        if (mIFrameIndex != other.mIFrameIndex) return false
        if (mIStreamID != other.mIStreamID) return false
        if (mIEncodeType != other.mIEncodeType) return false
        if (byIPFrameType != other.byIPFrameType) return false
        if (byFrameType != other.byFrameType) return false
        if (mStreamType != other.mStreamType) return false
        if (!mISourceBuffer.contentEquals(other.mISourceBuffer)) return false
        if (descList != other.descList) return false

        return true
    }

    /**
     * Folds the fields with the usual 31 multiplier but adds only descList.size, not its elements;
     * equal lists always have equal sizes, so packs that are equal under equals still hash alike.
     */
    override fun hashCode(): Int {
        var result = mIChannel
        result = 31 * result + mISourceBuffer.contentHashCode()
        result = 31 * result + mISourceLength
        result = 31 * result + mLTime.hashCode()
        result = 31 * result + mBKeyFrame.hashCode()
        result = 31 * result + mIVideoWidth
        result = 31 * result + mIVideoHeight
        result = 31 * result + mLRelativeTime.hashCode()
        result = 31 * result + mIFrameIndex
        result = 31 * result + mIStreamID
        result = 31 * result + mIEncodeType
        result = 31 * result + byIPFrameType
        result = 31 * result + byFrameType
        result = 31 * result + descList.size
        return result
    }

    override fun toString(): String {
        return "AVPack(m_StreamType=$mStreamType m_iChannel=$mIChannel, m_iSourceLength=$mISourceLength, m_lTime=$mLTime, " +
                "m_bkeyFrame=$mBKeyFrame, m_iVideoWidth=$mIVideoWidth, m_iVideoHeight=$mIVideoHeight, m_lRelativeTime=$mLRelativeTime, " +
                "m_iFrameIndex=$mIFrameIndex, m_iStreamID=$mIStreamID, m_iEncodeType=$mIEncodeType, byIPFrameType=$byIPFrameType, byFrameType=$byFrameType)"
    }

    /**
     * The values tested here, in isAudio and in isTargetFrame do not overlap, so a pack matches at
     * most one of the three; any other byFrameType value matches none.
     */
    fun isVideo():Boolean{
        return byFrameType==0||byFrameType==4
    }

    fun isAudio():Boolean{
        return byFrameType==1
    }
    fun isTargetFrame():Boolean{
        return byFrameType==8
    }
    //是否是关键帧
    fun isKeyFrame():Boolean{
        return mBKeyFrame
    }
}
