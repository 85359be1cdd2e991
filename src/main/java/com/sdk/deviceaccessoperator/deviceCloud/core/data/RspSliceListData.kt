package com.sdk.deviceaccessoperator.deviceCloud.core.data

/**
 * 分片列表返回数据封装
 */
open class RspSliceListData
