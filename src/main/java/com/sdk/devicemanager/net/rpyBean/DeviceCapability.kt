/*
 * Holds one device's capability counts and feature lists, filled when DeviceCapabilityRpy parses
 * its capability JSON; a missing count stays 0 and a missing list or nested object stays null.
 */
package com.sdk.devicemanager.net.rpyBean

data class DeviceCapability(
    var chlNum: Int = 0,
    var poeChlNum: Int = 0,
    var alarmInNum: Int = 0,
    var alarmOutNum: Int = 0,
    var posNum: Int = 0,
    var maxConnNum: Int = 0,
    var maxMainstreamNum: Int = 0,
    var maxSubstreamNum: Int = 0,
    var maxPlaybackNum: Int = 0,
    var supportFun: List<String>? = null,
    var cloudStorageChlNum: Int = 0,
    var diskInterface: List<DiskInterface>? = null,
    var platformCaps: PlatformCaps? = null,
    var maxDirectStorageNum: Int = 0,
    var maxIndirectStorageNum: Int = 0
) {
    /**
     * One entry of diskInterface, pairing a name with a number; unlike the outer fields, neither
     * has a default.
     */
    data class DiskInterface(
        val name: String, val num: Int
    )

data class PlatformCaps(val recMode: List<String>)
}
