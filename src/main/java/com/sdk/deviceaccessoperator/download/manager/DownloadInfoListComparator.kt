/*
 * Orders download tasks so that the earliest created task comes first in any sort using this
 * comparator.
 */
package com.sdk.deviceaccessoperator.download.manager

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo

/**
 * 下载管理器在进行比较时使用，按任务创建时间升序排列
 */
class DownloadInfoListComparator : Comparator<DownloadInfo> {
    /**
     * Tasks with equal creation times compare as 0, and Kotlin's stable sorts keep their input
     * order.
     */
    override fun compare(o1: DownloadInfo, o2: DownloadInfo): Int {
        return compareValues(o1.taskCreateTime, o2.taskCreateTime)
    }
}
