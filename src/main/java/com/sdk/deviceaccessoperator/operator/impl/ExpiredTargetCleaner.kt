/*
 * Purges target data created more than seven days ago, first row by row and then in bulk through
 * the query database's dao.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccessoperator.query.db.DeviceQueryDatabase
import datetime.DateFormats
import java.util.Date

internal class ExpiredTargetCleaner {
    fun deleteExpired() {
        // 清理创建时间早于7天前的目标数据
        val latestTime = DateFormats.toUtcTimeMillis(Date()) - (24 * 60 * 60 * 1000 * 7)
        val expiredTargetData =
            DeviceQueryDatabase.getInstance().deviceQueryDao.getExpiredTargetData(latestTime)
        expiredTargetData?.forEach {
            it.delete()
        }
        DeviceQueryDatabase.getInstance().deviceQueryDao.deleteExpiredTargetData(latestTime)
    }
}
