package com.sdk.deviceaccessoperator.deviceCloud.core.data

/**
 * 令牌返回结果封装
 */
open class RspTokenData
