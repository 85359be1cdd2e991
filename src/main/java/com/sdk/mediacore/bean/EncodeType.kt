package com.sdk.mediacore.bean

/**
 * 编码类型 H265/H264
 */
enum class EncodeType {
    /**
     * Declaration order fixes the ordinals: H264 is 0, H265 is 1.
     */
    H264,
    H265,
}
