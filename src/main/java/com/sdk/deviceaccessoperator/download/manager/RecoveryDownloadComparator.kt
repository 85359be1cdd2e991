/*
 * Orders tasks for recovery exactly as DownloadInfoListComparator does, earliest creation time
 * first.
 */
package com.sdk.deviceaccessoperator.download.manager

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo

/**
 * 恢复下载时使用的比较器，按任务创建时间升序排列
 */
class RecoveryDownloadComparator : Comparator<DownloadInfo> {
    /**
     * Equal creation times give 0, so a stable sort leaves those tasks in their existing order.
     */
    override fun compare(o1: DownloadInfo, o2: DownloadInfo): Int {
        return compareValues(o1.taskCreateTime, o2.taskCreateTime)
    }
}
