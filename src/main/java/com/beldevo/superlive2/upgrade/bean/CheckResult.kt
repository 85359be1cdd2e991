package com.beldevo.superlive2.upgrade.bean

/**
 * 检查更新结果回调
 */
data class CheckResult (
    var errorCode: Int = -1,           //状态
    var storeLink: String = "",        //下载链接
    var available: Boolean = false,    //是否有最新版本：true，表示有新版本
    var force: Boolean = false         //是否强制更新：true，表示后台要求强制升级
)
