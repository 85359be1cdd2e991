package com.sdk.deviceaccess.devapi

enum class DevApiType(type: Int, url: String) {

    TYPE_NULL(0, ""),
    DEVICE_BASIS_CONFIG_GET(100, "queryBasicCfg"),//设备基础信息获取
    PTZ_PRESETS_GET(101, "queryChlPresetList"),//云台预置位
    PTZ_CRUISES_GET(102, "queryChlCruiseList"),//云台巡航
    CHL_STREAM_QUALITY_GET(103, "queryNodeEncodeInfo"),//通道的码流质量信息获取
    SUPPORT_PTZ_GET(104, "queryNodeList"),//通道的支持的云台配置
    SUPPORT_CHL_TALK_GET(105, "queryNodeList"),//支持的语音通道

    SUPPORT_SYSTEM_CAPS(106, "querySystemCaps"),
    API_CUSTOM(999, ""),//自定义接口
    API_POST(9999, "")
    ;

    /**
     * The constructor parameters are not properties, so they are copied in init.
     */
    private var type: Int
    private var url: String
    fun type() = type
    fun url() = url

    companion object {
        /**
         * This is a linear scan by numeric code. It returns null for unknown codes. Two entries
         * share a url, so look entries up by code, not url.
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
