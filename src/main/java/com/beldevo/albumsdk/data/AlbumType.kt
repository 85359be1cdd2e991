package com.beldevo.albumsdk.data

/**
 * 文件类型
 */
enum class AlbumType(var value: Int) {
    /**
     * 默认类型
     */
    UNKNOWN(0),

    /**
     * 图片类型
     */
    IMAGE(1),

    /**
     * 视频类型
     */
    VIDEO(2),

}
