/*
 * Lists device API requests, each pairing a numeric type code with the request name sent to the
 * device. getEnum maps a code back to its constant.
 */
package com.sdk.deviceaccess.devapi

enum class DevApiType(type: Int, url: String) {

    TYPE_NULL(0, ""),
    API_DEVICE_BASIC(100, "queryBasicCfg"),//设备基础信息获取
    API_DEVICE_PRESETS(101, "queryChlPresetList"),//云台预置位
    API_DEVICE_CRUISES(102, "queryChlCruiseList"),//云台巡航
    API_STREAM_QUALITY(103, "queryNodeEncodeInfo"),//通道的码流质量信息获取
    API_SUPPORT_PTZ(104, "queryNodeList"),//通道的支持的云台配置
    API_SUPPORT_CHANNEL_TALK(105, "queryNodeList"),//支持的语音通道

    API_SUPPORT_SYSTEM_CAPS(106, "querySystemCaps"),
    API_CUSTOM(999, ""),//自定义接口
    API_POST(9999, "")
    ;

    private var type: Int
    private var url: String
    fun type() = type
    fun url() = url

    companion object {
        /**
         * Scans values() in declaration order and returns null when no constant has the code, as
         * with getEnum(5).
         */
        fun getEnum(type: Int): DevApiType? {
            for (t in values()) {
                if (t.type() == type) return t
            }
            return null
        }
    }

    init {
        this.type = type
        this.url = url
    }
}
