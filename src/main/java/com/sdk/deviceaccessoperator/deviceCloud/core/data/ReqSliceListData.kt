package com.sdk.deviceaccessoperator.deviceCloud.core.data

/**
 * 分片列表请求参数
 */
open class ReqSliceListData
