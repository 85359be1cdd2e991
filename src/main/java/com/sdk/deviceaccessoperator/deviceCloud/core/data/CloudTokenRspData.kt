package com.sdk.deviceaccessoperator.deviceCloud.core.data

import com.sdk.deviceaccessoperator.cache.bean.DownloadTokenCacheBean

/**
 * 令牌返回结果封装
 */
data class CloudTokenRspData(
    // 下载令牌相关信息
    val data: DownloadTokenCacheBean?
) : RspTokenData()
