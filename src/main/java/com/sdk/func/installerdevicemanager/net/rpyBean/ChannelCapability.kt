/*
 * Holds one channel's reported capabilities as mutable data. Strings and alarm counts default to
 * empty or zero, and lists and nested beans default to null, so the class can be built with no
 * arguments and filled in afterward.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class ChannelCapability(
    var chlIndex: Int = 0,
    var verID: String = "",
    var version: String = "",
    var model: String = "",
    var date: String = "",
    var manufacturer: String = "",
    var chlSn: String = "",
    var mac: String = "",
    var coustomerID: String = "",
    var protocol: String = "",
    var name: String = "",
    var alarmInNum: Int = 0,
    var alarmOutNum: Int = 0,
    var supportFun: MutableList<String?>? = null,
    var videoForm: MutableList<String?>? = null,
    var stream: MutableList<StreamBean?>? = null,
    var platformCaps: PlatformCapsBean? = null,
) {
    /**
     * Each stream's name, resolutions and supEnct entries may be null, and so may each element of
     * its lists.
     */
    data class StreamBean(
        var res: MutableList<ResBean?>? = null,
        var supEnct: MutableList<String?>? = null,
        var name: String? = null,
    )

    /**
     * fps stays 0 unless it is set.
     */
    data class ResBean(
        var fps: Int = 0,
        var value: String? = null,
    )

    data class PlatformCapsBean(
        var recMode: MutableList<String?>? = null,
    )
}
