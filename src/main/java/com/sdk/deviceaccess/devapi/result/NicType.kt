package com.sdk.deviceaccess.devapi.result

/**
 * 网络口类型
 *
 * */
enum class NicType {
    /**
     * Declaration order fixes each ordinal, so reordering or inserting constants changes them.
     */
    NETWORK_1, //网络1
    NETWORK_2,//网络2
    NETWORK_FAULT_TOLERANCE//容错
}
