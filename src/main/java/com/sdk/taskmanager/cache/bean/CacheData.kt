package com.sdk.taskmanager.cache.bean

/**
 * 缓存属性接口
 */
interface CacheData {

    /**
     * 数据大小
     */
    var dataSize: Int

    /**
     * 判断数据是否超时
     */
    fun isTimeOut(): Boolean
}
