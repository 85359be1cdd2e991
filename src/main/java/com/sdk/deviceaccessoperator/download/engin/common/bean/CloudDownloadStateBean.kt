/*
 * Mutable state for one cloud storage download task, tying together its DownloadInfo, frame
 * timing, I-frame wait flag, stream observer, task ids, storage info string and cloud handler.
 * Every field has a default except downloadInfo, which must be passed but may be null.
 */
package com.sdk.deviceaccessoperator.download.engin.common.bean

import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import stream.StreamTaskObserver

/**
 * 云存储下载状态Bean
 */
class CloudDownloadStateBean(
    /**
     * 下载信息体
     */
    var downloadInfo: DownloadInfo?,

    var firstSectionTime: Int = 0,

    var lastDownloadFrameTime:Long = 0,
    /**
     * 录像切片开始时间
     */
    var firstFrameTime :Int= 0,

    var lastFrameTime :Int= 0,
    /**
     * 等待I帧写入标准
     */
    var waitIFrame: Boolean = false,

    /**
     * 监听观察者回调
     */
    var streamTaskObserver: StreamTaskObserver? = null,

    /**
     * 子taskid
     */
    var childTaskId: Int = -1,

    /**
     * 主taskid
     */
    var mainTaskId: Int = -1,

    var mCurrentPlayUserParam: Long = 0L,

    var ossInfo: String? = null,

    var cloudHandler: WysAbsCloudBusinessHandler? = null

) {


    /**
     * Prints only downloadInfo, lastDownloadFrameTime, streamTaskObserver and both task ids,
     * leaving out the other frame times, waitIFrame, mCurrentPlayUserParam, ossInfo and
     * cloudHandler.
     */
    override fun toString(): String {
        return "CloudDownloadStateBean(downloadInfo=$downloadInfo, lastDownloadFrameTime=$lastDownloadFrameTime, streamTaskObserver=$streamTaskObserver, childTaskId=$childTaskId, mainTaskId=$mainTaskId)"
    }
}
