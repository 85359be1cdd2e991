package com.sdk.deviceaccess.bean

/**
 * <pre>
 *     desc   : 设备的升级信息
 * </pre>
 *
 * isLastest 判断版本是否是最新版本
 */
class DeviceUpgradeVersionInfo(
    var currentVersion: String, // 当前版本
    var latestVersion: String, // 最新版本
    var isLastest: Boolean, // 是否最新版本
    var newVersionGUID: String?, // 新版本包GUID
    var upgradeStatus: UpgradeStatus=UpgradeStatus.Latest // 升级状态
) : DeviceExtRespData()
