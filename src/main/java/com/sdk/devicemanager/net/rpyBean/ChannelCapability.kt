/*
 * Describes one channel's capabilities as a mutable data class tree of identity strings, alarm
 * counts, and nested stream, resolution and platform beans. Scalars default to zero or empty
 * strings, while lists and nested objects default to null.
 */
package com.sdk.devicemanager.net.rpyBean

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
    var supportFun: List<String>? = null,
    var videoForm: List<String>? = null,
    var stream: List<StreamBean>? = null,
    var platformCaps: PlatformCapsBean? = null
) {
    data class StreamBean(
        var res: List<ResBean>? = null,
        var supEnct: List<String>? = null,
        var name: String? = null
    )

    /**
     * Each stream lists these in res, pairing a value string with an fps count.
     */
    data class ResBean(
        var fps: Int = 0,
        var value: String? = null
    )

    data class PlatformCapsBean(
        var recMode: List<String>? = null
    )
}
