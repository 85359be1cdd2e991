package com.sdk.deviceaccessoperator.deviceCloud.core.data

/**
 * 令牌请求参数
 */
open class ReqTokenData
