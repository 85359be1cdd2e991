package com.sdk.deviceaccessoperator.deviceCloud.core.data

/**
 * Section返回结果封装
 */
open class RspSectionData
