package com.sdk.deviceaccessoperator.deviceCloud.core.data

import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudSectionBean

/**
 * 云存储Section返回结果封装
 */
data class CloudRspSectionData(
    val storageId: String,
    val sectionList: List<CloudSectionBean>
) : RspSectionData()
