package com.beldevo.albumsdk.data

/**
 * 下载状态
 */
enum class AlbumDownloadStatus (var value: Int) {
    /**
     * 下载状态未知
     */
    UNKOWN(-1),

    /**
     * 等待下载
     */
    WAIT(0),

    /**
     * 下载中
     */
    DOWNLOADING(1),
    /**
     * 下载完成
     */
    SUCCESS(4),

    /**
     * 下载失败
     */
    FAILED (101),

    /**
     * 错误的
     */
    ERROR(201),
}
