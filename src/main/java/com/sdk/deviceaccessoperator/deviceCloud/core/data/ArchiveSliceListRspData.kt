package com.sdk.deviceaccessoperator.deviceCloud.core.data

import com.sdk.deviceaccessoperator.download.engin.common.bean.RecordVideoBean

/**
 * 云归档分片列表返回数据封装
 */
data class ArchiveSliceListRspData(
    // 录像分片相关信息
    val data: List<RecordVideoBean>?,
) : RspSliceListData()
