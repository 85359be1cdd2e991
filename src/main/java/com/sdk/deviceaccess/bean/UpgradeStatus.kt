package com.sdk.deviceaccess.bean

/**
 * Renaming a constant changes its name() and what valueOf accepts.
 */
enum class UpgradeStatus {
    //最新
    Latest,

    //有新版本
    HadNew,

    //正在升级中
    Updating,

    //升级失败
    UpdateFailed,
}
