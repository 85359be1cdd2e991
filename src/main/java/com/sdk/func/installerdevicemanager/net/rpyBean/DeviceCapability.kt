/*
 * Device capability counts and feature lists, parsed from the JSON string held in
 * DevDetailInfo.capability; numeric fields default to zero and list or nested fields to null when
 * absent.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class DeviceCapability(
    var chlNum: Int = 0,         //接入的总通道
    var poeChlNum: Int = 0,      //POE通道数
    var alarmInNum: Int = 0,     //报警输入路数
    var alarmOutNum: Int = 0,    //报警输出路数
    var posNum: Int = 0,
    var maxConnNum: Int = 0, //最大连接数
    var maxMainstreamNum: Int = 0,    //主码流最大数
    var maxSubstreamNum: Int = 0,     //从码流最大数
    var maxPlaybackNum: Int = 0,      //最大回放数
    var supportFun: List<String>? = null,
    var cloudStorageChlNum: Int = 0,
    var diskInterface: List<DiskInterface>? = null, //统计所有的硬盘
    var platformCaps: PlatformCaps? = null
) {
    /**
     * One entry per disk type, with the number of disks of that type.
     */
    data class DiskInterface(
        val name: String,  //硬盘类型
        val num: Int                        //硬盘个数
    )

    data class PlatformCaps(
        val recMode: List<String>     //录像类型
    )
}
