/*
 * Selects the video codec used for encoding, either H.264 or H.265.
 */
package com.sdk.mediacore.bean

/**
 * 编码类型 H265/H264
 */
enum class MediaCodecEncodeType {
    H264,
    H265,
}
