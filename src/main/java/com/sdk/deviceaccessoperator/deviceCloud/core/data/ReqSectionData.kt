package com.sdk.deviceaccessoperator.deviceCloud.core.data

/**
 * Section请求参数
 */
open class ReqSectionData
