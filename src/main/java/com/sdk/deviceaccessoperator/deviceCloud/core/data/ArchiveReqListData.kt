package com.sdk.deviceaccessoperator.deviceCloud.core.data

import time.DeviceTimeRange

/**
 * 云归档分片列表请求数据
 */
data class ArchiveReqListData(
    val taskId: String,
    val timeRange: DeviceTimeRange,// 时间区间（传入需要获取到的分片起始时间和结束时间）
    val lastId: String = ""// 上次返回的lastId，下次获取时传递
) : ReqSliceListData()
