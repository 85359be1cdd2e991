package com.sdk.deviceaccessoperator.deviceCloud.core.data

import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudSectionSlicesData

/**
 * 云存储分片列表返回数据封装
 */
data class CloudSliceListRspData(
    // 录像分片相关信息
    val data: List<CloudSectionSlicesData>,
) : RspSliceListData()
