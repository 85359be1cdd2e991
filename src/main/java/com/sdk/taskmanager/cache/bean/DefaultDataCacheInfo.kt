/*
 * Holds a cached value and its size; it reports timed out once createTime plus timeoutTime has
 * passed.
 */
package com.sdk.taskmanager.cache.bean

/**
 * 描述: 缓存对象
 */
class DefaultDataCacheInfo(var data: Any, override var dataSize: Int, var timeoutTime: Long = 180, var createTime: Long = System.currentTimeMillis()) : CacheData {

    override fun isTimeOut(): Boolean {
        return createTime + timeoutTime < System.currentTimeMillis()
    }
}
