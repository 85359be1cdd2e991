/*
 * Open base that adds a string-to-string extension map and a string-to-list enum map, both
 * starting empty, to BaseRespData for subclasses.
 */
package com.sdk.deviceaccess.bean

/**
 * <pre>
 *     desc   : 设备扩展响应体
 * </pre>
 */
open class DeviceExtRespData : BaseRespData() {

    //扩展字段
    var extendDataMap: Map<String, String> = HashMap()

    // 枚举字段
    var enumDataMap: Map<String, List<String>> = HashMap()

    override fun toString(): String {
        return "DeviceExtRespData(extendDataMap=$extendDataMap, enumDataMap=$enumDataMap) ${super.toString()}"
    }
}
