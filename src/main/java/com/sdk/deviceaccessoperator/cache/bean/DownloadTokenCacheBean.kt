/*
 * Holds a cached token string together with its storage type, storage info and the time it was
 * saved.
 */
package com.sdk.deviceaccessoperator.cache.bean

import com.sdk.deviceaccessoperator.download.engin.common.bean.StorageInfoBean

data class DownloadTokenCacheBean(
    var storageType: String? = "",
    var storageInfoBean: StorageInfoBean? = null,
    var tokenInfoStr: String? = null,
    var cacheTimestamp : Long= 0  //保存tokenInfo的时间戳
)
